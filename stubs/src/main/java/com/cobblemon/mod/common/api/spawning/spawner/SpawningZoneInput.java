// Stand-in for Cobblemon's SpawningZoneInput: the area a spawn is calculated for, with the spots a Pokémon fits
// (a block with collision below, two air blocks).
package com.cobblemon.mod.common.api.spawning.spawner;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class SpawningZoneInput {
    private final ServerLevel level;
    private final List<BlockPos> spots = new ArrayList<>();

    public SpawningZoneInput(ServerLevel level, BlockPos centre, int horizontalRadius, int verticalRadius) {
        this.level = level;
        for (int x = -horizontalRadius; x <= horizontalRadius; x++)
            for (int y = -verticalRadius; y <= verticalRadius; y++)
                for (int z = -horizontalRadius; z <= horizontalRadius; z++) {
                    BlockPos p = centre.offset(x, y, z);
                    if (level.getBlockState(p.below()).blocksMotion() && level.getBlockState(p).isAir()
                            && level.getBlockState(p.above()).isAir()) spots.add(p);
                }
    }

    public ServerLevel getLevel() { return level; }
    public List<BlockPos> getSpots() { return spots; }
}
