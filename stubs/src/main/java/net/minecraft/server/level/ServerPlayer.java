// Stand-in for Minecraft's ServerPlayer: the player on the server; its messages go to its client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The same player on the client (set by the host); messages are shown there. */
    public Player client;
    /** Every message sent to this player, in order (chat and action bar). */
    public final List<Component> messagesSent = new ArrayList<>();

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messagesSent.add(message);
        if (client != null) client.displayClientMessage(message, actionBar);
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }
}
