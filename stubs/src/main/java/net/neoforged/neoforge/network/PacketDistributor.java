// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it on
// the other side of the single-player game and runs the registered handler there.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The handler runs inside the send call, on the sender's thread. NeoForge instead sends the
 * payload over the connection and handles it later on the receiving side.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Player sender = Minecraft.getInstance().player;
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (sender == null || server == null) throw new IllegalStateException("Not connected to a server");
        deliver(payload, false, server.getPlayerList().getPlayer(sender.getUUID()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player local = Minecraft.getInstance().player;
        // Only the single-player client is connected; payloads to any other player go nowhere.
        if (local != null && local.getUUID().equals(player.getUUID())) deliver(payload, true, local);
    }

    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player receiver) {
        @SuppressWarnings("unchecked")
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient)
            throw new IllegalStateException("No " + (toClient ? "clientbound" : "serverbound") + " payload registered: " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        reg.codec().encode(buf, payload);
        T received = reg.codec().decode(buf);
        PacketFlow flow = toClient ? PacketFlow.CLIENTBOUND : PacketFlow.SERVERBOUND;
        reg.handler().handle(received, new IPayloadContext() {
            public Player player() {
                return receiver;
            }

            public PacketFlow flow() {
                return flow;
            }

            // Runs the task at once and returns a finished future. NeoForge queues it for the
            // receiving side's main thread.
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
