/*
 * Carries a field-less client-to-server request to enter steal mode. The handler runs on the main
 * thread and ignores packets that are not serverbound or lack a server-side player. Otherwise it
 * hands the whole ServerPlayer to RocketMaskStealLogic.enterStealMode.
 */
package com.alvovo.examplemod.rocket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S：请求进入偷取模式。
 */
public record StealModePayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<StealModePayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("alvovo", "steal_mode"));

    /**
     * The unit codec puts zero bytes on the wire, and decoding returns this shared instance.
     */
    public static final StreamCodec<FriendlyByteBuf, StealModePayload> STREAM_CODEC = StreamCodec.unit(new StealModePayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StealModePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!context.flow().isServerbound()) {
                return;
            }
            var player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            // Unlike the exit payload, this passes the full player rather than just the UUID.
            RocketMaskStealLogic.enterStealMode(serverPlayer);
        });
    }
}
