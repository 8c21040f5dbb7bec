/*
 * Turns the configured distance-reward strings into lists of RideReward records, one list for each
 * of four rings. Each list lives in its own static field. Its accessor parses it only when that
 * field is null, and invalidate nulls all four at once. parse walks the config in order and skips
 * three kinds of entry: those without exactly three semicolon-separated fields, those whose id
 * resolves to air, and those whose numbers are not integers. Each kept entry gets a tier color
 * chosen by its position in the config.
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
 * 骑乘奖励配置加载器（由 {@link RideRewardTracker} 读取并缓存）。
 * 格式为「物品id;距离(m);数量」，旅者、天空旅者、大地旅者、海洋旅者规则各自一份。
 * 每条自动分配固定的 Minecraft 染色，按其在当前配置段中的位置循环取色——
 * 该列表内的第 N 条永远对应颜色 N（第一条白色、第二条绿色、第三条蓝色、第四条紫色、第五条金色，循环）。
 */
public final class RideRewards {

    private RideRewards() {}

    /**
     * 循环使用的 5 个 Minecraft 染色，依次为：白、绿、蓝、紫、金。
     */
    public static final ChatFormatting[] TIER_COLORS = {
            ChatFormatting.WHITE,
            ChatFormatting.GREEN,
            ChatFormatting.BLUE,
            ChatFormatting.DARK_PURPLE,
            ChatFormatting.GOLD
    };

    /**
     * A null cache means "not parsed yet". Once filled, each accessor returns the same list
     * instance until invalidate runs.
     */
    private static List<RideReward> travelerCache;
    private static List<RideReward> skyCache;
    private static List<RideReward> earthCache;
    private static List<RideReward> oceanCache;

    /**
     * 获取旅者戒指的骑乘奖励列表（缓存）。
     */
    public static List<RideReward> traveler() {
        // Parsing happens only on the first call after startup or after invalidate, so config
        // edits are not seen until the caches are cleared.
        if (travelerCache == null) {
            travelerCache = parse(Config.safeGet(
                    Config.RIDE_REWARDS::get,
                    Config.DEFAULT_RIDE_REWARDS));
        }
        return travelerCache;
    }

    /**
     * 获取天空旅者戒指的骑乘奖励列表（缓存）。
     */
    public static List<RideReward> sky() {
        if (skyCache == null) {
            skyCache = parse(Config.safeGet(
                    Config.SKY_RIDE_REWARDS::get,
                    Config.DEFAULT_SKY_RIDE_REWARDS));
        }
        return skyCache;
    }

    /**
     * 获取大地旅者戒指的骑乘奖励列表（缓存）。
     */
    public static List<RideReward> earth() {
        if (earthCache == null) {
            earthCache = parse(Config.safeGet(
                    Config.EARTH_RIDE_REWARDS::get,
                    Config.DEFAULT_EARTH_RIDE_REWARDS));
        }
        return earthCache;
    }

    /**
     * 获取海洋旅者戒指的骑乘奖励列表（缓存）。
     */
    public static List<RideReward> ocean() {
        if (oceanCache == null) {
            oceanCache = parse(Config.safeGet(
                    Config.OCEAN_RIDE_REWARDS::get,
                    Config.DEFAULT_OCEAN_RIDE_REWARDS));
        }
        return oceanCache;
    }

    /**
     * 使缓存失效，下次取值前从配置重新解析。四份缓存一并清空。
     */
    public static void invalidate() {
        // Clearing all four fields makes every accessor reparse its own config list on its next
        // call.
        travelerCache = null;
        skyCache = null;
        earthCache = null;
        oceanCache = null;
    }

    private static List<RideReward> parse(List<? extends String> config) {
        List<RideReward> rewards = new ArrayList<>();
        for (int i = 0; i < config.size(); i++) {
            // String.split drops trailing empty fields, so an entry like "a;1;" yields only two
            // parts and is skipped by the length check.
            String[] parts = config.get(i).split(";");
            if (parts.length != 3) {
                continue;
            }
            // Surrounding whitespace is trimmed from the id before lookup. An id that does not
            // resolve to a registered item comes back as air and is filtered out next.
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(parts[0].trim()));
            if (item == Items.AIR) {
                continue;
            }
            try {
                int distance = Integer.parseInt(parts[1].trim());
                int count = Integer.parseInt(parts[2].trim());
                // The color index is the config position i, not the number of rewards kept so far.
                // A skipped line therefore still uses up its color: if entry 0 is malformed, entry
                // 1 is still GREEN, and entry 5 wraps back to WHITE.
                ChatFormatting color = TIER_COLORS[i % TIER_COLORS.length];
                rewards.add(new RideReward(item, distance, count, color));
            } catch (NumberFormatException ignored) {
                // 数值填写错误，跳过这条配置
            }
        }
        return rewards;
    }

}
