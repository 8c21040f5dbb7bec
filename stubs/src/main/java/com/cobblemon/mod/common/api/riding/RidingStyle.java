// Stand-in for Cobblemon's RidingStyle: the medium a ridden Pokémon moves through.
package com.cobblemon.mod.common.api.riding;

public enum RidingStyle {
    LAND, LIQUID, AIR
}
