/*
 * Lazily parses the slow-traveler ride-time config into RideTimeReward records and caches the list
 * in one static field until invalidate clears it. parse keeps config order and skips four kinds of
 * entry: those without exactly three fields, items that resolve to air, non-integer numbers, and
 * durations that are not positive.
 */
package com.alvovo.examplemod.accessories;

import com.alvovo.examplemod.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * 骑乘【时间】奖励配置加载器，由 {@link RideTimeRewardTracker} 读取并缓存。
 * <p>格式与距离奖励同款：「物品id;时长(分钟);数量」，按列表顺序循环染色（白→绿→蓝→紫→金循环，
 * 与距离奖励共用 {@link RideRewards#TIER_COLORS}）。{@link #invalidate} 清空缓存，下次取值时重新解析。
 */
public final class RideTimeRewards {

    private RideTimeRewards() {}

    /**
     * Null until first requested or after invalidate. Otherwise it holds the same list instance
     * each time.
     */
    private static List<RideTimeReward> huanmanCache;

    public static List<RideTimeReward> huanman() {
        if (huanmanCache == null) {
            huanmanCache = parse(Config.safeGet(Config.HUANMAN_RIDE_REWARDS::get, Config.DEFAULT_HUANMAN_RIDE_REWARDS));
        }
        return huanmanCache;
    }

    public static void invalidate() {
        huanmanCache = null;
    }

    private static List<RideTimeReward> parse(List<? extends String> config) {
        List<RideTimeReward> rewards = new ArrayList<>();
        for (int i = 0; i < config.size(); i++) {
            String[] parts = config.get(i).split(";");
            // split drops trailing empty fields, so "a;5;" has two parts and is skipped.
            if (parts.length != 3) continue;

            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(parts[0].trim()));
            if (item == Items.AIR) continue;   // 物品不存在就跳过

            try {
                int minutes = Integer.parseInt(parts[1].trim());
                int count = Integer.parseInt(parts[2].trim());
                // Without this check, a zero duration would give the tracker a threshold of 0
                // ticks and grant the reward on every ridden tick.
                if (minutes <= 0) continue;   // 时长必须为正

                // As in RideRewards, the color comes from the config position i, so skipped
                // entries still use up a color slot.
                ChatFormatting color = RideRewards.TIER_COLORS[i % RideRewards.TIER_COLORS.length];
                rewards.add(new RideTimeReward(item, minutes, count, color));
            } catch (NumberFormatException ignored) {
            }
        }
        return rewards;
    }
}
