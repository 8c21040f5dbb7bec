// Stand-in for Cobblemon's BattleCaptureStartPacket: a ball starts capturing a battle Pokémon.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class BattleCaptureStartPacket extends NetworkPacket {
    private final ResourceLocation pokeBallType;
    private final Set<String> aspects;
    private final String targetPNX;

    public BattleCaptureStartPacket(ResourceLocation pokeBallType, Set<String> aspects, String targetPNX) {
        this.pokeBallType = pokeBallType;
        this.aspects = aspects;
        this.targetPNX = targetPNX;
    }

    public ResourceLocation getPokeBallType() { return pokeBallType; }
    public Set<String> getAspects() { return aspects; }
    public String getTargetPNX() { return targetPNX; }
}
