// Stand-in for Cobblemon's EntitySpawnResult: the entities a spawn action put into the world.
package com.cobblemon.mod.common.api.spawning.detail;

import java.util.List;
import net.minecraft.world.entity.Entity;

public class EntitySpawnResult {
    private final List<Entity> entities;

    public EntitySpawnResult(List<Entity> entities) { this.entities = entities; }
    public List<Entity> getEntities() { return entities; }
}
