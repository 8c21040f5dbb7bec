// Stand-in for Cobblemon's PersistentStatus: a status that stays on a Pokémon outside battle.
package com.cobblemon.mod.common.pokemon.status;

public abstract class PersistentStatus {
    protected PersistentStatus(String name) {}
}
