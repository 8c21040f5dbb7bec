/*
 * Tracks a scored trick session while a player rides a Pokémon whose riding style is LAND, and
 * turns base points × multiplier into saved progress and item rewards. tick() sends each server
 * player to its own LandTrickState in SERVER_STATES and the local client player to CLIENT_STATE.
 * tickState() then measures horizontal speed, turn rate and stamina. It opens a session when
 * stamina starts falling, raises targetMultiplier on airtime tiers and drifts, and calls settle()
 * when stamina stops falling for 20 ticks or the player leaves the mount. On the server, settle()
 * banks progress in persistent data, mirrors it onto the charm and pays rewards; on the client it
 * only sets the settle display read by the public getters. clientTick() runs after tick() each
 * client tick to close sessions whose charm stopped ticking.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.ActiveRidingContext;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourSettings;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourState;
import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.NoticeManager;
import com.alvovo.examplemod.network.CharmDataSyncSender;

import java.util.Arrays;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

/**
 * 大地护符·陆行绝技（Earth Trick）。
 *
 * 骑乘陆行宝可梦时，体力开始消耗即开启会话；会话中滞空和漂移提升倍率，
 * 体力连续不降一段时间、下坐骑或卸下护符时按 基础分 × 倍率 结算进度并发放奖励。
 */
public final class LandTrickTracker {

    /** 玩家 persistentData 中的绝技进度键 */
    public static final String PROGRESS_KEY = "alvovo.earth_trick_progress";

    /** 挂件物品 CustomData 中的绝技进度键 */
    public static final String ITEM_KEY = "earth_trick_progress";
    /** 会话中每 tick 累加的基础分(取整后) */
    private static final double BASE_PER_TICK = 1.875;

    /** 体力连续不降多少 tick 视为会话结束并结算 */
    private static final int RECOVER_SETTLE_TICKS = 20;

    /** 滞空档位门槛(秒) */
    private static final double[] TIER_SECONDS = { 0.5, 1.0, 1.5, 2.0 };
    /** 各档首次触发时的倍率加成系数(× 配置的 airtimeBonus) */
    private static final int[] TIER_COUNTS = { 1, 2, 3, 4 };
    /** 同一会话内再次触发某档时的倍率加成 */
    private static final double[] TIER_DECAY = { 0.02, 0.1, 0.2, 0.8 };

    // ===== Drifting =====
    /** 漂移触发:转向角速度阈值(°/s) */
    private static final double DRIFT_TURN_MIN = 90.0;
    /** 漂移速度门槛 = max(本次最高速度 × {@link #DRIFT_SPEED_RATIO}, {@link #DRIFT_MIN_SPEED}) */
    private static final double DRIFT_SPEED_RATIO = 0.60;
    /**
     * Floor for the drift speed threshold in blocks per second. With maxSpeed 5 the threshold is
     * max(3.0, 1.5) = 3.0; with maxSpeed 2 it is max(1.2, 1.5) = 1.5.
     */
    private static final double DRIFT_MIN_SPEED = 1.5;

    /** 漂移中每 tick 的倍率增量；倍率上限为 MAX_MULT */
    private static final double DRIFT_STEP = 0.01;
    /**
     * Both airtime bonuses and drift steps clamp targetMultiplier here, so a settled score is at
     * most 3 × flightBase.
     */
    private static final double MAX_MULT = 3.0;

    /** 展示倍率每 tick 向目标倍率靠拢的比例 */
    private static final double DISPLAY_RATE = 0.25;
    /** 结算展示停留 tick 数 */
    private static final int SETTLE_TICKS = 40;

    private LandTrickTracker() {}

    /** 服务端 / 客户端各持独立状态，避免同 JVM 单机内互相覆盖 */
    private static final class LandTrickState {
        boolean active = false;
        /** 连续滞空 tick 数 */
        int airtimeTicks = 0;
        /** 本次滞空已跨的最高档 */
        int lastTier = 0;
        /**
         * Marks tiers already paid in this session. Unlike lastTier it survives landing, so a
         * later jump reaching the same tier gets the smaller TIER_DECAY bonus until resetState
         * clears it.
         */
        boolean[] tierFired = new boolean[TIER_SECONDS.length];
        /** 体力连续不降的 tick 数 */
        int recoverTicks = 0;
        /** 上一 tick 的体力 */
        float prevStamina = 1.0f;

