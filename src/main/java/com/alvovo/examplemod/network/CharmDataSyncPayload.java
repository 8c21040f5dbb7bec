/*
 * A server-to-client payload that carries an item id string and a CompoundTag. It is identified by
 * TYPE alvovo:charm_data_sync and encoded through STREAM_CODEC.
 */
package com.alvovo.examplemod.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * s2c 包：把饰品的 NBT 字段推给客户端。
 * 客户端按 item id 在饰品栏里找到对应 stack，并合并这份 NBT。
 */
public record CharmDataSyncPayload(String itemId, CompoundTag customTag) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<CharmDataSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("alvovo", "charm_data_sync")
    );

    /**
     * writeUtf and readUtf use the buffer's default maximum string length on both sides.
     */
    private static final StreamCodec<FriendlyByteBuf, String> STRING_CODEC = StreamCodec.of(
            (buf, str) -> buf.writeUtf(str),
            buf -> buf.readUtf()
    );

    private static final StreamCodec<FriendlyByteBuf, CompoundTag> NBT_CODEC = StreamCodec.of(
            (buf, tag) -> buf.writeNbt(tag),
            buf -> buf.readNbt()
    );

    /**
     * The field order here sets the wire order, which is the id first and then the tag. Encoding
     * and decoding share this one codec, so they always agree.
     */
    public static final StreamCodec<FriendlyByteBuf, CharmDataSyncPayload> STREAM_CODEC = StreamCodec.composite(
            STRING_CODEC, CharmDataSyncPayload::itemId,
            NBT_CODEC, CharmDataSyncPayload::customTag,
            CharmDataSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
