// Stand-in for Cobblemon's NetworkPacket: a server-to-client message, delivered to the single-player client.
package com.cobblemon.mod.common.api.net;

import com.cobblemon.mod.common.client.CobblemonClient;
import net.minecraft.server.level.ServerPlayer;

public abstract class NetworkPacket {
    public void sendToPlayer(ServerPlayer player) { CobblemonClient.INSTANCE.receive(this); }
    public void sendToAllPlayers() { CobblemonClient.INSTANCE.receive(this); }

    public void handleOnClient() {
    }
}
