/*
 * Holds a deferred particle-type register for the alvovo namespace with a single sized campfire
 * smoke entry.
 */
package com.alvovo.examplemod;

import com.alvovo.examplemod.rocket.SizedCampfireSmokeParticleType;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "alvovo");

    /**
     * The constructor reference serves as the supplier, so the type is instantiated only when the
     * register fires, as alvovo:sized_campfire_smoke.
     */
    public static final DeferredHolder<ParticleType<?>, SizedCampfireSmokeParticleType> SIZED_CAMPFIRE_SMOKE =
            PARTICLE_TYPES.register("sized_campfire_smoke", SizedCampfireSmokeParticleType::new);

    private ModParticles() {
    }
}
