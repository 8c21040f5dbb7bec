/*
 * Accumulates the horizontal distance a server player covers while riding a Pokémon, and pays out
 * item rewards per profile each time a tier's distance is reached. On each tick, tick compares the
 * player's position with a per-player snapshot and passes plausible steps to accumulate.
 * accumulate adds centimetres to every tier counter in the player's persistent data and calls
 * giveReward for each tier that reaches its target. syncProgress then copies whole-metre progress
 * onto the charm stack at most once per 80 ticks, and appendProgressTooltip reads that stack copy,
 * so tooltips can lag stored progress by up to one interval. onPlayerLogout clears both per-player
 * maps.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.NoticeManager;
import com.alvovo.examplemod.network.CharmDataSyncSender;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

/**
 * 骑乘奖励跟踪器。传入一个 {@link Profile} 即可为任意骑乘戒指累计「骑乘距离 → 达到阈值给奖励」，
 * 例如：
 * <pre>{@code
 * RideRewardTracker.tick(serverPlayer, ringStack, RideRewardTracker.TRAVELER);
 * }</pre>
 * Profile 决定读取哪份奖励配置 + 哪个 NBT 数据键，戒指每 tick 传入自己的 Profile 即可复用全部逻辑，
 * 新增戒指只需再加一个 Profile 常量。tooltip 由戒指的 {@code appendHoverText} 调用
 * {@link #appendProgressTooltip} 添加。
 */
public final class RideRewardTracker {

    /**
     * 一份「骑乘距离奖励」档案：累计进度存到玩家持久化数据的【独立键】，互不串扰。
     */
    // dataKey——玩家持久化数据里的累计进度键（各档案独立）
    // charmName——tooltip 里显示的戒指名字的翻译 key
    // rewards——从哪份奖励配置读（见 RideRewards）
    // itemId——戒指的物品 id（随进度同步包发给客户端）
    public record Profile(String dataKey, String charmName, Supplier<List<RideReward>> rewards, String itemId) {}

    /**
     * 旅者戒指
     */
    public static final Profile TRAVELER = new Profile(
            "alvovo.ride_progress_cm", "alvovo.charm.traveler", RideRewards::traveler, "alvovo:lvzhe");

    /**
     * 天空旅者戒指
     */
    public static final Profile SKY_TRAVELER = new Profile(
            "alvovo.sky_ride_progress_cm", "alvovo.charm.sky", RideRewards::sky, "alvovo:tiankonglvzhe");

    /**
     * 大地旅者戒指
     */
    public static final Profile EARTH_TRAVELER = new Profile(
            "alvovo.earth_ride_progress_cm", "alvovo.charm.earth", RideRewards::earth, "alvovo:dadilvzhe");

    /**
     * 海洋旅者戒指
     */
    public static final Profile OCEAN_TRAVELER = new Profile(
            "alvovo.ocean_ride_progress_cm", "alvovo.charm.ocean", RideRewards::ocean, "alvovo:haiyanglvzhe");

    private RideRewardTracker() {}

    // ==================== 距离累计 ====================

    // progress_m：写到戒指物品上的进度（整米），供 tooltip 显示。
    private static final String ITEM_KEY = "progress_m";
    /**
     * Last horizontal position per player, with y forced to 0. It is keyed by UUID alone, so every
     * profile worn by the same player shares one snapshot.
     */
    private static final Map<UUID, Vec3> PREV_POSITIONS = new HashMap<>();

    // 物品进度同步节流：每名玩家至多每 80 tick（约 4 秒）同步一次。
    private static final int SYNC_INTERVAL_TICKS = 80;
    /**
     * Game time of each player's last accepted sync. It is keyed by player only, so a sync for one
     * profile also delays the next sync for any other profile of that player.
     */
    private static final Map<UUID, Long> LAST_SYNC = new ConcurrentHashMap<>();

    // 单 tick 水平移动距离上限：达到或超过它视为跳变（瞬移/传送），不累计。
    private static final double MAX_TICK_METERS = 4.0;

    /**
     * 每 tick 由戒指调用：骑乘宝可梦时按水平移动距离累计进度并发奖励；没骑乘时丢弃位置快照。
     */
    public static void tick(ServerPlayer player, ItemStack charmStack, Profile profile) {
        // An empty reward list turns tracking off for this profile and drops the snapshot, so a
        // later non-empty list starts from a fresh position.
        List<RideReward> rewards = profile.rewards().get();
        if (rewards.isEmpty()) {
            PREV_POSITIONS.remove(player.getUUID());
            return;
        }
        if (!(player.getVehicle() instanceof PokemonEntity)) {
            // 没在骑宝可梦：丢弃快照，防止下车瞬间和下次上车那一格被累计。
            PREV_POSITIONS.remove(player.getUUID());
            return;
        }

        Vec3 pos = player.position();
        // The first riding tick only records a snapshot; distance is counted from the second tick
        // onward.
        Vec3 prev = PREV_POSITIONS.get(player.getUUID());
        if (prev != null) {
            double dx = pos.x - prev.x;
            double dz = pos.z - prev.z;
            // Example: dx 3, dz 4 gives 5 m, which is at or above MAX_TICK_METERS and is not
            // counted.
            double meters = Math.sqrt(dx * dx + dz * dz);   // 只统计水平距离
            // 距离为 0 或达到上限（瞬移/传送）时本次不累计。
            if (meters > 0 && meters < MAX_TICK_METERS) {
                accumulate(player, charmStack, profile, rewards, meters);
            }
        }
        // This runs even when the step was rejected, so after a teleport counting resumes from the
        // new location instead of the old one.
        PREV_POSITIONS.put(player.getUUID(), new Vec3(pos.x, 0, pos.z));
    }

