// Stand-in for Cobblemon's BattleCaptureAction: a ball thrown at a battle Pokémon, pending until finished.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;

public class BattleCaptureAction {
    public BattleCaptureAction(PokemonBattle battle, ActiveBattlePokemon targetPokemon, EmptyPokeBallEntity pokeBallEntity) {
    }
}
