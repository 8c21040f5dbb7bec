// Stand-in for Cobblemon's SpawnSnowstormParticlePacket: play a particle effect at a position.
package com.cobblemon.mod.common.net.messages.client.effect;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.client.CobblemonClient;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.slf4j.LoggerFactory;

public class SpawnSnowstormParticlePacket extends NetworkPacket {
    private final ResourceLocation effectId;

    public SpawnSnowstormParticlePacket(ResourceLocation effectId, Vec3 position) {
        this.effectId = effectId;
    }

    // The client plays the effect defined at assets/<ns>/bedrock/particles/<path>.json; an unknown effect is skipped.
    @Override
    public void handleOnClient() {
        if (getClass().getResource("/assets/" + effectId.getNamespace() + "/bedrock/particles/" + effectId.getPath() + ".json") != null)
            CobblemonClient.INSTANCE.getPlayedEffects().add(effectId);
        else LoggerFactory.getLogger("cobblemon").warn("Unknown particle effect {}", effectId);
    }
}
