// Stand-in for Cobblemon's SpawnBaitInfluence: bait effects raise rare buckets (rarity_bucket) or species of a type (typing).
package com.cobblemon.mod.common.api.spawning.influence;

import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class SpawnBaitInfluence implements SpawningInfluence {
    private final List<SpawnBait.Effect> effects;

    public SpawnBaitInfluence(List<SpawnBait.Effect> effects, Function2<Level, BlockPos, Unit> onUsed) {
        this.effects = effects;
    }

    @Override
    public void affectBucketWeights(Map<SpawnBucket, Float> bucketWeights) {
        for (SpawnBait.Effect e : effects) {
            if (!e.getType().getPath().equals("rarity_bucket")) continue;
            bucketWeights.replaceAll((b, w) -> b.getName().equals("common") ? w : w * (float) (1 + e.getValue()));
        }
    }

    @Override
    public float affectWeight(SpawnDetail detail, float weight) {
        for (SpawnBait.Effect e : effects) {
            if (!e.getType().getPath().equals("typing") || e.getSubcategory() == null) continue;
            String type = e.getSubcategory().getPath();
            ElementalType a = detail.getSpecies().getStandardForm().getPrimaryType();
            ElementalType b = detail.getSpecies().getStandardForm().getSecondaryType();
            if (a != null && a.getName().equals(type) || b != null && b.getName().equals(type)) weight *= (float) (1 + e.getValue());
        }
        return weight;
    }
}
