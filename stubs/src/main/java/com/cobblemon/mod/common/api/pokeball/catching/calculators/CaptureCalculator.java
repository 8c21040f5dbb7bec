// Stand-in for Cobblemon's CaptureCalculator: decides the outcome of a ball hitting a Pokémon.
package com.cobblemon.mod.common.api.pokeball.catching.calculators;

import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.world.entity.LivingEntity;

public interface CaptureCalculator {
    String id();

    CaptureContext processCapture(LivingEntity thrower, EmptyPokeBallEntity pokeBallEntity, PokemonEntity target);
}
