// Stand-in for Cobblemon's SpawnCause: which spawner spawns, and for which entity.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.spawner.FixedAreaSpawner;
import net.minecraft.world.entity.Entity;

public class SpawnCause {
    public SpawnCause(FixedAreaSpawner spawner, Entity entity) {
    }
}
