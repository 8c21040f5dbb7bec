// Stand-in for Cobblemon's CatchRateModifier: how a ball changes the catch rate (or guarantees the catch).
package com.cobblemon.mod.common.api.pokeball.catching;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.entity.LivingEntity;

public interface CatchRateModifier {
    enum Behavior { MULTIPLY, DIVIDE, ADD, SUBTRACT }

    CatchRateModifier GUARANTEED = new CatchRateModifier() {
        public boolean isGuaranteed() { return true; }
        public float value(LivingEntity thrower, Pokemon pokemon) { return 1f; }
    };

    static CatchRateModifier multiplier(float value) { return (thrower, pokemon) -> value; }

    float value(LivingEntity thrower, Pokemon pokemon);

    default boolean isGuaranteed() { return false; }
    default boolean isValid(LivingEntity thrower, Pokemon pokemon) { return true; }
    default Behavior behavior(LivingEntity thrower, Pokemon pokemon) { return Behavior.MULTIPLY; }
}
