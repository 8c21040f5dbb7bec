// Stand-in for Cobblemon's ElementalTypes: the Pokémon types (those in use).
package com.cobblemon.mod.common.api.types;

public final class ElementalTypes {
    /**
     * Defines eleven of the eighteen types that Cobblemon's ElementalTypes holds.
     */
    public static final ElementalType NORMAL = t("normal"), FIRE = t("fire"), WATER = t("water"),
            ICE = t("ice"), GROUND = t("ground"), FLYING = t("flying"), PSYCHIC = t("psychic"),
            BUG = t("bug"), ROCK = t("rock"), DRAGON = t("dragon"), STEEL = t("steel");

    private ElementalTypes() {}

    private static ElementalType t(String name) { return new ElementalType(name); }
}
