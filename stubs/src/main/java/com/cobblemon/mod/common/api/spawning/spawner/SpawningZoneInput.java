// Stand-in for Cobblemon's SpawningZoneInput: the area a spawn is calculated for.
package com.cobblemon.mod.common.api.spawning.spawner;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class SpawningZoneInput {
    private final ServerLevel level;
    private final BlockPos centre;
    private final int horizontalRadius;

    public SpawningZoneInput(ServerLevel level, BlockPos centre, int horizontalRadius) {
        this.level = level;
        this.centre = centre;
        this.horizontalRadius = horizontalRadius;
    }

    public ServerLevel getLevel() { return level; }
    public BlockPos getCentre() { return centre; }
    public int getHorizontalRadius() { return horizontalRadius; }
}
