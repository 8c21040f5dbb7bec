// Stand-in for Cobblemon's BattleCaptureEndPacket: a battle capture finished, caught or not.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;

public class BattleCaptureEndPacket extends NetworkPacket {
    private final String targetPNX;
    private final boolean succeeded;

    public BattleCaptureEndPacket(String targetPNX, boolean succeeded) {
        this.targetPNX = targetPNX;
        this.succeeded = succeeded;
    }

    public String getTargetPNX() { return targetPNX; }
    public boolean getSucceeded() { return succeeded; }
}
