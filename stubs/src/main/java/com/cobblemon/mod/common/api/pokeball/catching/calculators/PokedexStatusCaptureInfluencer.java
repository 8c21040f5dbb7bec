// Stand-in for Cobblemon's PokedexStatusCaptureInfluencer: lets dex status alter a capture result (unchanged here).
package com.cobblemon.mod.common.api.pokeball.catching.calculators;

import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.world.entity.LivingEntity;

public interface PokedexStatusCaptureInfluencer {
    default CaptureContext influence(LivingEntity thrower, PokemonEntity target, CaptureContext context) {
        return context;
    }
}
