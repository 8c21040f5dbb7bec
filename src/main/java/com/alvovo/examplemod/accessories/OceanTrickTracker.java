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
 * Core logic of the Ocean Traveler Charm's trick system, independent of any item class.
 *
 * While riding a Pokemon in the LIQUID riding style, a draining stamina bar arms a
 * trick flight; fast horizontal movement (sprint) keeps one going as well. Breaching
 * the water grows a tiered airtime multiplier, and sprinting or fast vertical movement
 * add a small bonus per tick. The flight settles once stamina has stopped dropping for
 * {@link #RECOVER_SETTLE_TICKS} ticks or when the ride ends; the score is
 * {@code base * multiplier}.
 */
public final class OceanTrickTracker {
    /** Persistent-data key holding the not-yet-rewarded remainder below the threshold. */
    public static final String PROGRESS_KEY = "alvovo.ocean_trick_progress";

    /** CUSTOM_DATA key used to mirror the progress onto the item for the tooltip. */
    public static final String ITEM_KEY = "ocean_trick_progress";

    /** Base flight points awarded per tick. */
    private static final double BASE_PER_TICK = 3.0;

    /** Stamina must stop dropping for this many ticks (~1 s) before the flight counts as ended. */
    private static final int RECOVER_SETTLE_TICKS = 20;

    /** Ticks the client settle display stays visible. */
    private static final int SETTLE_TICKS = 40;

    private OceanTrickTracker() {
    }

    /** Mutable per-tracker flight/trick state. */
    private static final class OceanTrickState {
        boolean active = false;
        int airtimeTicks = 0;
        int lastTier = 0;
        /**
         * tierFired is sized from TIER_SECONDS and the tier loop indexes TIER_COUNTS and
         * TIER_DECAY by the same index, so all three arrays must stay the same length.
         */
        boolean[] tierFired = new boolean[TIER_SECONDS.length];
        int recoverTicks = 0;
        /**
         * Starts full so that the first reading below 1.0 already counts as draining.
         */
        float prevStamina = 1.0f;
        int flightBase = 0;
        float targetMultiplier = 1.0f;
        float multiplier = 1.0f;
        /**
         * -1 means there is no score to show; isShowingSettle requires a value of at least 0.
         */
        int settleScore = -1;
        int settleTicks = 0;
        /** True while the mount moves fast enough to count as sprinting. */
        boolean sprintActive = false;
        /** Highest horizontal speed (blocks/second) seen while riding. The sprint threshold
         *  is a fraction of this instead of a fixed speed. */
        float maxSpeed = 0.0f;
        /** Last mount position with Y zeroed out (horizontal movement only). */
        Vec3 prevPos = null;
        /** Last mount Y; NaN = no sample yet. */
        double prevY = Double.NaN;
    }

    /** Cap on the target multiplier. */
    private static final double MAX_MULT = 3.0;
    /** Exponential smoothing factor towards the target multiplier per tick (display). */
    private static final double DISPLAY_RATE = 0.25;

    /** Airtime tiers in seconds. The first crossing of a tier within a flight adds
     *  {@code airtimeBonus * TIER_COUNTS[i]}; later crossings add {@code TIER_DECAY[i]}. */
    private static final double[] TIER_SECONDS = {0.5, 1.0, 1.5, 2.0};
    /** Multiples of the configured airtime bonus for a tier's first crossing. */
    private static final int[] TIER_COUNTS = {1, 2, 3, 4};
    /** Reduced bonuses for re-crossing a tier within the same flight. */
    private static final double[] TIER_DECAY = {0.02, 0.1, 0.2, 0.8};

    /** Horizontal speed counts as "sprint" if it reaches this fraction of the highest
     *  speed seen while riding. */
    private static final double SPRINT_SPEED_RATIO = 0.6;

    /** Lowest sprint threshold (blocks/s), used while maxSpeed is still small. */
    private static final double SPRINT_MIN_SPEED = 1.5;

    /** Multiplier gained per sprinting tick. */
    private static final double SPRINT_STEP = 0.005;

    /** Vertical speed above this (blocks/s) earns the vertical bonus. */
    private static final double DEPTH_MIN = 0.3;

    /** Multiplier gained per tick of fast vertical movement. */
    private static final double DEPTH_STEP = 0.003;

    /** Client-side state of the local player, driving the HUD display. */
    private static final OceanTrickState CLIENT_STATE = new OceanTrickState();
    /** Per-player server state. */
    private static final Map<UUID, OceanTrickState> SERVER_STATES = new ConcurrentHashMap<>();

    /** Whether {@link #tick} already counted down the client settle display this frame. */
    private static boolean clientTickHandled = false;
    /** Whether {@link #tick} ran at all this frame on the client. */
    private static boolean tickActiveThisFrame = false;

    // ------------------------------------------------------------------
    // Server + client tick
    // ------------------------------------------------------------------

    /** Ticks the equipped charm: per-player state on the server, the shared client state
     *  for the local player. */
    public static void tick(Player player, ItemStack charmStack) {
        if (player instanceof ServerPlayer) {
            // Server state is created on a player's first tick and removed only by cancel or
            // onPlayerLogout.
            tickState(player, charmStack, SERVER_STATES
                    .computeIfAbsent(player.getUUID(), u -> new OceanTrickState()), true);
        } else if (player.level().isClientSide && player == Minecraft.getInstance().player) {
            // Only the local player drives CLIENT_STATE; ticks for other players on the client are
            // ignored.
            tickState(player, charmStack, CLIENT_STATE, false);
            // clientTick reads and clears both flags, so it must run after tick within the same
            // frame.
            clientTickHandled = true;
            tickActiveThisFrame = true;
        }
    }

    /** Settles a flight still in progress and drops the state. On the client the score
     *  only goes to the settle display. */
    public static void cancel(LivingEntity entity, ItemStack charmStack) {
        if (entity == null) {
            return;
        }
        if (entity instanceof ServerPlayer serverPlayer) {
            OceanTrickState state = SERVER_STATES.get(serverPlayer.getUUID());
            // Only a flight that earned points is settled; settle also skips a rounded score of 0.
            if (state != null && state.flightBase > 0) {
                settle(serverPlayer, charmStack, state, true);
            }
            SERVER_STATES.remove(serverPlayer.getUUID());
        } else if (entity.level().isClientSide && entity == Minecraft.getInstance().player) {
            if (CLIENT_STATE.flightBase > 0) {
                // The client only shows the score; the stored progress changes on the server
                // alone.
                int finalScore = Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.targetMultiplier);
                if (finalScore > 0) {
                    CLIENT_STATE.settleScore = finalScore;
                    CLIENT_STATE.settleTicks = SETTLE_TICKS;
                }
            }
            resetState(CLIENT_STATE);
        }
    }

    /** Drops a logged-out player's server state. */
    public static void onPlayerLogout(UUID playerId) {
        SERVER_STATES.remove(playerId);
    }

    /** Per-frame client upkeep: ends a flight that stopped being ticked and counts down the
     *  settle display when {@link #tick} did not. */
    public static void clientTick() {
        // The charm was not ticked this frame while a flight was running: move the
        // score to the settle display instead of leaving the flight open.
        if (!tickActiveThisFrame && (CLIENT_STATE.active || CLIENT_STATE.sprintActive)) {
            // Without a base there is nothing to show, so -1 keeps the settle display off.
            int finalScore = CLIENT_STATE.flightBase > 0
                    ? Math.round(CLIENT_STATE.flightBase * CLIENT_STATE.targetMultiplier) : -1;
            resetState(CLIENT_STATE);
            if (finalScore > 0) {
                CLIENT_STATE.settleScore = finalScore;
                CLIENT_STATE.settleTicks = SETTLE_TICKS;
            }
        }
        // When tick ran this frame, tickState has already counted settleTicks down; counting again
        // would halve the display time.
        if (!clientTickHandled && CLIENT_STATE.settleTicks > 0) {
            CLIENT_STATE.settleTicks--;
        }
        clientTickHandled = false;
        tickActiveThisFrame = false;
    }

    // ------------------------------------------------------------------
    // Per-state logic (server + client flavours)
    // ------------------------------------------------------------------

    /** Advances one state by a tick; leaving a LIQUID mount settles and resets it. */
    private static void tickState(Player player, ItemStack charmStack,
                                  OceanTrickState state, boolean server) {
        // The settle display counts down on every tick, whether or not the player is riding.
        if (state.settleTicks > 0) {
            state.settleTicks--;
        }

        Entity vehicle = player.getVehicle();
        // Dismounting, or a mount that is not in the LIQUID style, ends and settles the flight.
        if (!(vehicle instanceof PokemonEntity pokemon) || !isLiquid(pokemon)) {
            if (state.flightBase > 0) {
                settle(player, charmStack, state, server);
            }
            resetState(state);
            return;
        }

        // Horizontal speed this tick in blocks/second (Y excluded). The peak defines
        // the sprint threshold for this mount.
        Vec3 pos = pokemon.position();
        float curSpeed = 0.0f;
        if (state.prevPos != null) {
            double dx = pos.x - state.prevPos.x;
            double dz = pos.z - state.prevPos.z;
            // Distance per tick times 20 ticks per second. For example, 0.25 blocks in one tick
            // gives 5.0 blocks/s. The first tick after a reset has no previous position and reads
            // 0.
            curSpeed = (float) (Math.sqrt(dx * dx + dz * dz) * 20.0);
        }
        state.prevPos = new Vec3(pos.x, 0.0, pos.z);
        if (curSpeed > state.maxSpeed) {
            state.maxSpeed = curSpeed;
        }
        // A peak of 10 blocks/s gives a threshold of 6. A peak of 2 gives 1.2, which is raised to
        // the 1.5 floor.
        float sprintThreshold = (float) Math.max(SPRINT_SPEED_RATIO * state.maxSpeed, SPRINT_MIN_SPEED);

        // Vertical speed (either direction) for the vertical bonus.
        double vy = 0.0;
        if (!Double.isNaN(state.prevY)) {
            // The absolute value makes rising and diving count alike.
            vy = Math.abs(pos.y - state.prevY) * 20.0; // blocks/second
        }
        state.prevY = pos.y;

        float stamina = readStamina(pokemon);
        // Stamina dropping (and not yet empty) counts as draining.
        boolean draining = stamina > 0.001f && stamina < state.prevStamina;
        // Breached means the mount is out of the water and off the ground, so it is airborne.
        boolean breached = !pokemon.isInWater() && !pokemon.isUnderWater()
                && !pokemon.onGround();

        if (state.active) {
            // The flight ends once stamina has stopped dropping for long enough.
            if (stamina >= state.prevStamina) {
                // Equal stamina counts as recovering, so stamina that stays flat also ends the
                // flight after 20 ticks. This includes the 1.0 fallback.
                state.recoverTicks++;
            } else {
                state.recoverTicks = 0;
            }
            if (state.recoverTicks >= RECOVER_SETTLE_TICKS) {
                settle(player, charmStack, state, server);
                resetState(state);
                // The early return skips the update at the end of the method, so prevStamina is
                // stored here.
                state.prevStamina = stamina;
                return;
            }

            // Airtime tiers fire once per jump, on crossing; landing resets the jump.
            if (breached) {
                state.airtimeTicks++;
                OceanTrickSettings settings = OceanTrickRewards.get();
                // Airtime is counted in ticks, at 20 per second. For example, 10 ticks is 0.5 s,
                // which reaches the first tier.
                double airtime = state.airtimeTicks / 20.0;
                for (int i = 0; i < TIER_SECONDS.length; i++) {
                    // lastTier lets each tier fire at most once per jump, and break allows at most
                    // one tier per tick. With airtimeBonus 0.2, a first 2 s jump adds
                    // 0.2+0.4+0.6+0.8 = 2.0, which takes the target from 1.0 to the 3.0 cap.
                    if (airtime >= TIER_SECONDS[i] && state.lastTier < i + 1) {
                        state.lastTier = i + 1;
                        // A tier already fired earlier in this flight gives only its smaller
                        // TIER_DECAY amount on a later jump.
                        double amount = state.tierFired[i] ? TIER_DECAY[i]
                                : settings.airtimeBonus() * TIER_COUNTS[i];
                        state.tierFired[i] = true;
                        state.targetMultiplier = (float) Math.min(state.targetMultiplier
                                + amount, MAX_MULT);
                        break;
                    }
                }
            } else {
                // Touching water or ground starts a new jump at tier 0, but tierFired is kept for
                // the whole flight.
                state.airtimeTicks = 0;
                state.lastTier = 0;
            }
            // Vertical movement bonus, flat per tick.
            if (vy > DEPTH_MIN) {
                state.targetMultiplier = (float) Math.min(state.targetMultiplier + DEPTH_STEP,
                        MAX_MULT);
            }
        } else if (draining) {
            state.active = true;
            // A flight already running (e.g. from a sprint) keeps its multiplier.
            if (state.flightBase == 0 && !state.sprintActive) {
                state.targetMultiplier = 1.0f;
            }
            state.airtimeTicks = 0;
            state.lastTier = 0;
            state.recoverTicks = 0;
        }

        // Sprinting is tracked independently of the stamina drain.
        boolean canSprint = curSpeed >= sprintThreshold;
        if (canSprint) {
            if (!state.sprintActive) {
                state.sprintActive = true;
                // Starting a sprint restarts the settle countdown.
                state.recoverTicks = 0;
            }
            state.targetMultiplier = (float) Math.min(state.targetMultiplier + SPRINT_STEP,
                    MAX_MULT);
        } else {
            state.sprintActive = false;
        }

        if (!state.active && !state.sprintActive) {
            // Neither drain nor sprint running: stamina no longer dropping ends the flight.
            if (stamina >= state.prevStamina) {
                state.recoverTicks++;
            } else {
                state.recoverTicks = 0;
            }
            if (state.recoverTicks >= RECOVER_SETTLE_TICKS) {
                // The state resets whether or not any base was earned.
                if (state.flightBase > 0) {
                    settle(player, charmStack, state, server);
                }
                resetState(state);
                state.prevStamina = stamina;
                return;
            }
        }

        if (state.active || state.sprintActive) {
            // BASE_PER_TICK rounds to 3 points per tick. For example, 100 ticks gives a base of
            // 300, and a target of 2.0 makes the score 600.
            state.flightBase += (int) Math.round(BASE_PER_TICK);
            // The display closes 25% of the remaining gap each tick. Going from 1.0 towards 2.0 it
            // shows 1.25, then 1.4375, and so on.
            state.multiplier += (state.targetMultiplier - state.multiplier) * DISPLAY_RATE;
        }
        state.prevStamina = stamina;
    }

    /** Settles a finished flight: on the server adds {@code base * multiplier} to the stored
     *  progress and hands out a reward per full threshold; on the client only starts the
     *  settle display. Does not reset the state. */
    private static void settle(Player player, ItemStack charmStack,
                               OceanTrickState state, boolean server) {
        // The score uses the target multiplier, not the eased display value.
        int finalScore = Math.round(state.flightBase * state.targetMultiplier);
        if (finalScore <= 0) {
            return;
        }
        if (server && player instanceof ServerPlayer serverPlayer) {
            CompoundTag data = serverPlayer.getPersistentData();
            // A missing key reads as 0, so the first settle starts from an empty progress.
            int progress = data.getInt(PROGRESS_KEY) + finalScore;

            OceanTrickSettings settings = OceanTrickRewards.get();
            int rewardCount = 0;
            // A threshold of 0 or less disables rewards, and progress then keeps growing. With a
            // threshold of 10000, progress of 9500 plus 1200 gives one reward and keeps 700.
            if (settings.threshold() > 0) {
                rewardCount = progress / settings.threshold();
                progress %= settings.threshold();
            }
            data.putInt(PROGRESS_KEY, progress);

            // Progress is synced even when no reward is due, so the tooltip shows the current
            // remainder.
            syncTrickProgress(serverPlayer, charmStack, progress);

            // With an AIR reward item nothing is given, but the crossed thresholds are still
            // removed from the progress.
            if (rewardCount > 0 && settings.rewardItem() != Items.AIR) {
                giveReward(serverPlayer, settings, rewardCount);
            }
        } else {
            // Client side: show the score; the real progress arrives via the item data.
            state.settleScore = finalScore;
            state.settleTicks = SETTLE_TICKS;
        }
    }

    /** Clears all flight fields; prevStamina and the settle display are kept. */
    private static void resetState(OceanTrickState state) {
        state.active = false;
        state.airtimeTicks = 0;
        state.flightBase = 0;
        state.targetMultiplier = 1.0f;
        state.multiplier = 1.0f;
        state.lastTier = 0;
        // Clearing tierFired gives the next flight the full first-crossing bonus again.
        Arrays.fill(state.tierFired, false);
        state.recoverTicks = 0;
        state.sprintActive = false;
        // A stale peak would keep the sprint threshold too high for the next mount.
        state.maxSpeed = 0.0f;
        state.prevPos = null;
        // The next mount's first tick is a fresh sample, not a delta against the old spot.
        state.prevY = Double.NaN;
    }

    /** Whether the ridden Pokemon currently uses the LIQUID riding style. */
    private static boolean isLiquid(PokemonEntity pokemon) {
        RidingController controller = pokemon.getRidingController();
        if (controller == null) {
            return false;
        }
        RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> behaviour = controller.getBehaviour();
        if (behaviour == null) {
            return false;
        }
        ActiveRidingContext context = controller.getContext();
        if (context == null) {
            return false;
        }
        return behaviour.getRidingStyle(context.getSettings(), context.getState()) == RidingStyle.LIQUID;
    }

    /** Reads the current stamina of the ridden Pokemon; 1.0 when the stamina state is
     *  not available (then no drain is detected). */
    private static float readStamina(PokemonEntity pokemon) {
        RidingController controller = pokemon.getRidingController();
        if (controller == null || controller.getContext() == null
                || controller.getContext().getState() == null) {
            // With a 1.0 fallback, stamina never drops, so no draining is detected.
            return 1.0f;
        }
        return controller.getContext().getState().getStamina().get();
    }

    /** Writes the progress onto the charm's CUSTOM_DATA component and syncs it to the client. */
    private static void syncTrickProgress(ServerPlayer player, ItemStack charmStack, int progress) {
        int old = charmStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getInt(ITEM_KEY);
        // An unchanged value skips the item write and both syncs.
        if (old == progress) {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, charmStack,
                tag -> tag.putInt(ITEM_KEY, progress));
        AccessoriesSyncHelper.forceSync(player);
        // Also send the progress to the client directly.
        CompoundTag syncTag = new CompoundTag();
        syncTag.putInt(ITEM_KEY, progress);
        CharmDataSyncSender.send(player, "alvovo:haiyanglvzhe", syncTag);
    }

    /** Gives out {@code count} times the configured reward item and shows a notice. */
    private static void giveReward(ServerPlayer player, OceanTrickSettings settings, int count) {
        // The item total is the configured count per reward times the number of thresholds
        // crossed. For example, count 1 with 2 crossings gives 2 items.
        ItemStack stack = new ItemStack(settings.rewardItem(), settings.rewardCount() * count);
        // What does not fit in the inventory is dropped into the world instead.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }

        Component itemName = settings.rewardItem().getDescription().copy().withStyle(ChatFormatting.GREEN);
        Component message = Component.empty()
                .append(Component.translatable("alvovo.charm.ocean").withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.msg.trick_reward").withStyle(ChatFormatting.GRAY))
                .append(itemName)
                .append(Component.translatable("alvovo.msg.x").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(settings.rewardCount() * count)).withStyle(ChatFormatting.GRAY));
        NoticeManager.show(player, message);
    }

    // ------------------------------------------------------------------
    // Getters for the client-side HUD
    // ------------------------------------------------------------------

    /** Whether a trick flight is currently running (drain or sprint phase). */
    public static boolean isActive() {
        return CLIENT_STATE.active || CLIENT_STATE.sprintActive;
    }

    /** Current flight base (0 between flights). */
    public static int getDisplayBase() {
        return CLIENT_STATE.flightBase;
    }

    /** Animated display multiplier (lerps towards the target). */
    public static float getDisplayMultiplier() {
        return CLIENT_STATE.multiplier;
    }

    /** Whether the end-settle display window is running. */
    public static boolean isShowingSettle() {
        // The display needs both a running countdown and a score that has been set.
        return CLIENT_STATE.settleTicks > 0 && CLIENT_STATE.settleScore >= 0;
    }

    /** The final score of the settle display window. */
    public static int getSettleScore() {
        return CLIENT_STATE.settleScore;
    }

    // ------------------------------------------------------------------
    // Tooltip
    // ------------------------------------------------------------------

    /**
     * Appends the charm's trick progress (a header line and a progress/threshold line)
     * to the tooltip; nothing when the threshold is disabled.
     */
    public static void appendTrickTooltip(ItemStack stack, List<Component> tooltip) {
        OceanTrickSettings settings = OceanTrickRewards.get();
        if (settings.threshold() <= 0) {
            return;
        }
        // Reads the copy mirrored onto the item, not the player's persistent data.
        int progress = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getInt(ITEM_KEY);
        tooltip.add(Component.empty()
                .append(Component.translatable("alvovo.charm.ocean").withStyle(ChatFormatting.AQUA))
                .append(Component.translatable("alvovo.tip.trick_progress").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.empty()
                .append(Component.literal(String.valueOf(progress)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("/").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(settings.threshold())).withStyle(ChatFormatting.GRAY)));
    }
}
