// Stand-in for Cobblemon's SpawnBaitEffects: a small built-in table of berry baits and their effects.
package com.cobblemon.mod.common.api.fishing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class SpawnBaitEffects {
    /**
     * This stub has a fixed table of seven berries. Cobblemon loads its bait effects from data.
     */
    private static final Map<ResourceLocation, SpawnBait> BAITS = new HashMap<>();

    static {
        rarity("oran_berry", 0.5);
        rarity("sitrus_berry", 1.0);
        typing("cheri_berry", "fire");
        typing("chesto_berry", "water");
        typing("pecha_berry", "normal");
        typing("rawst_berry", "rock");
        typing("aspear_berry", "ice");
    }

    private SpawnBaitEffects() {}

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("cobblemon", path); }

    private static void rarity(String berry, double value) {
        register(new SpawnBait(id(berry), List.of(new SpawnBait.Effect(id("rarity_bucket"), null, value))));
    }

    private static void typing(String berry, String type) {
        register(new SpawnBait(id(berry), List.of(new SpawnBait.Effect(id("typing"), id(type), 1.0))));
    }

    public static void register(SpawnBait bait) { BAITS.put(bait.getItem(), bait); }

    public static SpawnBait getFromItemStack(ItemStack stack) {
        return stack.isEmpty() ? null : BAITS.get(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public static List<SpawnBait.Effect> getEffectsFromItemStack(ItemStack stack) {
        SpawnBait bait = getFromItemStack(stack);
        return bait == null ? List.of() : bait.getEffects();
    }

    public static boolean isFishingBait(ItemStack stack) { return getFromItemStack(stack) != null; }
}
