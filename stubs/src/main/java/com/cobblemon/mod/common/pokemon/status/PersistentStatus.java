// Stand-in for Cobblemon's PersistentStatus: a status that stays on a Pokémon outside battle.
package com.cobblemon.mod.common.pokemon.status;

public abstract class PersistentStatus {
    private final String name;

    protected PersistentStatus(String name) { this.name = name; }
    public String getName() { return name; }
}
