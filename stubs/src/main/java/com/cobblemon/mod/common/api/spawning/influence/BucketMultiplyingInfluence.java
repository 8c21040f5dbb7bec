// Stand-in for Cobblemon's BucketMultiplyingInfluence: multiplies the named buckets' weights.
package com.cobblemon.mod.common.api.spawning.influence;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import java.util.Map;

public class BucketMultiplyingInfluence implements SpawningInfluence {
    private final Map<String, Float> multipliers;

    public BucketMultiplyingInfluence(Map<String, Float> multipliers) { this.multipliers = multipliers; }

    @Override
    public void affectBucketWeights(Map<SpawnBucket, Float> bucketWeights) {
        bucketWeights.replaceAll((b, w) -> w * multipliers.getOrDefault(b.getName(), 1f));
    }
}
