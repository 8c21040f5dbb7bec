// Stand-in for Cobblemon's SpawnBait: an item's bait effects.
package com.cobblemon.mod.common.api.fishing;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class SpawnBait {
    private final ResourceLocation item;
    private final List<Effect> effects;

    public SpawnBait(ResourceLocation item, List<Effect> effects) {
        this.item = item;
        this.effects = effects;
    }

    public ResourceLocation getItem() { return item; }
    public List<Effect> getEffects() { return effects; }

    public static class Effect {
        private final ResourceLocation type;
        private final ResourceLocation subcategory;
        private final double value;

        public Effect(ResourceLocation type, ResourceLocation subcategory, double value) {
            this.type = type;
            this.subcategory = subcategory;
            this.value = value;
        }

        public ResourceLocation getType() { return type; }
        public ResourceLocation getSubcategory() { return subcategory; }
        public double getValue() { return value; }
    }
}
