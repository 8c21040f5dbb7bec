// Stand-in for Minecraft's Level: blocks (fluids live in block states), entities and scheduled block ticks of one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                    ResourceLocation.withDefaultNamespace("overworld"));

    /** Block storage shared by the server level and its client copy (one integrated world). */
    public static final class WorldData {
        public final Map<BlockPos, BlockState> states = new HashMap<>();
        public long gameTime;
    }

    public final boolean isClientSide;
    protected final WorldData world;
    private final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide, WorldData world) {
        this.isClientSide = clientSide;
        this.world = world;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return world.states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the block (flags as in the game; ignored here). True when the state changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = state.isAir() ? world.states.remove(pos) : world.states.put(pos.immutable(), state);
        return old != state;
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public int getMinBuildHeight() { return -64; }
    public long getGameTime() { return world.gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /** Block ticks run on the server only; see ServerLevel. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Live entities in the order they were added (removed ones are dropped on the next tick). */
    public List<Entity> getAllEntities() { return entities; }

    public Player getPlayerByUUID(UUID uuid) {
        return getEntity(uuid) instanceof Player p ? p : null;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    /** One tick of every entity: vehicles before their passengers; then removed entities leave the level. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved() && !e.isPassenger()) tickWithPassengers(e);
        }
        entities.removeIf(Entity::isRemoved);
    }

    private void tickWithPassengers(Entity e) {
        e.tick();
        for (Entity p : new ArrayList<>(e.getPassengers())) {
            if (!p.isRemoved() && entities.contains(p)) tickWithPassengers(p);
        }
    }
}
