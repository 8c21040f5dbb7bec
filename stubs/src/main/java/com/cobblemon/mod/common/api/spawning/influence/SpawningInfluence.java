// Stand-in for Cobblemon's SpawningInfluence: something that changes bucket weights and detail weights.
package com.cobblemon.mod.common.api.spawning.influence;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import java.util.Map;

public interface SpawningInfluence {
    default void affectBucketWeights(Map<SpawnBucket, Float> bucketWeights) {
    }

    default float affectWeight(SpawnDetail detail, float weight) { return weight; }
}
