// Stand-in for Cobblemon's SpawnSnowstormEntityParticlePacket: play a particle effect on an entity's locators.
package com.cobblemon.mod.common.net.messages.client.effect;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class SpawnSnowstormEntityParticlePacket extends NetworkPacket {
    public SpawnSnowstormEntityParticlePacket(ResourceLocation effectId, int sourceEntityId, List<String> sourceLocators,
                                              Integer targetedEntityId, List<String> targetLocators) {
    }
}
