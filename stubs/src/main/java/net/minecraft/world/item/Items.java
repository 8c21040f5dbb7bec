// Stand-in for Minecraft's Items: the vanilla items, registering themselves (and the Cobblemon items the mod names) in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("minecraft:air");
    public static final Item COAL = register("minecraft:coal");
    public static final Item IRON_INGOT = register("minecraft:iron_ingot");
    public static final Item GOLD_INGOT = register("minecraft:gold_ingot");
    public static final Item DIAMOND = register("minecraft:diamond");
    public static final Item EMERALD = register("minecraft:emerald");
    public static final Item STICK = register("minecraft:stick");

    static {
        // Registers cobblemon: items as well. In the game that mod registers its own items, and
        // vanilla Items does not.
        for (String id : new String[] {"poke_ball", "great_ball", "ultra_ball", "master_ball", "dive_ball", "heavy_ball",
                "ancient_jet_ball", "ancient_gigaton_ball", "potion", "carbos", "iron", "exp_candy_m",
                "cheri_berry", "chesto_berry", "pecha_berry", "rawst_berry", "aspear_berry", "leppa_berry",
                "oran_berry", "persim_berry", "lum_berry", "sitrus_berry"})
            register("cobblemon:" + id);
    }

    private Items() {}

    public static void bootstrap() {}

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item(new Item.Properties()));
    }
}
