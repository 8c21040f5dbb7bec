/*
 * Marks every accessory container of a server player as changed so their contents get synced to
 * the client. Null players and players without the accessories capability are ignored.
 */
package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;

import net.minecraft.server.level.ServerPlayer;

/**
 * 将玩家所有饰品容器标记为已更改，强制同步到客户端。
 */
public final class AccessoriesSyncHelper {

    private AccessoriesSyncHelper() {}

    public static void forceSync(ServerPlayer player) {
        if (player == null) return;

        AccessoriesCapability cap = AccessoriesCapability.get(player);
        if (cap == null) return;

        for (AccessoriesContainer container : cap.getContainers().values()) {
            container.markChanged(false);
        }
    }
}
