// Stand-in for Cobblemon's SpawnSnowstormParticlePacket: play a particle effect at a position.
package com.cobblemon.mod.common.net.messages.client.effect;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class SpawnSnowstormParticlePacket extends NetworkPacket {
    private final ResourceLocation effectId;
    private final Vec3 position;

    public SpawnSnowstormParticlePacket(ResourceLocation effectId, Vec3 position) {
        this.effectId = effectId;
        this.position = position;
    }

    public ResourceLocation getEffectId() { return effectId; }
    public Vec3 getPosition() { return position; }
}
