// Stand-in for Cobblemon's CriticalCaptureProvider: whether a throw is a critical capture (none in the stand-in's dex-less world).
package com.cobblemon.mod.common.api.pokeball.catching.calculators;

import net.minecraft.world.entity.LivingEntity;

public interface CriticalCaptureProvider {
    default boolean shouldHaveCriticalCapture(LivingEntity thrower, float modifiedCatchRate) { return false; }
}
