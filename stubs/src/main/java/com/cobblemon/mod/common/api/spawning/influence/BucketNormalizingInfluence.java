// Stand-in for Cobblemon's BucketNormalizingInfluence: flattens bucket weights, w^(1/(first + gradient*(tier-1))) for tier > 0.
package com.cobblemon.mod.common.api.spawning.influence;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import java.util.Map;

public class BucketNormalizingInfluence implements SpawningInfluence {
    private final int tier;
    private final float gradient;
    private final float first;

    public BucketNormalizingInfluence(int tier, float gradient, float first) {
        this.tier = tier;
        this.gradient = gradient;
        this.first = first;
    }

    @Override
    public void affectBucketWeights(Map<SpawnBucket, Float> bucketWeights) {
        if (tier <= 0) return;
        double exponent = 1.0 / (first + gradient * (tier - 1));
        bucketWeights.replaceAll((b, w) -> (float) Math.pow(w, exponent));
    }
}
