/*
 * Builds a LandTrickSettings snapshot from Config on the first get() and caches it. invalidate()
 * drops the cache so the next get() re-reads the config.
 */
package com.alvovo.examplemod.accessories;

import com.alvovo.examplemod.Config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * 陆行绝技奖励配置，从 Config 读取并缓存。奖励格式为 item;count。
 */
public final class LandTrickRewards {
    /**
     * Null until the first get(), and again after invalidate().
     */
    private static LandTrickSettings cached;

    private LandTrickRewards() {}

    public static LandTrickSettings get() {
        if (cached == null) cached = parse();
        return cached;
    }

    public static void invalidate() {
        cached = null;
    }

    private static LandTrickSettings parse() {
        int threshold = Config.safeGet(Config.EARTH_TRICK_THRESHOLD::get, 10000);

        Item rewardItem = Items.AIR;
        int rewardCount = 0;
        // The reward text must split on ';' into exactly two parts. For example "a:b;3" gives item
        // a:b with count 3; any other shape leaves the reward as AIR with count 0.
        String[] parts = Config.safeGet(Config.EARTH_TRICK_REWARD::get, "cobblemon:iron;1").split(";");
        if (parts.length == 2) {
            rewardItem = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(parts[0].trim()));
            // An unregistered id resolves to the item registry's default, AIR, so the count is
            // never parsed and stays 0.
            if (rewardItem != Items.AIR) {
                // A non-numeric count is swallowed, so the item stays set while the count remains
                // 0.
                try { rewardCount = Integer.parseInt(parts[1].trim()); }
                catch (NumberFormatException ignored) {}
            }
        }

        double bonus = Config.safeGet(Config.EARTH_TRICK_AIRTIME_BONUS::get, 0.200);
        return new LandTrickSettings(threshold, rewardItem, rewardCount, bonus);
    }
}
