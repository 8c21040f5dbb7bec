/*
 * Checks through the accessories capability whether an entity has the XINGZHE item equipped. It
 * also keeps each player's previous stamina value in a concurrent map keyed by UUID, whose entries
 * are removed on logout.
 */
package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class WalkerRingHelper {
    private static final Map<UUID, Float> PREV_STAMINA = new ConcurrentHashMap<>();

    private WalkerRingHelper() {
    }

    public static boolean isWearingRing(LivingEntity entity) {
        if (entity == null) return false;
        AccessoriesCapability cap = AccessoriesCapability.get(entity);
        return cap != null && cap.isEquipped(ModItems.XINGZHE.get());
    }

    /**
     * Returns null both for a null id and for a player with no stored value, so callers must treat
     * null as having no previous sample.
     */
    public static Float getPrevStamina(UUID playerId) {
        if (playerId == null) return null;
        return PREV_STAMINA.get(playerId);
    }

    public static void setPrevStamina(UUID playerId, float value) {
        if (playerId != null) PREV_STAMINA.put(playerId, value);
    }

    public static void onPlayerLogout(UUID playerId) {
        if (playerId != null) PREV_STAMINA.remove(playerId);
    }
}
