// Stand-in for Minecraft's DyeColor: the sixteen dye colours with their map colours.
package net.minecraft.world.item;

import net.minecraft.world.level.material.MapColor;

public enum DyeColor {
    WHITE(0xFFFFFF), ORANGE(0xD87F33), MAGENTA(0xB24CD8), LIGHT_BLUE(0x6699D8), YELLOW(0xE5E533), LIME(0x7FCC19),
    PINK(0xF27FA5), GRAY(0x4C4C4C), LIGHT_GRAY(0x999999), CYAN(0x4C7F99), PURPLE(0x7F3FB2), BLUE(0x334CB2),
    BROWN(0x664C33), GREEN(0x667F33), RED(0x993333), BLACK(0x191919);

    private final MapColor mapColor;

    DyeColor(int rgb) {
        // Ids here are ordinal + 1 (WHITE 1), unlike the game's MapColor ids.
        this.mapColor = new MapColor(ordinal() + 1, rgb);
    }

    public MapColor getMapColor() { return mapColor; }
}
