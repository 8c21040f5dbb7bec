/*
 * Reads the slow-trick settings from Config the first time get is called and caches the result
 * until invalidate clears it. The settings cover the progress threshold (default 10000), a reward
 * spec written as "item;count" and the shift cooldown in seconds (default 1.0).
 */
package com.alvovo.examplemod.accessories;

import com.alvovo.examplemod.Config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class SlowTrickRewards {
    private static SlowTrickSettings cached;

    private SlowTrickRewards() {}

    public static SlowTrickSettings get() {
        if (cached == null) cached = parse();
        return cached;
    }

    public static void invalidate() {
        cached = null;
    }

    private static SlowTrickSettings parse() {
        int threshold = Config.safeGet(Config.HUANMAN_TRICK_THRESHOLD::get, 10000);

        Item item = Items.AIR;
        int count = 0;
        String raw = Config.safeGet(Config.HUANMAN_TRICK_REWARD::get, "cobblemon:exp_candy_m;1");
        String[] parts = raw.split(";");
        // A spec that doesn't split into exactly two parts leaves AIR with count 0. When the
        // registry lookup yields AIR, the count is not parsed, and a non-numeric count falls back
        // to 0.
        if (parts.length == 2) {
            item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(parts[0].trim()));
            if (item != Items.AIR) {
                try { count = Integer.parseInt(parts[1].trim()); } catch (NumberFormatException ignored) { count = 0; }
            }
        }

        // Given in seconds; SlowTrickTracker multiplies it by 20 and rounds to get ticks.
        double shiftCd = Config.safeGet(Config.HUANMAN_TRICK_SHIFT_COOLDOWN::get, 1.0);
        return new SlowTrickSettings(threshold, item, count, shiftCd);
    }
}
