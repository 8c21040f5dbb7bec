/*
 * Particle options carrying a smoke scale and a signal flag. CODEC reads and writes them as the
 * named fields "scale" and "signal". STREAM_CODEC sends them over the network as a float followed
 * by a boolean. Both codecs rebuild the record through its canonical constructor, and getType ties
 * the options to the registered sized campfire smoke particle type.
 */
package com.alvovo.examplemod.rocket;

import com.alvovo.examplemod.ModParticles;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record SizedCampfireSmokeParticleOptions(float scale, boolean signal) implements ParticleOptions {

    public static final MapCodec<SizedCampfireSmokeParticleOptions> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.FLOAT.fieldOf("scale").forGetter(SizedCampfireSmokeParticleOptions::scale),
                    Codec.BOOL.fieldOf("signal").forGetter(SizedCampfireSmokeParticleOptions::signal)
            ).apply(instance, SizedCampfireSmokeParticleOptions::new)
    );

    /**
     * The getter pairs must keep the constructor's parameter order, because the composite codec
     * passes the decoded values positionally.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SizedCampfireSmokeParticleOptions> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT,
                    SizedCampfireSmokeParticleOptions::scale,
                    ByteBufCodecs.BOOL,
                    SizedCampfireSmokeParticleOptions::signal,
                    SizedCampfireSmokeParticleOptions::new
            );

    @Override
    public ParticleType<?> getType() {
        // Resolved from the registry holder when called, so it only works after particle
        // registration has run.
        return ModParticles.SIZED_CAMPFIRE_SMOKE.get();
    }
}
