/*
 * While the player rides a PokemonEntity that SkyWalkerHelper reports as riding and sky-walking,
 * each call to tick places a diamond of rainbow glass under the mount and schedules a block tick
 * on each new block after BRIDGE_LIFETIME_TICKS. Per-player State, kept in a concurrent map keyed
 * by UUID, fixes the floor height on the first active tick. It lowers that floor one block at most
 * every 100 ticks and keeps a running color counter so the rainbow cycle continues from tick to
 * tick. The entry is removed when the player stops qualifying, on cancel or on logout, so the next
 * ride measures a fresh height.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.ModBlocks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class SkyWalkerTracker {
    /**
     * Delay handed to scheduleTick for every glass block that placeGlass puts down.
     */
    private static final int BRIDGE_LIFETIME_TICKS = 60;
    /**
     * Active ticks between descent attempts: 100 ticks, five seconds at the standard 20 ticks per
     * second.
     */
    private static final int DESCEND_INTERVAL_TICKS = 100;

    /**
     * Color order of the cycle; placeGlass indexes it modulo its length of 7, so a counter of 9
     * picks index 2, yellow. canDescendInto also treats any of these blocks as passable.
     */
    private static final BlockState[] RAINBOW_GLASS = {
        ModBlocks.RAINBOW_RED.get().defaultBlockState(),
        ModBlocks.RAINBOW_ORANGE.get().defaultBlockState(),
        ModBlocks.RAINBOW_YELLOW.get().defaultBlockState(),
        ModBlocks.RAINBOW_GREEN.get().defaultBlockState(),
        ModBlocks.RAINBOW_CYAN.get().defaultBlockState(),
        ModBlocks.RAINBOW_BLUE.get().defaultBlockState(),
        ModBlocks.RAINBOW_PURPLE.get().defaultBlockState(),
    };

    /**
     * Per-player floor state; initialized stays false until the first active tick captures the
     * height.
     */
    private static final class State {
        int initialY = 0;
        int targetY = 0;
        int descendTicks = 0;
        int colorIndex = 0;
        boolean initialized = false;
    }

    private static final Map<UUID, State> SERVER_STATES = new ConcurrentHashMap<>();

    private SkyWalkerTracker() {}

    public static void tick(ServerPlayer player) {
        // The pattern binds mount only when the vehicle is a PokemonEntity; no vehicle, another
        // vehicle type or a mount that isn't sky-walking clears the entry.
        if (player.getVehicle() instanceof PokemonEntity mount && SkyWalkerHelper.isRidingAndSkyWalking(mount)) {
            tickActive(player, mount);
        } else {
            SERVER_STATES.remove(player.getUUID());
        }
    }

    private static void tickActive(ServerPlayer player, PokemonEntity mount) {
        State state = SERVER_STATES.computeIfAbsent(player.getUUID(), u -> new State());

        Level level = mount.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        // The floor is taken one block below the mount's block position, so a mount at y=120 gets
        // glass at 119. After this targetY only ever decreases and never follows the mount upward.
        if (!state.initialized) {
            state.initialY = mount.getBlockY() - 1;
            state.targetY = state.initialY;
            state.initialized = true;
        }

        state.descendTicks++;
        // The counter resets whether or not the descent succeeds. A drop needs the new level to
        // stay above the minimum build height and the single block under the mount's column to be
        // air or rainbow glass; anything solid holds the floor where it is.
        if (state.descendTicks >= DESCEND_INTERVAL_TICKS) {
            state.descendTicks = 0;
            if (state.targetY - 1 > level.getMinBuildHeight() &&
                canDescendInto(serverLevel, mount.getBlockX(), mount.getBlockZ(), state.targetY - 1)) {
                state.targetY--;
            }
        }

        // Runs every active tick, refilling any cell of the diamond that has become empty.
        placeGlass(serverLevel, mount, state, state.targetY);
    }

    private static boolean canDescendInto(ServerLevel level, int x, int z, int y) {
        BlockState existing = level.getBlockState(new BlockPos(x, y, z));
        if (existing.isAir()) return true;
        for (BlockState glass : RAINBOW_GLASS) {
            if (existing.is(glass.getBlock())) return true;
        }
        return false;
    }

    private static void placeGlass(ServerLevel level, PokemonEntity mount, State state, int genY) {
        int baseX = mount.getBlockX();
        int baseZ = mount.getBlockZ();
        int color = state.colorIndex;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Keeps only cells within Manhattan distance 2 of the center, which gives a
                // 13-block diamond.
                if (Math.abs(dx) + Math.abs(dz) > 2) continue;
                BlockPos pos = new BlockPos(baseX + dx, genY, baseZ + dz);
                // Occupied cells, including glass placed on earlier ticks, are skipped and don't
                // advance the color.
                if (!level.isEmptyBlock(pos)) continue;

                BlockState glass = RAINBOW_GLASS[color % RAINBOW_GLASS.length];
                color++;
                level.setBlock(pos, glass, Block.UPDATE_ALL);
                level.scheduleTick(pos, glass.getBlock(), BRIDGE_LIFETIME_TICKS);
            }
        }
        // Saved back so the next tick continues the cycle where this one stopped.
        state.colorIndex = color;
    }

    public static void cancel(LivingEntity entity) {
        // A null entity is ignored.
        if (entity != null) SERVER_STATES.remove(entity.getUUID());
    }

    public static void onPlayerLogout(UUID playerId) {
        if (playerId != null) {
            SERVER_STATES.remove(playerId);
        }
    }
}
