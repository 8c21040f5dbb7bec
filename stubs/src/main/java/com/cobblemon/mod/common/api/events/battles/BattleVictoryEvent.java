// Stand-in for Cobblemon's BattleVictoryEvent: a battle ended with winners and losers.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.List;

public class BattleVictoryEvent {
    private final PokemonBattle battle;

    public BattleVictoryEvent(PokemonBattle battle, List<BattleActor> winners, List<BattleActor> losers) {
        this.battle = battle;
    }

    public PokemonBattle getBattle() { return battle; }
}
