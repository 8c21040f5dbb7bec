// Stand-in for Minecraft's BlockState: the state of a block (one state per block here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block.properties().isAir; }
    public FluidState getFluidState() { return block.getFluidState(this); }
    /** Whether entities collide with it (solid ground). */
    public boolean blocksMotion() { return block.properties().hasCollision; }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    @Override
    public String toString() { return "BlockState{" + block + "}"; }
}
