// Stand-in for Cobblemon's RidingBehaviour: how a Pokémon rides in one style, and when it may.
package com.cobblemon.mod.common.api.riding.behaviour;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.world.entity.LivingEntity;

public interface RidingBehaviour<S extends RidingBehaviourSettings, T extends RidingBehaviourState> {
    RidingStyle getRidingStyle(S settings, T state);

    boolean isActive(S settings, T state, PokemonEntity vehicle);

    S createSettings();

    T createDefaultState(S settings);

    // Sprinting uses stamina, anything else recovers it.
    default void tick(S settings, T state, PokemonEntity vehicle, LivingEntity driver) {
        float s = state.getStamina().get();
        s += driver.isSprinting() ? -settings.getStaminaDrain() : settings.getStaminaRecovery();
        state.getStamina().set(Math.max(0f, Math.min(1f, s)), false);
    }
}
