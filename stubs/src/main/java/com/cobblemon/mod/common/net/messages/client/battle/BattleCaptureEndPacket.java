// Stand-in for Cobblemon's BattleCaptureEndPacket: a battle capture finished, caught or not.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;

public class BattleCaptureEndPacket extends NetworkPacket {
    public BattleCaptureEndPacket(String targetPNX, boolean succeeded) {
    }
}
