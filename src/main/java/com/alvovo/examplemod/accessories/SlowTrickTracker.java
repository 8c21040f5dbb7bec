/*
 * Scores a "slow trick" while a charm wearer rides a PokemonEntity. Each active tick adds base
 * points, and a target multiplier climbs slowly toward 3, with shift presses adding bonuses paid
 * out over 20 ticks. The run settles as base × multiplier when horizontal speed stays above 2
 * blocks/second for 20 ticks in a row, when the multiplier reaches 3, or on dismount or unequip.
 * The same tickState runs on the server with one state per player UUID and on the client with a
 * single state for the local player. Only the server stores progress, converts each full threshold
 * into reward items and syncs progress to the charm stack and client; the client state feeds the
 * display getters. clientTick must run once per client tick to notice when tick has stopped being
 * called.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.NoticeManager;
import com.alvovo.examplemod.network.CharmDataSyncSender;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

public final class SlowTrickTracker {
    /**
     * Key in the player's persistent data holding progress left over after rewards; ITEM_KEY
     * mirrors the same value in the charm's custom data for the tooltip.
     */
    public static final String PROGRESS_KEY = "alvovo.slow_trick_progress";
    public static final String ITEM_KEY = "slow_trick_progress";

    private static final double BASE_PER_TICK = 2.5; // 50/sec 基础进度
    private static final int SHIFT_BASE_BONUS = 100; // shift 触发基础奖励
    private static final double SHIFT_MULT_BONUS = 0.05; // shift 触发倍率奖励
    private static final double SPEED_LIMIT = 2.0; // blocks/sec
    private static final int OVERSPEED_SETTLE_TICKS = 20; // 1秒后结算
    /**
     * Starting from 0 with no shift bonuses, reaching MAX_MULT takes roughly 3615 active ticks (3
     * / 0.00083), about three minutes.
     */
    private static final double MULT_STEP = 0.00083;  // 每 tick 倍率增量
    private static final double MAX_MULT = 3.0;     // 自动增长倍率上限
    private static final double DISPLAY_RATE = 0.25;  // 客户端显示平滑系数

    private static final int SETTLE_TICKS = 40; // 结算积分的展示时长

    /**
     * A settleScore of -1 means no settlement is pending. A value of 0 or more blocks the
     * automatic restart in tickState until shift is pressed.
     */
    private static final class SlowTrickState {
        boolean active = false;
        int overspeedTicks = 0;
        boolean prevShiftDown = false;
        int shiftCooldownTicks = 0;          // shift 触发的冷却计时
        int pendingBase = 0;                 // shift 触发的待发放基础积分
        double pendingMult = 0.0;            // shift 触发的待发放倍率奖励
        int flightBase = 0;
        float targetMultiplier = 0f;
        float multiplier = 0f;
        int settleScore = -1;
        int settleTicks = 0;
        Vec3 prevPos = null;
    }

    /**
     * Single state shared by the local client player, while SERVER_STATES holds one entry per
     * player UUID.
     */
    private static final SlowTrickState CLIENT_STATE = new SlowTrickState();
    private static final Map<UUID, SlowTrickState> SERVER_STATES = new ConcurrentHashMap<>();
    /**
     * Set by a client-side tick and read then cleared by clientTick, so clientTick can tell
     * whether tick ran since its previous call.
     */
    private static boolean clientTickHandled = false;
    private static boolean tickActiveThisFrame = false;

    private SlowTrickTracker() {}

    public static void tick(Player player, ItemStack charmStack) {
        if (player instanceof ServerPlayer) {
            tickState(player, charmStack,
                SERVER_STATES.computeIfAbsent(player.getUUID(), u -> new SlowTrickState()), true);
        } else if (player.level().isClientSide && player == Minecraft.getInstance().player) {
            tickState(player, charmStack, CLIENT_STATE, false);
            clientTickHandled = true;
            tickActiveThisFrame = true;
        }
    }

    public static void onUnequip(LivingEntity entity, ItemStack charmStack) {
        if (entity == null) return;
        if (entity instanceof ServerPlayer serverPlayer) {
            SlowTrickState state = SERVER_STATES.get(entity.getUUID());
            // Settles only when points have built up, then drops the entry so a later equip starts
            // from a fresh, auto-starting state.
            if (state != null && state.flightBase > 0) {
                settle(serverPlayer, charmStack, state, true);
            }
            SERVER_STATES.remove(entity.getUUID());
        } else if (entity.level().isClientSide && entity == Minecraft.getInstance().player) {
            // Computes the same score the server would, but only to show it; resetState leaves
            // settleScore and settleTicks alone, so the display survives the reset below.
            if (CLIENT_STATE.flightBase > 0) {
                int finalScore = Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.targetMultiplier);
                if (finalScore > 0) {
                    CLIENT_STATE.settleScore = finalScore;
                    CLIENT_STATE.settleTicks = SETTLE_TICKS;
                }
            }
            resetState(CLIENT_STATE);
        }
    }

    /**
     * Unlike onUnequip, this discards accumulated points without settling; on the client it also
     * clears any settle display.
     */
    public static void reset(LivingEntity entity) {
        if (entity == null) return;
        if (entity instanceof ServerPlayer) {
            SERVER_STATES.remove(entity.getUUID());
        } else if (entity.level().isClientSide && entity == Minecraft.getInstance().player) {
            resetState(CLIENT_STATE);
            CLIENT_STATE.settleScore = -1;
            CLIENT_STATE.settleTicks = 0;
        }
    }

    public static void onPlayerLogout(UUID playerId) {
        SERVER_STATES.remove(playerId);
    }

    // 客户端每 tick 调用：处理未装备饰品即下坐骑的情况，避免快照卡住
    public static void clientTick() {
        if (!tickActiveThisFrame && CLIENT_STATE.active) {
            // The score is computed before resetState because the reset zeroes flightBase and
            // targetMultiplier.
            int finalScore = CLIENT_STATE.flightBase > 0
                ? Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.targetMultiplier) : -1;
            resetState(CLIENT_STATE);
            if (finalScore > 0) {
                CLIENT_STATE.settleScore = finalScore;
                CLIENT_STATE.settleTicks = SETTLE_TICKS;
            }
        }
        // Counts down here only when tickState didn't run this tick, since tickState counts down
        // itself; this keeps the countdown from running twice as fast.
        if (!clientTickHandled && CLIENT_STATE.settleTicks > 0) {
            CLIENT_STATE.settleTicks--;
        }
        clientTickHandled = false;
        tickActiveThisFrame = false;
    }

    private static void tickState(Player player, ItemStack charmStack, SlowTrickState state, boolean server) {
        // Ticks the settle display down on every call, whether riding or not.
        if (state.settleTicks > 0) state.settleTicks--;

        if (player.getVehicle() instanceof PokemonEntity pokemon) {
            // 速度检测
            Vec3 pos = pokemon.position();
            double curSpeed = 0.0;
            if (state.prevPos != null) {
                double dx = pos.x - state.prevPos.x;
                double dz = pos.z - state.prevPos.z;
                // Horizontal speed is the x/z distance moved since the last tick times 20; for
                // example, 0.15 blocks per tick gives 3.0 blocks/s, above the limit. On the first
                // tick after a reset prevPos is null, so the speed is 0.
                curSpeed = Math.sqrt(dx * dx + dz * dz) * 20.0;
            }
            // Y is stored as 0 because only x and z feed the speed.
            state.prevPos = new Vec3(pos.x, 0, pos.z);

            boolean shiftDown = player.isShiftKeyDown();
            // True only on the tick the key goes from up to down, so holding shift counts as one
            // press.
            boolean shiftPressed = !state.prevShiftDown && shiftDown;
            state.prevShiftDown = shiftDown;

            if (state.active) {
                if (curSpeed > SPEED_LIMIT) {
                    state.overspeedTicks++;
                } else {
                    // Overspeed must be continuous: any tick at or under the limit restarts the
                    // count.
                    state.overspeedTicks = 0;
                }
                if (state.overspeedTicks >= OVERSPEED_SETTLE_TICKS) {
                    settle(player, charmStack, state, server);
                    resetState(state);
                    return;
                }
                // 触及上限，自动结算
                if (state.targetMultiplier >= MAX_MULT) {
                    settle(player, charmStack, state, server);
                    resetState(state);
                    return;
                }
                // 累积本帧基础积分 (取整后累加)
                state.flightBase += (int) Math.round(BASE_PER_TICK);
                // shift 触发冷却递减
                if (state.shiftCooldownTicks > 0) state.shiftCooldownTicks--;
                // shift 检测边沿：仅在冷却为 0 时产生可发放的进账；冷却倒数期间按键无效
                if (shiftPressed && state.shiftCooldownTicks <= 0) {
                    state.pendingBase += SHIFT_BASE_BONUS;
                    state.pendingMult += SHIFT_MULT_BONUS;
                    // 刚做过一次进账，启动新一轮冷却
                    state.shiftCooldownTicks = (int) Math.round(
                        SlowTrickRewards.get().shiftCooldownSeconds() * 20.0);
                }
                // 每 tick 匀速发放待处理积分，单次奖励 20 tick 内发完
                if (state.pendingBase > 0 || state.pendingMult > 0.0) {
                    // baseStep is round(100 / 20) = 5 and multStep is 0.0025, so one press pays
                    // 100 points and 0.05 multiplier over 20 ticks. Presses made while earlier
                    // bonuses are still pending add to the pending totals and lengthen the payout.
                    int baseStep = (int) Math.round(SHIFT_BASE_BONUS / 20.0);
                    int basePaid = Math.min(baseStep, state.pendingBase);
                    state.flightBase += basePaid;
                    state.pendingBase -= basePaid;
                    double multStep = SHIFT_MULT_BONUS / 20.0;
                    double multPaid = Math.min(multStep, state.pendingMult);
                    state.targetMultiplier = (float) Math.min(state.targetMultiplier + multPaid, MAX_MULT);
                    state.pendingMult -= multPaid;
                }
                // 倍率自动增长 (上限 3x)
                state.targetMultiplier = (float) Math.min(
                    state.targetMultiplier + MULT_STEP, MAX_MULT);
                // 显示倍率平滑逼近目标 (反映本帧倍率变化)
                state.multiplier += (float) ((state.targetMultiplier - state.multiplier) * DISPLAY_RATE);
            } else {
                // A fresh state starts at once. After a settlement, restart waits until the settle
                // display has run out and a new shift press arrives. prevPos and prevShiftDown
                // were already updated above, so the first active tick measures real movement.
                boolean autoStart = state.settleScore < 0;
                boolean shiftRestart = state.settleScore >= 0 && state.settleTicks <= 0 && shiftPressed;
                if (autoStart || shiftRestart) {
                    state.active = true;
                    state.flightBase = 0;
                    state.targetMultiplier = 0f;
                    state.multiplier = 0f;
                    state.overspeedTicks = 0;
                    state.shiftCooldownTicks = 0;
                    state.settleScore = -1;
                    state.settleTicks = 0;
                }
            }
        } else {
            // Dismounting settles any points and resets. settleScore survives the reset, so after
            // remounting a shift press is needed to start again.
            if (state.flightBase > 0) {
                settle(player, charmStack, state, server);
            }
            resetState(state);
        }
    }

    private static void settle(Player player, ItemStack charmStack, SlowTrickState state, boolean server) {
        // For example, 600 points at multiplier 1.5 give 900. A score of 0 or less returns without
        // changing the display.
        int finalScore = Math.round(state.flightBase * state.targetMultiplier);
        if (finalScore <= 0) return;
        if (server && player instanceof ServerPlayer serverPlayer) {
            CompoundTag data = serverPlayer.getPersistentData();
            int progress = data.getInt(PROGRESS_KEY) + finalScore;
            SlowTrickSettings settings = SlowTrickRewards.get();
            int rewardCount = 0;
            if (settings.threshold() > 0) {
                // Each full threshold becomes one reward and the remainder is kept; for example,
                // 9500 stored + 900 = 10400 with threshold 10000 gives 1 reward and keeps 400.
                // With a threshold of 0 or less, progress only accumulates.
                rewardCount = progress / settings.threshold();
                progress %= settings.threshold();
            }
            data.putInt(PROGRESS_KEY, progress);
            syncTrickProgress(serverPlayer, charmStack, progress);
            // When the reward item is AIR, progress is still reduced by whole thresholds but
            // nothing is given.
            if (rewardCount > 0 && settings.rewardItem() != Items.AIR) {
                giveReward(serverPlayer, settings, rewardCount);
            }
        }
        state.settleScore = finalScore;
        state.settleTicks = SETTLE_TICKS;
    }

    // 清零一条会话的所有运行状态（含 prevPos 速度基准）
    private static void resetState(SlowTrickState state) {
        // settleScore and settleTicks are left untouched so a settle display outlives the reset.
        state.active = false;
        state.overspeedTicks = 0;
        state.shiftCooldownTicks = 0;
        state.pendingBase = 0;
        state.pendingMult = 0.0;
        state.flightBase = 0;
        state.targetMultiplier = 0f;
        state.multiplier = 0f;
        state.prevPos = null;
        state.prevShiftDown = false;
    }

    private static void syncTrickProgress(ServerPlayer player, ItemStack charmStack, int progress) {
        CustomData customData = charmStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        int old = customData.copyTag().getInt(ITEM_KEY);
        // Skips the stack write and both syncs when the charm already holds this value.
        if (old == progress) return;
        CustomData.update(DataComponents.CUSTOM_DATA, charmStack, tag -> tag.putInt(ITEM_KEY, progress));
        AccessoriesSyncHelper.forceSync(player);
        CompoundTag syncTag = new CompoundTag();
        syncTag.putInt(ITEM_KEY, progress);
        // Sends the new progress to the client under the charm's id string, using the same key as
        // the stack data.
        CharmDataSyncSender.send(player,
            "alvovo:huanmanlvzhe", syncTag);
    }

    private static void giveReward(ServerPlayer player, SlowTrickSettings settings, int count) {
        // Total amount is the configured count times the number of thresholds crossed; 1 item per
        // reward and 2 rewards gives 2.
        ItemStack stack = new ItemStack(settings.rewardItem(), settings.rewardCount() * count);
        // Whatever the inventory doesn't take is dropped at the player.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        Component itemName = settings.rewardItem().getDescription().copy()
            .withStyle(ChatFormatting.GREEN);
        // Message shows the charm name, the reward text, the item name in green and the total
        // amount.
        Component message = Component.empty()
            .append(Component.translatable("alvovo.charm.slow").withStyle(ChatFormatting.AQUA))
            .append(Component.translatable("alvovo.msg.trick_reward").withStyle(ChatFormatting.GRAY))
            .append(itemName)
            .append(Component.translatable("alvovo.msg.x").withStyle(ChatFormatting.GRAY))
            .append(Component.literal(String.valueOf(settings.rewardCount() * count)).withStyle(ChatFormatting.GRAY));
        NoticeManager.show(player, message);
    }

    // --- 显示 API ---

    public static boolean isActive() {
        // The display getters read only CLIENT_STATE, the local player's state.
        return CLIENT_STATE.active;
    }

    public static int getDisplayBase() {
        return CLIENT_STATE.flightBase;
    }

    public static float getDisplayMultiplier() {
        return CLIENT_STATE.multiplier;
    }

    public static boolean isShowingSettle() {
        // The settle score shows only while the countdown is running and a score is set.
        return CLIENT_STATE.settleTicks > 0 && CLIENT_STATE.settleScore >= 0;
    }

    public static int getSettleScore() {
        return CLIENT_STATE.settleScore;
    }

    // --- 饰品 tooltip ---

    public static void appendTrickTooltip(ItemStack stack, List<Component> tooltip) {
        SlowTrickSettings settings = SlowTrickRewards.get();
        // No tooltip lines are added when the threshold is 0 or less.
        if (settings.threshold() <= 0) return;

        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Reads the progress mirrored onto the charm by syncTrickProgress; it is 0 when the key is
        // absent.
        int progress = customData.copyTag().getInt(ITEM_KEY);

        tooltip.add(Component.empty()
            .append(Component.translatable("alvovo.charm.slow").withStyle(ChatFormatting.AQUA))
            .append(Component.translatable("alvovo.tip.trick_progress").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.empty()
            .append(Component.literal(String.valueOf(progress)).withStyle(ChatFormatting.WHITE))
            .append(Component.literal("/").withStyle(ChatFormatting.GRAY))
            .append(Component.literal(String.valueOf(settings.threshold())).withStyle(ChatFormatting.GRAY)));
    }
}
