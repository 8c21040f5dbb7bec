/*
 * Counts how long a player rides a Cobblemon PokemonEntity, with a separate tick counter for each
 * reward tier of a Profile. The counters are stored in the player's persistent data under the
 * profile's key. When a tier reaches its minutes times 1200 ticks, the item is granted and the
 * threshold is subtracted. After each counted tick the array is copied into the charm stack's
 * custom data and sent to the client. LAST_SYNC limits this to at most once per 80 game ticks per
 * player. appendProgressTooltip reads that stack copy back, so the percentages shown can lag the
 * server counters by up to one sync window.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.AlvoVo;
import com.alvovo.examplemod.NoticeManager;
import com.alvovo.examplemod.network.CharmDataSyncSender;

import java.util.Arrays;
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

/**
 * 骑乘【时间】奖励跟踪器。
 *
 * <p>每 tick：玩家正骑着宝可梦就给每档计时器各自 +1；达到 {@code minutes} 就发对应奖励、
 * 扣除阈值后循环。int[] 存【已累计 tick】，长度不对自动重置。
 *
 * <p>客户端进度条：写回戒指物品并通过 {@link CharmDataSyncSender#send} 推送，
 * 节流到每 80 tick（约 4 秒）一次。
 */
public final class RideTimeRewardTracker {

    private RideTimeRewardTracker() {}

    // 一份"骑乘时间奖励"档案（持久键 + tooltip 标题 + 奖励列表）
    public record Profile(String dataKey, String charmName, Supplier<List<RideTimeReward>> rewards) {}

    // 缓慢旅者戒指的档案。
    public static final Profile HUANMAN = new Profile(
            "alvovo.huanman_ride_progress_tick", "alvovo.charm.slow", RideTimeRewards::huanman);

    /**
     * This key is used in the charm stack's custom data, where the tooltip reads it. The profile's
     * dataKey holds the authoritative counters in player persistent data.
     */
    private static final String ITEM_KEY = "progress_tick";

    // 每分钟的游戏 tick 数。
    private static final int TICKS_PER_MINUTE = 60 * 20;
    private static final int SYNC_INTERVAL_TICKS = 80;
    /**
     * Maps a player UUID to the game time of that player's last sync. onPlayerLogout removes the
     * entry.
     */
    private static final Map<UUID, Long> LAST_SYNC = new ConcurrentHashMap<>();

    /**
     * Expected to run once per server tick with the charm the player wears. Each call adds at most
     * one tick. Dismounting simply stops counting and leaves the stored counters untouched.
     */
    public static void tick(ServerPlayer player, ItemStack charmStack, Profile profile) {
        List<RideTimeReward> rewards = profile.rewards().get();
        if (rewards.isEmpty()) return;
        if (!(player.getVehicle() instanceof PokemonEntity)) return;   // 没在骑宝可梦：不计时也不清零

        accumulate(player, charmStack, profile, rewards);
    }

    private static void accumulate(ServerPlayer player, ItemStack charmStack, Profile profile, List<RideTimeReward> rewards) {
        CompoundTag data = player.getPersistentData();
        int[] ticks = data.getIntArray(profile.dataKey());
        // A missing key reads as an empty array. Any change in tier count, for example a config
        // going from 3 to 4 entries, resets every tier to zero.
        if (ticks.length != rewards.size()) ticks = new int[rewards.size()];

        for (int i = 0; i < rewards.size(); i++) {
            ticks[i] += 1;
            RideTimeReward reward = rewards.get(i);
            // Worked example: with 5 minutes the threshold is 6000 ticks. On the 6000th ridden
            // tick the counter drops back to 0 and one reward is given. Each tier fires
            // independently.
            if (ticks[i] >= reward.minutes() * TICKS_PER_MINUTE) {
                ticks[i] -= reward.minutes() * TICKS_PER_MINUTE;   // 扣除阈值循环（保留溢出量）
                giveReward(player, profile, reward);
            }
        }
        // Writing back persists both the increments and a freshly reset array.
        data.putIntArray(profile.dataKey(), ticks);
        syncProgress(player, charmStack, ticks);
    }

