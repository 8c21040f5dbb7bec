package com.alvovo.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Glass block of the Sky Walker rainbow bridge.
 * <p>
 * SkyWalkerTracker places it under the mount and schedules a block tick for it;
 * when that tick comes the block removes itself.
 */
public class RainbowBridgeBlock extends Block {

    public RainbowBridgeBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // UPDATE_ALL notifies the neighbours and sends the change to clients, so the bridge piece
        // vanishes for players as well as on the server.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
    }
}
