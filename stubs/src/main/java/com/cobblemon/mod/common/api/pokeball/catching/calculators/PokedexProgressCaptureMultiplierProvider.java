// Stand-in for Cobblemon's PokedexProgressCaptureMultiplierProvider: scales a catch rate by dex progress (factor 1 here).
package com.cobblemon.mod.common.api.pokeball.catching.calculators;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.world.entity.LivingEntity;

public interface PokedexProgressCaptureMultiplierProvider {
    default float getCatchRate(LivingEntity thrower, EmptyPokeBallEntity pokeBallEntity, PokemonEntity target, float catchRate) {
        return catchRate;
    }
}
