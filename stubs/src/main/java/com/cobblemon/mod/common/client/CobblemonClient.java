// Stand-in for Cobblemon's client object: the client's current battle and the packets it received.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();
    private final List<NetworkPacket> received = new ArrayList<>();
    private final List<ResourceLocation> playedEffects = new ArrayList<>();
    private ClientBattle battle;

    private CobblemonClient() {}

    public ClientBattle getBattle() { return battle; }
    public void setBattle(ClientBattle battle) { this.battle = battle; }
    public List<ResourceLocation> getPlayedEffects() { return playedEffects; }

    public void receive(NetworkPacket packet) {
        received.add(packet);
        packet.handleOnClient();
    }
}
