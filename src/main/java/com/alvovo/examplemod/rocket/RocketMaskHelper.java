/*
 * Reports whether a living entity currently has the mask item equipped through the Accessories
 * API, returning false for a null entity or one with no accessories capability.
 */
package com.alvovo.examplemod.rocket;

import com.alvovo.examplemod.accessories.ModItems;

import io.wispforest.accessories.api.AccessoriesCapability;

import net.minecraft.world.entity.LivingEntity;

/**
 * 火箭队面具佩戴检测.
 */
public final class RocketMaskHelper {

    private RocketMaskHelper() {
    }

    public static boolean isWearingMask(LivingEntity entity) {
        if (entity == null) return false;
        AccessoriesCapability cap = AccessoriesCapability.get(entity);
        return cap != null && cap.isEquipped(ModItems.HUOJIANDUIMIANZHAO.get());
    }
}
