// Stand-in for Cobblemon's FixedAreaSpawner: spawns from a pool around a fixed point, shaped by its influences.
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class FixedAreaSpawner {
    private final List<SpawnDetail> pool;
    private final ServerLevel level;
    private final BlockPos position;
    private final int horizontalRadius;
    private final int verticalRadius;
    private final float maxPokemonPerChunk;
    private final List<SpawningInfluence> influences = new ArrayList<>();

    public FixedAreaSpawner(String name, List<SpawnDetail> pool, ServerLevel level, BlockPos position,
                            int horizontalRadius, int verticalRadius, float maxPokemonPerChunk) {
        this.pool = pool;
        this.level = level;
        this.position = position;
        this.horizontalRadius = horizontalRadius;
        this.verticalRadius = verticalRadius;
        this.maxPokemonPerChunk = maxPokemonPerChunk;
    }

    public List<SpawningInfluence> getInfluences() { return influences; }

    public SpawningZoneInput getZoneInput(SpawnCause cause) {
        return new SpawningZoneInput(level, position, horizontalRadius, verticalRadius);
    }

    // No free spot in the zone, no action. Per action: bucket weights (buckets holding details) through the
    // influences in order, a bucket by weight, then a detail of it by influenced weight.
    public List<SpawnAction<?>> calculateSpawnActionsForArea(SpawningZoneInput input, int max) {
        List<SpawnAction<?>> actions = new ArrayList<>();
        int cap = input.getSpots().isEmpty() ? 0 : Math.max(0, Math.min(max, (int) Math.ceil(maxPokemonPerChunk)));
        for (int i = 0; i < cap; i++) {
            Map<SpawnBucket, Float> weights = new LinkedHashMap<>();
            for (SpawnBucket b : CobblemonSpawnPools.INSTANCE.getBuckets()) {
                for (SpawnDetail d : pool) if (d.getBucket() == b) weights.put(b, b.getWeight());
            }
            for (SpawningInfluence inf : influences) inf.affectBucketWeights(weights);
            SpawnBucket bucket = pick(weights);
            if (bucket == null) break;
            Map<SpawnDetail, Float> detailWeights = new LinkedHashMap<>();
            for (SpawnDetail d : pool) {
                if (d.getBucket() != bucket) continue;
                float w = d.getWeight();
                for (SpawningInfluence inf : influences) w = inf.affectWeight(d, w);
                detailWeights.put(d, w);
            }
            SpawnDetail detail = pick(detailWeights);
            if (detail == null) break;
            actions.add(new PokemonSpawnAction(input, detail));
        }
        return actions;
    }

    private static <T> T pick(Map<T, Float> weights) {
        double total = 0;
        for (float w : weights.values()) total += Math.max(0, w);
        if (total <= 0) return null;
        double r = ThreadLocalRandom.current().nextDouble(total);
        T last = null;
        for (Map.Entry<T, Float> e : weights.entrySet()) {
            if (e.getValue() <= 0) continue;
            last = e.getKey();
            r -= e.getValue();
            if (r < 0) return last;
        }
        return last;
    }
}
