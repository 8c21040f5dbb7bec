/*
 * Carries a field-less client-to-server request to leave steal mode. The handler moves onto the
 * main thread and drops packets that are not serverbound or not sent by a server-side player.
 * Otherwise it passes the sender's UUID to RocketMaskStealLogic.exitStealMode.
 */
package com.alvovo.examplemod.rocket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S：退出偷取模式。
 */
public record StealModeExitPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<StealModeExitPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("alvovo", "steal_mode_exit"));

    /**
     * With no fields, nothing is written, and decoding returns this one shared empty instance.
     */
    public static final StreamCodec<FriendlyByteBuf, StealModeExitPayload> STREAM_CODEC = StreamCodec.unit(new StealModeExitPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StealModeExitPayload payload, IPayloadContext context) {
        // Deferred so that the steal state changes on the main thread, not the network thread.
        context.enqueueWork(() -> {
            if (!context.flow().isServerbound()) {
                return;
            }
            var player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            RocketMaskStealLogic.exitStealMode(serverPlayer.getUUID());
        });
    }
}
