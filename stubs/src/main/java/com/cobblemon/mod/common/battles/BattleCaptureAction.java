// Stand-in for Cobblemon's BattleCaptureAction: a ball thrown at a battle Pokémon, pending until finished.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;

public class BattleCaptureAction {
    private final PokemonBattle battle;
    private final ActiveBattlePokemon targetPokemon;
    private final EmptyPokeBallEntity pokeBallEntity;

    public BattleCaptureAction(PokemonBattle battle, ActiveBattlePokemon targetPokemon, EmptyPokeBallEntity pokeBallEntity) {
        this.battle = battle;
        this.targetPokemon = targetPokemon;
        this.pokeBallEntity = pokeBallEntity;
    }

    public PokemonBattle getBattle() { return battle; }
    public ActiveBattlePokemon getTargetPokemon() { return targetPokemon; }
    public EmptyPokeBallEntity getPokeBallEntity() { return pokeBallEntity; }
}
