// Stand-in for Cobblemon's SpawnDetail: a species that may spawn, its bucket, weight and level range.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.pokemon.Species;

public class SpawnDetail {
    private final Species species;
    private final SpawnBucket bucket;
    private final float weight;
    private final int minLevel;
    private final int maxLevel;

    public SpawnDetail(Species species, SpawnBucket bucket, float weight, int minLevel, int maxLevel) {
        this.species = species;
        this.bucket = bucket;
        this.weight = weight;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    public Species getSpecies() { return species; }
    public SpawnBucket getBucket() { return bucket; }
    public float getWeight() { return weight; }
    public int getMinLevel() { return minLevel; }
    public int getMaxLevel() { return maxLevel; }
}
