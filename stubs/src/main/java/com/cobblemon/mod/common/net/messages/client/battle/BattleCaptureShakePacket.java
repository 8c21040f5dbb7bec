// Stand-in for Cobblemon's BattleCaptureShakePacket: the capturing ball shook (direction).
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;

public class BattleCaptureShakePacket extends NetworkPacket {
    public BattleCaptureShakePacket(String targetPNX, boolean direction) {
    }
}
