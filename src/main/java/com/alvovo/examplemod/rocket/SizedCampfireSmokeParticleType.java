/*
 * Particle type that supplies the sized campfire smoke options' map and stream codecs for
 * serialization.
 */
package com.alvovo.examplemod.rocket;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SizedCampfireSmokeParticleType extends ParticleType<SizedCampfireSmokeParticleOptions> {

    public SizedCampfireSmokeParticleType() {
        // Passes true for ParticleType's override-limiter flag, so the client's reduced particle
        // setting does not thin out these particles.
        super(true);
    }

    @Override
    public MapCodec<SizedCampfireSmokeParticleOptions> codec() {
        return SizedCampfireSmokeParticleOptions.CODEC;
    }

    @Override
    public StreamCodec<? super RegistryFriendlyByteBuf, SizedCampfireSmokeParticleOptions> streamCodec() {
        return SizedCampfireSmokeParticleOptions.STREAM_CODEC;
    }
}