    private static void syncProgress(ServerPlayer player, ItemStack charmStack, int[] ticks) {
        long gameTime = player.serverLevel().getGameTime();
        Long last = LAST_SYNC.get(player.getUUID());
        // Worked example: if the last sync was at 1000, ticks 1001 to 1079 return here and tick
        // 1080 proceeds.
        if (last != null && gameTime - last < SYNC_INTERVAL_TICKS) return;   // 节流：约 4 秒一次

        // The timestamp is recorded before the equality check. An unchanged array therefore still
        // uses up the 80-tick window.
        LAST_SYNC.put(player.getUUID(), gameTime);

        int[] old = charmStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getIntArray(ITEM_KEY);
        // The comparison is against the array already stored on the stack, not against the last
        // array sent.
        if (Arrays.equals(old, ticks)) return;   // 进度没变就不重发

        CustomData.update(DataComponents.CUSTOM_DATA, charmStack, tag -> tag.putIntArray(ITEM_KEY, ticks.clone()));   // 存副本：ticks 每 tick 原地累加
        AccessoriesSyncHelper.forceSync(player);
        CompoundTag syncTag = new CompoundTag();
        syncTag.putIntArray(ITEM_KEY, ticks);
        AlvoVo.LOGGER.info("[RideTime] sync slow ticks={} -> send packet to {}", Arrays.toString(ticks), player.getName().getString());
        CharmDataSyncSender.send(player, "alvovo:huanmanlvzhe", syncTag);
    }

    private static void giveReward(ServerPlayer player, Profile profile, RideTimeReward reward) {
        ItemStack stack = new ItemStack(reward.item(), reward.count());
        // If the inventory cannot take the whole stack, what remains is dropped at the player's
        // position.
        if (!player.getInventory().add(stack)) player.drop(stack, false);

        // Builds the chat line: the charm name in aqua, the reward text, the item name in its tier
        // color, then "x" and the count.
        Component itemName = reward.item().getDescription().copy().withStyle(reward.color());
        Component message = Component.empty()
                .append(Component.translatable(profile.charmName()).withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.msg.reward").withStyle(ChatFormatting.GRAY))
                .append(itemName)
                .append(Component.translatable("alvovo.msg.x").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(reward.count())).withStyle(ChatFormatting.GRAY));
        NoticeManager.show(player, message);
    }

    /** 登出时清掉该玩家的同步节流记录。 */
    public static void onPlayerLogout(UUID playerId) {
        // A null id is ignored rather than passed to the map.
        if (playerId != null) LAST_SYNC.remove(playerId);
    }

    // =====================================================================
    //  tooltip 进度行（与距离奖励同款样式，时长以分钟显示）
    // =====================================================================

    public static void appendProgressTooltip(ItemStack stack, Profile profile, List<Component> tooltip) {
        // Adds one header line and then one line per tier. Nothing is added when the profile has
        // no rewards.
        List<RideTimeReward> rewards = profile.rewards().get();
        if (rewards.isEmpty()) return;

        int[] ticks = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getIntArray(ITEM_KEY);
        // A stored array of the wrong length, or none at all, makes every tier show 0%.
        if (ticks.length != rewards.size()) ticks = new int[rewards.size()];

        tooltip.add(Component.empty()
                .append(Component.translatable(profile.charmName()).withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.tip.reward_progress").withStyle(ChatFormatting.GRAY)));
        for (int i = 0; i < rewards.size(); i++) {
            RideTimeReward reward = rewards.get(i);
            ChatFormatting color = reward.color();
            // 按该档自身时长算百分比，用 long 计算避免溢出。
            int target = reward.minutes() * TICKS_PER_MINUTE;
            // Worked example: 5 minutes gives a target of 6000, and 4500 ticks gives 450000 / 6000
            // = 75. Math.max keeps the divisor at least 1, and the result is capped at 100.
            int pct = (int) Math.min(100, (long) ticks[i] * 100 / Math.max(1, target));
            tooltip.add(Component.empty()
                    .append(Component.literal(reward.minutes() + "min").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("(" + pct + "%)").withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal("-").withStyle(ChatFormatting.GRAY))
                    .append(reward.item().getDescription().copy().withStyle(color))
                    .append(Component.literal("x" + reward.count()).withStyle(ChatFormatting.GRAY)));
        }
    }
}
