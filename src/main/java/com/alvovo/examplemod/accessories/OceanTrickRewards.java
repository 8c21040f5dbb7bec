package com.alvovo.examplemod.accessories;

import com.alvovo.examplemod.Config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Reads and caches the Ocean Traveler Charm's trick-reward settings from the config.
 * The cache is parsed on first use and cleared with {@link #invalidate()}.
 */
public final class OceanTrickRewards {

    /** Parsed trick-reward settings; null until first read or after invalidation. */
    private static OceanTrickSettings cached;

    private OceanTrickRewards() {
    }

    /**
     * The parsed record is shared by every caller until invalidate() clears it, so config changes
     * take effect only after that call.
     */
    public static OceanTrickSettings get() {
        if (cached == null) {
            cached = parse();
        }
        return cached;
    }

    public static void invalidate() {
        cached = null;
    }

    /** Reads and parses the configured values; called only when the cache is cold. */
    private static OceanTrickSettings parse() {
        int threshold = Config.safeGet(Config.OCEAN_TRICK_THRESHOLD::get, 10000);

        Item rewardItem = Items.AIR;
        int rewardCount = 0;
        // The expected format is "id;count". A value without exactly one ';' leaves AIR and count
        // 0, so no reward item is given.
        String[] parts = Config.safeGet(Config.OCEAN_TRICK_REWARD::get, "cobblemon:dive_ball;1")
                .split(";");
        if (parts.length == 2) {
            // An unknown id resolves to AIR, and an AIR reward is never handed out.
            rewardItem = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(parts[0].trim()));
            if (rewardItem != Items.AIR) {
                try {
                    // A count that does not parse as an integer falls back to 0.
                    rewardCount = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    rewardCount = 0;
                }
            }
        }

        double airtime = Config.safeGet(Config.OCEAN_TRICK_AIRTIME_BONUS::get, 0.2D);

        return new OceanTrickSettings(threshold, rewardItem, rewardCount, airtime);
    }
}
