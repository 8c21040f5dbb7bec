// Stand-in for Cobblemon's PokemonServerDelegate: the server-side half of a Pokémon entity (its battle).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.BattleRegistry;

public class PokemonServerDelegate {
    private final PokemonEntity entity;

    public PokemonServerDelegate(PokemonEntity entity) { this.entity = entity; }
    /**
     * Only the battle lookup here; Cobblemon's delegate also syncs tracked entity data.
     */
    public PokemonBattle getBattle() { return BattleRegistry.getBattle(entity.getBattleId()); }
}
