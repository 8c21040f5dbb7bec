// Stand-in for Minecraft's MinecraftServer: the integrated server with its one level and player list.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }

    /** One server tick: the level ticks (block ticks, entities). The host fires the tick events around it. */
    public void tickServer() {
        tickCount++;
        overworld.tick();
    }
}