    private static void accumulate(ServerPlayer player, ItemStack charmStack, Profile profile,
                                   List<RideReward> rewards, double meters) {
        CompoundTag data = player.getPersistentData();
        int[] cm = data.getIntArray(profile.dataKey());
        // A stored array whose length differs from the tier count, such as a missing key or a
        // changed reward list, resets every tier to zero.
        if (cm.length != rewards.size()) {
            cm = new int[rewards.size()];
        }

        // Example: a 1.237 m step rounds to 124 cm, and every tier receives that same increment.
        int addCm = (int) Math.round(meters * 100.0);
        for (int i = 0; i < rewards.size(); i++) {
            cm[i] += addCm;
            RideReward reward = rewards.get(i);
            // Example: a 500 m tier targets 50000 cm. At 49950 cm, a 1.2 m step reaches 50070, so
            // 50000 is subtracted, 70 cm carries over and one reward is paid. Each tier pays at
            // most once per call.
            int targetCm = reward.distance() * 100;
            if (cm[i] >= targetCm) {
                cm[i] -= targetCm;
                giveReward(player, profile, reward);
            }
        }
        data.putIntArray(profile.dataKey(), cm);
        syncProgress(player, charmStack, profile, cm);
    }

    // 把进度（整米）写回戒指物品并推送客户端；节流见上方注释。
    private static void syncProgress(ServerPlayer player, ItemStack charmStack, Profile profile, int[] cm) {
        long gameTime = player.serverLevel().getGameTime();
        Long last = LAST_SYNC.get(player.getUUID());
        // A call inside the 80-tick window is skipped even if progress changed; the next accepted
        // call carries the latest totals.
        if (last != null && gameTime - last < SYNC_INTERVAL_TICKS) {
            return;
        }
        // The timestamp is stored before the equality check, so an unchanged call still opens a
        // new 80-tick window.
        LAST_SYNC.put(player.getUUID(), gameTime);

        int[] meters = new int[cm.length];
        for (int i = 0; i < cm.length; i++) {
            // Integer division floors the value, so 12399 cm is shown as 123 m.
            meters[i] = cm[i] / 100;   // 进度显示为整米
        }
        // 进度没变就不写也不发。
        int[] old = charmStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getIntArray(ITEM_KEY);
        // Comparing with the stack's current copy means an unchanged whole-metre value causes no
        // item write, no accessory resync and no packet.
        if (Arrays.equals(old, meters)) return;
        CustomData.update(DataComponents.CUSTOM_DATA, charmStack, tag -> tag.putIntArray(ITEM_KEY, meters));
        AccessoriesSyncHelper.forceSync(player);
        // 同时把进度直接发给客户端。
        CompoundTag syncTag = new CompoundTag();
        syncTag.putIntArray(ITEM_KEY, meters);
        // The client copy is addressed by the profile's item id rather than by the stack.
        CharmDataSyncSender.send(player, profile.itemId(), syncTag);
    }

    private static void giveReward(ServerPlayer player, Profile profile, RideReward reward) {
        ItemStack stack = new ItemStack(reward.item(), reward.count());
        // Whatever the inventory could not take is dropped at the player's position.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }

        // 物品名染成档位色，其余文本为灰、戒指名为亮蓝，文本全部走语言文件。
        Component itemName = reward.item().getDescription().copy().withStyle(reward.color());
        Component message = Component.empty()
                .append(Component.translatable(profile.charmName()).withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.msg.reward").withStyle(ChatFormatting.GRAY))
                .append(itemName)
                .append(Component.translatable("alvovo.msg.x").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(reward.count())).withStyle(ChatFormatting.GRAY));
        NoticeManager.show(player, message);
    }

    /**
     * 玩家登出时清掉位置快照与同步节流记录，键按 playerId。
     */
    public static void onPlayerLogout(UUID playerId) {
        // Without this call, both maps keep an entry for every player ever seen.
        PREV_POSITIONS.remove(playerId);
        LAST_SYNC.remove(playerId);
    }

    // ==================== 提示面板 ====================

    /**
     * 在戒指 tooltip 追加该档案的奖励进度面板。由戒指的 {@code appendHoverText} 调用。
     */
    public static void appendProgressTooltip(ItemStack stack, Profile profile, List<Component> tooltip) {
        // The panel reads only the whole-metre copy synced onto the stack, never the player's
        // persistent data.
        List<RideReward> rewards = profile.rewards().get();
        if (rewards.isEmpty()) {
            return;
        }

        int[] meters = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getIntArray(ITEM_KEY);
        // 兜底：长度不匹配时按 0 进度显示。
        if (meters.length != rewards.size()) {
            meters = new int[rewards.size()];
        }

        // 标题：戒指名（亮蓝）+ 进度标题（灰）
        tooltip.add(Component.empty()
                .append(Component.translatable(profile.charmName()).withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.tip.reward_progress").withStyle(ChatFormatting.GRAY)));

        for (int i = 0; i < rewards.size(); i++) {
            RideReward reward = rewards.get(i);
            ChatFormatting color = reward.color();
            // Example: 250 m on a 1000 m tier gives 250*100/1000 = 25%. Math.max keeps a zero
            // distance from dividing by zero, and Math.min caps the result at 100.
            int pct = Math.min(100, meters[i] * 100 / Math.max(1, reward.distance()));

            // 距离/数量为灰、百分比为黄、物品名染成档位色。
            tooltip.add(Component.empty()
                    .append(Component.literal(reward.distance() + "m").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("(" + pct + "%)").withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal("-").withStyle(ChatFormatting.GRAY))
                    .append(reward.item().getDescription().copy().withStyle(color))
                    .append(Component.literal("x" + reward.count()).withStyle(ChatFormatting.GRAY)));
        }
    }
}
