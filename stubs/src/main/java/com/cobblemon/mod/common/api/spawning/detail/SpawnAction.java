// Stand-in for Cobblemon's SpawnAction: a chosen spawn, carried out by complete().
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;

public abstract class SpawnAction<R> {
    protected final SpawningZoneInput input;
    protected final SpawnDetail detail;

    protected SpawnAction(SpawningZoneInput input, SpawnDetail detail) {
        this.input = input;
        this.detail = detail;
    }

    public SpawnBucket getBucket() { return detail.getBucket(); }

    public abstract R complete();
}