        // ===== Drifting =====
        boolean driftActive = false;
        /** 本次骑乘的最高水平速度 */
        float maxSpeed = 0.0f;
        /** 上一 tick 的水平位置 */
        Vec3 prevPos = null;
        /** 上一 tick 的朝向 */
        double prevTurnYaw = Double.NaN;
        /** 平滑后的转向角速度 */
        double smoothTurn = 0.0;

        /** 会话累计基础分 */
        int flightBase = 0;
        /** 结算用的目标倍率 */
        float targetMultiplier = 1.0f;
        /** 展示用倍率，逐 tick 追随目标倍率 */
        float multiplier = 1.0f;

        /**
         * -1 means there is no settle result; isShowingSettle needs this to be non-negative and
         * settleTicks to be above zero.
         */
        int settleScore = -1;
        /**
         * Remaining display ticks for the settle result. tickState counts it down, or clientTick
         * does when nothing ticked the client state this frame.
         */
        int settleTicks = 0;
    }

    private static final LandTrickState CLIENT_STATE = new LandTrickState();
    /**
     * States are created lazily by tick() and removed by cancel() and onPlayerLogout().
     */
    private static final Map<UUID, LandTrickState> SERVER_STATES = new ConcurrentHashMap<>();

    /**
     * 每 tick 推进状态：服务端按玩家分别存状态，客户端只追踪本地玩家。
     */
    public static void tick(Player player, ItemStack charmStack) {
        if (player instanceof ServerPlayer) {
            LandTrickState state = SERVER_STATES.computeIfAbsent(player.getUUID(), __ -> new LandTrickState());
            tickState(player, charmStack, state, true);
        } else if (player.level().isClientSide && player == Minecraft.getInstance().player) {
            tickState(player, charmStack, CLIENT_STATE, false);
            // These flags tell the next clientTick() that the tracker ran this frame and already
            // counted settleTicks down.
            clientTickHandled = true;
            tickActiveThisFrame = true;
        }
    }

