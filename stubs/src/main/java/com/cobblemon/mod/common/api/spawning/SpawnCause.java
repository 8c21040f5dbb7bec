// Stand-in for Cobblemon's SpawnCause: which spawner spawns, and for which entity.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.spawner.FixedAreaSpawner;
import net.minecraft.world.entity.Entity;

public class SpawnCause {
    private final FixedAreaSpawner spawner;
    private final Entity entity;

    public SpawnCause(FixedAreaSpawner spawner, Entity entity) {
        this.spawner = spawner;
        this.entity = entity;
    }

    public FixedAreaSpawner getSpawner() { return spawner; }
    public Entity getEntity() { return entity; }
}
