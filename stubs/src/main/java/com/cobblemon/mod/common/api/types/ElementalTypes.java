// Stand-in for Cobblemon's ElementalTypes: the eighteen types.
package com.cobblemon.mod.common.api.types;

public final class ElementalTypes {
    public static final ElementalType NORMAL = t("normal"), FIRE = t("fire"), WATER = t("water"),
            GRASS = t("grass"), ELECTRIC = t("electric"), ICE = t("ice"), FIGHTING = t("fighting"),
            POISON = t("poison"), GROUND = t("ground"), FLYING = t("flying"), PSYCHIC = t("psychic"),
            BUG = t("bug"), ROCK = t("rock"), GHOST = t("ghost"), DRAGON = t("dragon"),
            DARK = t("dark"), STEEL = t("steel"), FAIRY = t("fairy");

    private ElementalTypes() {}

    private static ElementalType t(String name) { return new ElementalType(name); }
}
