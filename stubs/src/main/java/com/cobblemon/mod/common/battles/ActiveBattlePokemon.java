// Stand-in for Cobblemon's ActiveBattlePokemon: a battle position of an actor and the Pokémon in it.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class ActiveBattlePokemon {
    private final BattleActor actor;
    private final int position;
    private final BattlePokemon battlePokemon;

    public ActiveBattlePokemon(BattleActor actor, int position, BattlePokemon battlePokemon) {
        this.actor = actor;
        this.position = position;
        this.battlePokemon = battlePokemon;
    }

    public BattlePokemon getBattlePokemon() { return battlePokemon; }

    // Showdown position id, e.g. "p2a".
    public String getPNX() { return actor.getShowdownId() + (char) ('a' + position); }
}
