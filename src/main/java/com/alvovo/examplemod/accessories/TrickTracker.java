/*
 * Scores aerial tricks while a player rides a flying Pokémon, then turns the score into saved
 * progress and item rewards. tick runs for the charm holder and hands each tick to tickState,
 * which builds a base score and a multiplier during flight and settles them when the flight ends.
 * cancel and clientTick settle flights that end without a landing tick. Each server player keeps a
 * TrickState keyed by UUID, while the client keeps one state for the local player that only feeds
 * the HUD getters. Only the server banks progress, syncs it to the charm and hands out rewards.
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

public final class TrickTracker {
    /**
     * Key for banked progress in the player's persistent data; the charm's custom data holds a
     * display copy under ITEM_KEY.
     */
    public static final String PROGRESS_KEY = "alvovo.trick_progress";
    public static final String ITEM_KEY = "trick_progress";

    private static final double BASE_PER_TICK = 2.5;
    private static final double ALT_REF = 10.0;
    private static final double ALT_CAP = 1.0;
    private static final double ALT_MIN = 0.3;
    private static final double SPIN_REF = 900.0;
    private static final double SPIN_CAP = 1.0;
    private static final double SPIN_MIN = 120.0;
    private static final double STEP_BASE = 0.002;
    private static final double STEP_SCALE = 0.004;
    private static final double MAX_STEP = 0.006;
    private static final double MAX_MULT = 3.0;
    /**
     * Flight ticks at the start of each flight that only record position and rotation and add no
     * score.
     */
    private static final int GRACE_TICKS = 10;
    /**
     * How long the client keeps showing a settled score: 40 ticks, two seconds at 20 ticks per
     * second.
     */
    private static final int SETTLE_TICKS = 40;

    private static final TrickState CLIENT_STATE = new TrickState();
    private static final Map<UUID, TrickState> SERVER_STATES = new ConcurrentHashMap<>();
    /**
     * Both flags are set when tick handles the local player and cleared by clientTick, so
     * clientTick can tell whether the charm ticked since its last call.
     */
    private static boolean clientTickHandled = false;
    private static boolean tickActiveThisFrame = false;

    private TrickTracker() {
    }

    /**
     * Server players get a per-UUID state created on first use, and the local client player gets
     * the shared client state; other client-side players are ignored.
     */
    public static void tick(Player player, ItemStack charmStack) {
        if (player instanceof ServerPlayer) {
            tickState(player, charmStack, SERVER_STATES.computeIfAbsent(player.getUUID(), u -> new TrickState()), true);
        } else if (player.level().isClientSide && player == Minecraft.getInstance().player) {
            tickState(player, charmStack, CLIENT_STATE, false);
            clientTickHandled = true;
            tickActiveThisFrame = true;
        }
    }

    /**
     * Ends tracking early and settles any flight in progress. On the server the score is banked
     * and the state removed, so the next tick starts fresh. On the client the state is reset first
     * and the settle display is set afterwards, because resetState also clears settleScore and
     * settleTicks.
     */
    public static void cancel(LivingEntity entity, ItemStack charmStack) {
        if (entity == null) return;
        if (entity instanceof ServerPlayer) {
            TrickState state = SERVER_STATES.get(entity.getUUID());
            if (state != null && state.airborne && state.flightBase > 0) {
                int finalScore = Math.round(state.flightBase * state.multiplier);
                if (finalScore > 0) {
                    settle((ServerPlayer) entity, charmStack, finalScore);
                }
            }
            SERVER_STATES.remove(entity.getUUID());
        } else if (entity.level().isClientSide && entity == Minecraft.getInstance().player) {
            int finalScore = -1;
            if (CLIENT_STATE.airborne && CLIENT_STATE.flightBase > 0) {
                finalScore = Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.multiplier);
            }
            resetState(CLIENT_STATE);
            if (finalScore > 0) {
                CLIENT_STATE.settleScore = finalScore;
                CLIENT_STATE.settleTicks = SETTLE_TICKS;
            }
        }
    }

    public static void onPlayerLogout(UUID playerId) {
        SERVER_STATES.remove(playerId);
    }

    /**
     * Runs once per client tick. If the charm did not tick but the client was still airborne, the
     * flight is closed out for display. settleTicks counts down here only when tickState did not
     * already decrement it, which avoids a double decrement.
     */
    public static void clientTick() {
        if (!tickActiveThisFrame && CLIENT_STATE.airborne) {
            int finalScore = CLIENT_STATE.flightBase > 0
                    ? Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.multiplier) : -1;
            resetState(CLIENT_STATE);
            if (finalScore > 0) {
                CLIENT_STATE.settleScore = finalScore;
                CLIENT_STATE.settleTicks = SETTLE_TICKS;
            }
        }

        if (!clientTickHandled && CLIENT_STATE.settleTicks > 0) {
            CLIENT_STATE.settleTicks--;
        }
        clientTickHandled = false;
        tickActiveThisFrame = false;
    }

    /**
     * prev fields stay NaN until a first sample exists; a settleScore of -1 means there is nothing
     * to show.
     */
    private static final class TrickState {
        boolean airborne = false;
        int flightTicks = 0;
        double prevY = Double.NaN;
        double prevSpinYaw = Double.NaN;
        double prevSpinPitch = Double.NaN;
        int flightBase = 0;
        float multiplier = 1.0f;
        int settleScore = -1;
        int settleTicks = 0;
    }

    private static void resetState(TrickState state) {
        state.airborne = false;
        state.flightTicks = 0;
        state.prevY = Double.NaN;
        state.prevSpinYaw = Double.NaN;
        state.prevSpinPitch = Double.NaN;
        state.flightBase = 0;
        state.multiplier = 1.0f;
        state.settleScore = -1;
        state.settleTicks = 0;
    }

    /**
     * While the player rides a flying Pokémon, samples vertical speed and head rotation. After the
     * grace period it adds 3 to flightBase per tick, since Math.round(2.5) rounds up, and raises
     * the multiplier by 0.002 to 0.006, capped at 3.0. Once the player is not flying, a finished
     * flight scores round(flightBase × multiplier). Example: 100 flying ticks give 90 scored ticks
     * and base 270; at multiplier 1.2 the score is 324.
     */
    private static void tickState(Player player, ItemStack charmStack, TrickState state, boolean server) {
        // Counts down the client settle display; server states never set settleTicks.
        if (state.settleTicks > 0) {
            state.settleTicks--;
        }
        Entity vehicle = player.getVehicle();
        if (vehicle instanceof PokemonEntity pokemon && isFlying(pokemon)) {
            state.airborne = true;
            state.flightTicks++;

            double vy = 0.0;
            if (!Double.isNaN(state.prevY)) {
                // Blocks per second at 20 ticks per second; the sign is dropped, so climbs and
                // dives count alike.
                vy = Math.abs(player.getY() - state.prevY) * 20.0;
            }
            state.prevY = player.getY();

            double spinPerSec = 0.0;
            float spinYaw = player.getYRot();
            float spinPitch = player.getXRot();
            if (!Double.isNaN(state.prevSpinYaw) && !Double.isNaN(state.prevSpinPitch)) {
                // Sum of yaw and pitch change, in degrees per second.
                spinPerSec = (clampDelta(angleDelta(spinYaw, state.prevSpinYaw))
                        + clampDelta(angleDelta(spinPitch, state.prevSpinPitch))) * 20.0;
            }
            state.prevSpinYaw = spinYaw;
            state.prevSpinPitch = spinPitch;

            if (state.flightTicks <= GRACE_TICKS) {
                return;
            }

            state.flightBase += (int) Math.round(BASE_PER_TICK);

            // Example: vy 5 gives altFactor 0.5; yaw turning 9 degrees per tick is 180 per second,
            // giving spinFactor 0.2; the larger value, 0.5, yields a step of 0.004. A value below
            // its minimum gives a factor of 0.
            double altFactor = vy < ALT_MIN ? 0.0 : Math.min(vy / ALT_REF, ALT_CAP);
            double spinFactor = spinPerSec < SPIN_MIN ? 0.0 : Math.min(spinPerSec / SPIN_REF, SPIN_CAP);
            double intensity = Math.max(altFactor, spinFactor);
            if (intensity > 0.0) {
                double step = Math.min(STEP_BASE + intensity * STEP_SCALE, MAX_STEP);
                state.multiplier = (float) Math.min(state.multiplier + step, MAX_MULT);
            }
            return;
        }

        // Flight fields are cleared even when the player was not airborne, but settleScore and
        // settleTicks are kept so the client display keeps running.
        int finalScore = Math.round(state.flightBase * state.multiplier);
        if (state.airborne && finalScore > 0) {
            if (server) {
                settle((ServerPlayer) player, charmStack, finalScore);
            } else {
                state.settleScore = finalScore;
                state.settleTicks = SETTLE_TICKS;
            }
        }
        state.airborne = false;
        state.flightTicks = 0;
        state.flightBase = 0;
        state.multiplier = 1.0f;
        state.prevY = Double.NaN;
        state.prevSpinYaw = Double.NaN;
        state.prevSpinPitch = Double.NaN;
    }

    private static boolean isFlying(PokemonEntity pokemon) {
        RidingController controller = pokemon.getRidingController();
        if (controller == null) return false;
        RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> behaviour = controller.getBehaviour();
        if (behaviour == null) return false;
        ActiveRidingContext context = controller.getContext();
        if (context == null) return false;
        // A mount counts as flying only in the AIR riding style and while off the ground, so
        // touching down with an air mount ends the flight.
        return behaviour.getRidingStyle(context.getSettings(), context.getState()) == RidingStyle.AIR
                && !pokemon.onGround();
    }

    /**
     * Unsigned angle difference taken the short way round; for example, 350 and 10 give 20.
     */
    private static double angleDelta(double current, double previous) {
        double delta = Math.abs(current - previous);
        if (delta > 180.0) delta = 360.0 - delta;
        return delta;
    }

    private static double clampDelta(double delta) {
        // A jump above 100 degrees in one tick counts as 15, so sudden snaps of view add little
        // spin.
        return delta > 100.0 ? 15.0 : delta;
    }

    /**
     * Adds the score to banked progress. With a positive threshold, each full threshold becomes
     * one reward batch and the remainder stays banked. Example: threshold 1000, banked 800, score
     * 450 gives 1250, so one batch with 250 left. With a threshold of zero or less, progress only
     * grows.
     */
    private static void settle(ServerPlayer player, ItemStack charmStack, int score) {
        CompoundTag data = player.getPersistentData();
        int progress = data.getInt(PROGRESS_KEY) + score;

        TrickSettings settings = TrickRewards.get();
        int rewardCount = 0;
        if (settings.threshold() > 0) {
            rewardCount = progress / settings.threshold();
            progress %= settings.threshold();
        }

        data.putInt(PROGRESS_KEY, progress);
        syncTrickProgress(player, charmStack, progress);

        if (rewardCount > 0 && settings.rewardItem() != Items.AIR) {
            giveReward(player, settings, rewardCount);
        }
    }

    private static void syncTrickProgress(ServerPlayer player, ItemStack charmStack, int progress) {
        // Skips the item write, the accessory sync and the packet when the charm already holds
        // this value.
        int old = charmStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getInt(ITEM_KEY);
        if (old == progress) {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, charmStack,
                tag -> tag.putInt(ITEM_KEY, progress));
        AccessoriesSyncHelper.forceSync(player);
        CompoundTag syncTag = new CompoundTag();
        syncTag.putInt(ITEM_KEY, progress);
        CharmDataSyncSender.send(player, "alvovo:tiankonglvzhe", syncTag);
    }

    private static void giveReward(ServerPlayer player, TrickSettings settings, int count) {
        // The total is rewardCount per batch times the number of batches; if adding it to the
        // inventory fails, the stack is dropped at the player.
        ItemStack stack = new ItemStack(settings.rewardItem(), settings.rewardCount() * count);
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }

        Component itemName = settings.rewardItem().getDescription().copy().withStyle(ChatFormatting.GREEN);
        Component message = Component.empty()
                .append(Component.translatable("alvovo.charm.sky").withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.msg.trick_reward").withStyle(ChatFormatting.GRAY))
                .append(itemName)
                .append(Component.translatable("alvovo.msg.x").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(settings.rewardCount() * count)).withStyle(ChatFormatting.GRAY));
        NoticeManager.show(player, message);
    }

    /**
     * This getter and the ones after it read only the client state, for HUD display.
     */
    public static boolean isAirborne() {
        return CLIENT_STATE.airborne;
    }

    public static int getDisplayBase() {
        return CLIENT_STATE.flightBase;
    }

    public static float getDisplayMultiplier() {
        return CLIENT_STATE.multiplier;
    }

    public static boolean isShowingSettle() {
        // True during the 40 ticks after the client settled a positive score.
        return CLIENT_STATE.settleTicks > 0 && CLIENT_STATE.settleScore >= 0;
    }

    public static int getSettleScore() {
        return CLIENT_STATE.settleScore;
    }

    /**
     * Adds a two-line progress readout built from the value stored on the stack, such as 250/1000;
     * nothing is added when the threshold is zero or less.
     */
    public static void appendTrickTooltip(ItemStack stack, List<Component> tooltip) {
        TrickSettings settings = TrickRewards.get();
        if (settings.threshold() <= 0) return;
        int progress = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getInt(ITEM_KEY);
        tooltip.add(Component.empty()
                .append(Component.translatable("alvovo.charm.sky").withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.tip.trick_progress").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.empty()
                .append(Component.literal(String.valueOf(progress)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("/").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(settings.threshold())).withStyle(ChatFormatting.GRAY)));
    }
}
