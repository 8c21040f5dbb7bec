// Stand-in for Cobblemon's BattleCaptureStartPacket: a ball starts capturing a battle Pokémon.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class BattleCaptureStartPacket extends NetworkPacket {
    public BattleCaptureStartPacket(ResourceLocation pokeBallType, Set<String> aspects, String targetPNX) {
    }
}