    /**
     * 结算进行中的会话并清除状态。
     */
    public static void cancel(LivingEntity entity, ItemStack charmStack) {
        if (entity == null) return;
        if (entity instanceof ServerPlayer) {
            LandTrickState s = SERVER_STATES.get(entity.getUUID());
            // Only a session with points settles here, which adds progress and pays rewards before
            // the state is discarded.
            if (s != null && s.flightBase > 0) {
                settle((ServerPlayer) entity, charmStack, s, true);
            }
            SERVER_STATES.remove(entity.getUUID());
        } else if (entity.level().isClientSide && entity == Minecraft.getInstance().player) {
            if (CLIENT_STATE.flightBase > 0) {
                // Mirrors the client branch of settle(): flightBase 40 with multiplier 1.5 shows
                // 60, but nothing is written.
                int score = Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.targetMultiplier);
                if (score > 0) {
                    CLIENT_STATE.settleScore = score;
                    CLIENT_STATE.settleTicks = SETTLE_TICKS;
                }
            }
            // resetState does not touch settleScore or settleTicks, so the display set just above
            // survives the reset.
            resetState(CLIENT_STATE);
        }
    }

    public static void onPlayerLogout(UUID playerId) {
        SERVER_STATES.remove(playerId);
    }

    private static boolean clientTickHandled = false;

    /** 本帧是否 tick 过本追踪器；未 tick = 护符已不在身上。 */
    private static boolean tickActiveThisFrame = false;

    /** 客户端每 tick 调用：处理护符已不再 tick 的会话，并在无人 tick 时倒数结算展示。 */
    public static void clientTick() {
        // An open session with no tick() this frame means the charm is no longer worn, so it is
        // closed and its score shown the same way cancel() does.
        if (!tickActiveThisFrame && (CLIENT_STATE.active || CLIENT_STATE.driftActive)) {
            // 会话仍在但本帧未被 tick → 清状态并显示结算
            int score = CLIENT_STATE.flightBase > 0 ? Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.targetMultiplier) : -1;
            resetState(CLIENT_STATE);
            if (score > 0) { CLIENT_STATE.settleScore = score; CLIENT_STATE.settleTicks = SETTLE_TICKS; }
        }
        // Counts down only when tickState did not, so the display never loses two ticks in one
        // frame.
        if (!clientTickHandled && CLIENT_STATE.settleTicks > 0) CLIENT_STATE.settleTicks--;
        clientTickHandled = false;
        // Both flags are cleared so the next frame must prove again that tick() ran.
        tickActiveThisFrame = false;
    }

    private static void tickState(Player player, ItemStack charmStack, LandTrickState state, boolean isServer) {
        // The settle display keeps counting down even while a new session runs.
        if (state.settleTicks > 0) state.settleTicks--;

        Entity vehicle = player.getVehicle();

        if (vehicle instanceof PokemonEntity pokemon && isLand(pokemon)) {
            // 水平速度(方块/秒)，并记录本次最高速度供漂移门槛使用
            Vec3 curPos = pokemon.position();
            float curSpeed = 0f;
            if (state.prevPos != null) {
                double dx = curPos.x - state.prevPos.x, dz = curPos.z - state.prevPos.z;
                // Per-tick distance times 20 ticks per second. Moving 0.3 blocks in a tick gives 6
                // blocks/s; the first tick after a reset reads 0 because prevPos is null.
                curSpeed = (float) (Math.sqrt(dx * dx + dz * dz) * 20.0);
            }
            // Y is zeroed because only the x and z components are used for speed.
            state.prevPos = new Vec3(curPos.x, 0, curPos.z);
            if (curSpeed > state.maxSpeed) state.maxSpeed = curSpeed;
            float dynDriftMinSpeed = (float) Math.max(state.maxSpeed * DRIFT_SPEED_RATIO, DRIFT_MIN_SPEED);

            // 转向角速度(°/s)，指数移动平均平滑
            float yaw = pokemon.getYRot();
            if (!Double.isNaN(state.prevTurnYaw)) {
                double d = Math.abs(yaw - state.prevTurnYaw);
                // Takes the short way around the circle: yaw 350 to 10 gives 340, folded to 20
                // degrees.
                if (d > 180) d = 360.0 - d;
                double rawTurnPerSec = d * 20.0;
                // Exponential average: from 0, a raw 200°/s turn gives 80, and a second identical
                // tick gives 128.
                state.smoothTurn = state.smoothTurn * 0.6 + rawTurnPerSec * 0.4;
            }
            state.prevTurnYaw = yaw;
            float turnPerSec = (float) state.smoothTurn;

            float stamina = readStamina(pokemon);
            // Draining needs stamina strictly below last tick and above 0.001, so an empty bar
            // cannot open a session.
            boolean staminaDraining = stamina > 0.001f && stamina < state.prevStamina;

            if (state.active) {
                if (stamina >= state.prevStamina) state.recoverTicks++;
                else state.recoverTicks = 0;
                // Twenty ticks in a row without a stamina drop end the active session; the early
                // return skips drift and scoring this tick.
                if (state.recoverTicks >= RECOVER_SETTLE_TICKS) {
                    settle(player, charmStack, state, isServer);
                    resetState(state);
                    state.prevStamina = stamina;
                    return;
                }
                if (!pokemon.onGround()) {
                    state.airtimeTicks++;
                    LandTrickSettings settings = LandTrickRewards.get();
                    double airtime = state.airtimeTicks / 20.0;
                    // 每 tick 至多跨一档
                    for (int i = 0; i < TIER_SECONDS.length; i++) {
                        // Tier example with airtimeBonus 0.2: at 10 airborne ticks (0.5 s) tier 1
                        // first fires for +0.2, and at 20 ticks tier 2 adds +0.4. After landing,
                        // the next jump's tier 1 adds only 0.02.
                        if (airtime >= TIER_SECONDS[i] && state.lastTier < i + 1) {
                            state.lastTier = i + 1;
                            double bonus = state.tierFired[i] ? TIER_DECAY[i]
                                    : settings.airtimeBonus() * TIER_COUNTS[i];
                            state.tierFired[i] = true;
                            state.targetMultiplier = (float) Math.min(state.targetMultiplier + bonus, MAX_MULT);
                            // The break lets the lowest unreached tier fire, so at most one tier
                            // is crossed per tick.
                            break;
                        }
                    }
                } else {
                    // Landing restarts the airtime count and allows tiers to fire again, but
                    // tierFired remains set.
                    state.airtimeTicks = 0;
                    state.lastTier = 0;
                }
            } else if (staminaDraining) {
                state.active = true;
                // 全新会话才把目标倍率归 1
                if (state.flightBase == 0 && !state.driftActive) state.targetMultiplier = 1.0f;
                state.airtimeTicks = 0;
                state.lastTier = 0;
                state.recoverTicks = 0;
            }

            // 漂移:在地面上、速度达门槛且转向足够快
            boolean turnEligible = pokemon.onGround() && curSpeed >= dynDriftMinSpeed && turnPerSec >= DRIFT_TURN_MIN;
            // A drift needs ground contact, speed at the dynamic threshold and a smoothed turn of
            // at least 90°/s. Each such tick adds 0.01, so 50 drifting ticks add 0.5.
            if (turnEligible) {
                if (!state.driftActive) {
                    state.driftActive = true;
                    // Starting a drift restarts the stamina-recovery count so an idle countdown
                    // does not settle mid-drift.
                    state.recoverTicks = 0;
                }
                state.targetMultiplier = (float) Math.min(state.targetMultiplier + DRIFT_STEP, MAX_MULT);
            } else {
                state.driftActive = false;
            }

            // The idle countdown runs only when neither a session nor a drift is active; it
            // settles only if points were earned.
            if (!state.active && !state.driftActive) {
                if (stamina >= state.prevStamina) state.recoverTicks++;
                else state.recoverTicks = 0;
                if (state.recoverTicks >= RECOVER_SETTLE_TICKS) {
                    if (state.flightBase > 0) {
                        settle(player, charmStack, state, isServer);
                    }
                    resetState(state);
                    state.prevStamina = stamina;
                    return;
                }
            }

            if (state.active || state.driftActive) {
                // Math.round(1.875) is 2, so each active tick adds 2 base points; 100 ticks give
                // 200.
                state.flightBase += (int) Math.round(BASE_PER_TICK);
                // The display multiplier moves 25% of the remaining gap per tick: target 2 and
                // display 1 give 1.25, then 1.4375.
                state.multiplier += (float) ((state.targetMultiplier - state.multiplier) * DISPLAY_RATE);
            }
            state.prevStamina = stamina;
            return;
        }

        // 未骑陆行宝可梦：结算并清状态
        if (state.flightBase > 0) {
            // Dismounting, or riding a non-LAND mount, settles any earned points and clears the
            // state.
            settle(player, charmStack, state, isServer);
        }
        resetState(state);
    }

    /**
     * 按 基础分 × 目标倍率 结算：服务端累加进度、同步到挂件并发放奖励；客户端只记录结算展示。
     */
    private static void settle(Player player, ItemStack charmStack, LandTrickState state, boolean isServer) {
        // Uses the target multiplier, not the eased display value.
        int totalScore = Math.round(state.flightBase * state.targetMultiplier);
        if (totalScore <= 0) return;

        if (isServer && player instanceof ServerPlayer sp) {
            CompoundTag data = sp.getPersistentData();
            // A missing key reads as 0, so the first settle starts from zero.
            int accumulated = data.getInt(PROGRESS_KEY);
            accumulated += totalScore;

            // Determine reward
            LandTrickSettings settings = LandTrickRewards.get();
            int rewardsEarned = 0;
            // A threshold of 0 or less pays no rewards and lets progress keep growing.
            if (settings.threshold() > 0) {
                // With threshold 10000 and accumulated 23500, this gives 2 rewards and leaves
                // 3500.
                rewardsEarned = accumulated / settings.threshold();
                accumulated %= settings.threshold();
            }
            data.putInt(PROGRESS_KEY, accumulated);

            // Progress is mirrored onto the charm before rewards are given.
            syncTrickProgress(sp, charmStack, accumulated);

            // Distribute reward items(每 threshold 发一份，可多份)
            if (rewardsEarned > 0 && settings.rewardItem() != Items.AIR) {
                giveReward(sp, settings, rewardsEarned);
            }
        } else {
            // Client state only records the score for the settle display.
            state.settleScore = totalScore;
            state.settleTicks = SETTLE_TICKS;
        }
    }

    /**
     * Reset all state to the idle baseline.
     */
    private static void resetState(LandTrickState state) {
        // prevStamina, settleScore and settleTicks are kept, so the callers set prevStamina
        // themselves after a reset.
        state.active = false;
        state.airtimeTicks = 0;
        state.flightBase = 0;
        state.targetMultiplier = 1.0f;
        state.multiplier = 1.0f;
        state.lastTier = 0;
        Arrays.fill(state.tierFired, false);
        state.recoverTicks = 0;
        state.driftActive = false;
        state.maxSpeed = 0.0f;
        state.prevPos = null;
        state.prevTurnYaw = Double.NaN;
        state.smoothTurn = 0.0;
    }

    /** 坐骑当前骑乘风格是否为 LAND */
    private static boolean isLand(PokemonEntity pokemon) {
        RidingController controller = pokemon.getRidingController();
        if (controller == null) return false;
        RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> behaviour = controller.getBehaviour();
        if (behaviour == null) return false;
        ActiveRidingContext context = controller.getContext();
        if (context == null) return false;
        // The style comes from the behaviour evaluated on the current settings and state, so it
        // can change during a single ride.
        return behaviour.getRidingStyle(context.getSettings(), context.getState()) == RidingStyle.LAND;
    }

    /** Stamina read from the RidingController; missing controller/context/state assumes 1.0. */
    private static float readStamina(PokemonEntity pokemon) {
        RidingController controller = pokemon.getRidingController();
        if (controller == null || controller.getContext() == null || controller.getContext().getState() == null) {
            // The 1.0 default never counts as draining, so a mount without riding state opens no
            // session.
            return 1.0f;
        }
        return controller.getContext().getState().getStamina().get();
    }

    /**
     * Write the trick progress into the charm's CustomData and sync it to the client.
     */
    private static void syncTrickProgress(ServerPlayer sp, ItemStack charmStack, int progress) {
        // 值没变时跳过，避免无意义的写入与同步
        int before = charmStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(ITEM_KEY);
        // An equal value skips the item write and both syncs.
        if (before == progress) return;
        CustomData.update(DataComponents.CUSTOM_DATA, charmStack,
                tag -> tag.putInt(ITEM_KEY, progress));
        // The charm is updated through the accessories sync and also by a direct packet that
        // carries only the progress tag.
        AccessoriesSyncHelper.forceSync(sp);
        CompoundTag syncTag = new CompoundTag();
        syncTag.putInt(ITEM_KEY, progress);
        CharmDataSyncSender.send(sp, "alvovo:dadilvzhe", syncTag);
    }

    /**
     * Give a reward stack to the player and show a notice.
     */
    private static void giveReward(ServerPlayer sp, LandTrickSettings settings, int count) {
        // The stack size is rewardCount × count; rewardCount 1 with 2 rewards earned gives one
        // stack of 2.
        ItemStack stack = new ItemStack(settings.rewardItem(), settings.rewardCount() * count);
        // 背包满时丢在地上
        if (!sp.getInventory().add(stack)) sp.drop(stack, false);

        Component itemName = settings.rewardItem().getDescription().copy()
                .withStyle(ChatFormatting.GREEN);
        // The notice shows the item name and the same total count as the given stack.
        Component msg = Component.empty()
                .append(Component.translatable("alvovo.charm.earth").withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.msg.trick_reward").withStyle(ChatFormatting.GRAY))
                .append(itemName)
                .append(Component.translatable("alvovo.msg.x").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(settings.rewardCount() * count)).withStyle(ChatFormatting.GRAY));
        NoticeManager.show(sp, msg);
    }

    /** 客户端展示:是否处于绝技会话或漂移中 */
    public static boolean isActive() { return CLIENT_STATE.active || CLIENT_STATE.driftActive; }

    /** 客户端展示:当前累计基础分 */
    public static int getDisplayBase() { return CLIENT_STATE.flightBase; }

    /** 客户端展示:当前展示倍率 */
    public static float getDisplayMultiplier() { return CLIENT_STATE.multiplier; }

    /** 是否处于结算展示窗口 */
    public static boolean isShowingSettle() { return CLIENT_STATE.settleTicks > 0 && CLIENT_STATE.settleScore >= 0; }
    /** 结算展示的最终分数 */
    public static int getSettleScore() { return CLIENT_STATE.settleScore; }

    /** 提示框中显示绝技进度 */
    public static void appendTrickTooltip(ItemStack stack, List<Component> tooltip) {
        LandTrickSettings settings = LandTrickRewards.get();
        // The progress lines are hidden when rewards are disabled by a non-positive threshold.
        if (settings.threshold() <= 0) return;
        // Reads the copy stored on the item by syncTrickProgress, not the player's persistent
        // data, and shows 0 if it was never set.
        int progress = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(ITEM_KEY);
        tooltip.add(Component.empty()
                .append(Component.translatable("alvovo.charm.earth").withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.tip.trick_progress").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.empty()
                .append(Component.literal(String.valueOf(progress)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("/").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(settings.threshold())).withStyle(ChatFormatting.GRAY)));
    }
}
