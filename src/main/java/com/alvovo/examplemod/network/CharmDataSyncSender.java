/*
 * Server-side entry point that wraps an item id and tag into a CharmDataSyncPayload and sends it
 * to one player.
 */
package com.alvovo.examplemod.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 服务端发 s2c，把某个饰品的 NBT 字段推给指定玩家的客户端。
 */
public final class CharmDataSyncSender {

    private CharmDataSyncSender() {}

    public static void send(ServerPlayer player, String itemId, CompoundTag tag) {
        // A null player or tag is silently dropped. The itemId is not checked.
        if (player == null || tag == null) return;
        PacketDistributor.sendToPlayer(player, new CharmDataSyncPayload(itemId, tag));
    }
}
