/*
 * Reads the trick threshold (default 10000) and the "item;count" reward spec from Config the first
 * time get is called, and caches them as a TrickSettings. invalidate drops the cache so the next
 * get re-reads Config.
 */
package com.alvovo.examplemod.accessories;

import com.alvovo.examplemod.Config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class TrickRewards {
    private static TrickSettings cached;

    private TrickRewards() {}

    public static TrickSettings get() {
        if (cached == null) cached = parse();
        return cached;
    }

    public static void invalidate() {
        cached = null;
    }

    private static TrickSettings parse() {
        int threshold = Config.safeGet(Config.TRICK_THRESHOLD::get, 10000);

        Item item = Items.AIR;
        int count = 0;
        String raw = Config.safeGet(Config.TRICK_REWARD::get, "cobblemon:carbos;1");
        String[] parts = raw.split(";");
        // A spec without exactly two parts, or an id the registry resolves to AIR, leaves AIR with
        // count 0. A non-numeric count also becomes 0.
        if (parts.length == 2) {
            item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(parts[0].trim()));
            if (item != Items.AIR) {
                try { count = Integer.parseInt(parts[1].trim()); } catch (NumberFormatException e) { count = 0; }
            }
        }

        return new TrickSettings(threshold, item, count);
    }
}
