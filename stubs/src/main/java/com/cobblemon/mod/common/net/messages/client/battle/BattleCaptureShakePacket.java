// Stand-in for Cobblemon's BattleCaptureShakePacket: the capturing ball shook (direction).
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;

public class BattleCaptureShakePacket extends NetworkPacket {
    private final String targetPNX;
    private final boolean direction;

    public BattleCaptureShakePacket(String targetPNX, boolean direction) {
        this.targetPNX = targetPNX;
        this.direction = direction;
    }

    public String getTargetPNX() { return targetPNX; }
    public boolean getDirection() { return direction; }
}
