// Stand-in for Cobblemon's BattleSide: the actors fighting together on one side of a battle.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.ArrayList;
import java.util.List;

public class BattleSide {
    private final List<BattleActor> actors;
    private PokemonBattle battle;

    public BattleSide(BattleActor... actors) {
        this.actors = List.of(actors);
        for (BattleActor a : actors) a.setSide(this);
    }

    public List<BattleActor> getActors() { return actors; }
    public void setBattle(PokemonBattle battle) { this.battle = battle; }
    public BattleSide getOppositeSide() { return battle.getSide1() == this ? battle.getSide2() : battle.getSide1(); }

    public List<ActiveBattlePokemon> getActivePokemon() {
        List<ActiveBattlePokemon> out = new ArrayList<>();
        for (BattleActor a : actors) out.addAll(a.getActivePokemon());
        return out;
    }
}
