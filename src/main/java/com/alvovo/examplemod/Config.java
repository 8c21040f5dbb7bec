package com.alvovo.examplemod;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds every setting of the mod in one spec. All values are defined while the class initializes,
 * and each list or string entry passes through one of the validators at the bottom.
 */
public class Config {
    /**
     * Entries are "item_id;distance_meters;count" and must pass validateRewardEntry. For example,
     * "cobblemon:potion;100;1" gives one potion per 100 m ridden. Distances ascend so that list
     * order lines up with the white-to-orange tier colors.
     */
    public static final List<String> DEFAULT_RIDE_REWARDS = List.of(
            "cobblemon:potion;100;1",
            "cobblemon:poke_ball;500;1",
            "minecraft:diamond;1000;1",
            "cobblemon:great_ball;1500;1",
            "cobblemon:ultra_ball;2000;1"
    );

    /**
     * Matches the Traveler list except for the last tier. It is kept as a separate list so the two
     * can diverge.
     */
    public static final List<String> DEFAULT_SKY_RIDE_REWARDS = List.of(
            "cobblemon:potion;100;1",
            "cobblemon:poke_ball;500;1",
            "minecraft:diamond;1000;1",
            "cobblemon:great_ball;1500;1",
            "cobblemon:ancient_jet_ball;2000;1"
    );

    /**
     * Differs from the Traveler list only in the 2000 m tier.
     */
    public static final List<String> DEFAULT_EARTH_RIDE_REWARDS = List.of(
            "cobblemon:potion;100;1",
            "cobblemon:poke_ball;500;1",
            "minecraft:diamond;1000;1",
            "cobblemon:great_ball;1500;1",
            "cobblemon:heavy_ball;2000;1"
    );

    /**
     * Currently identical to the Traveler list but backs its own config key.
     */
    public static final List<String> DEFAULT_OCEAN_RIDE_REWARDS = List.of(
            "cobblemon:potion;100;1",
            "cobblemon:poke_ball;500;1",
            "minecraft:diamond;1000;1",
            "cobblemon:great_ball;1500;1",
            "cobblemon:ultra_ball;2000;1"
    );

    // Huanman defaults are keyed by minutes ridden rather than distance.
    public static final List<String> DEFAULT_HUANMAN_RIDE_REWARDS = List.of(
            "minecraft:coal;1;4",
            "minecraft:iron_ingot;2;2",
            "minecraft:gold_ingot;3;2",
            "minecraft:diamond;4;1",
            "cobblemon:ancient_gigaton_ball;5;1"
    );

    // Dianxin defaults: 4 lure lines mapping periods (minutes) to lure counts.
    // Order maps to the 4 rarity tiers: common / uncommon / rare / ultra-rare.
    public static final List<String> DEFAULT_DIANXIN_LURE_LINES = List.of(
            "2;1",    // Common: 1 lure every 2 min
            "10;1",   // Uncommon: 1 lure every 10 min
            "20;1",   // Rare: 1 lure every 20 min
            "30;1"    // Ultra-rare: 1 lure every 30 min
    );

    /**
     * Declared before all values that chain their define calls off it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Traveler Charm ride distance rewards. Each entry is a ride tier that, once the
     * player has ridden at least {@code distance_meters} since its last reward, grants
     * {@code count} copies of {@code item_id}. Tiers are tracked independently and
     * reset once a reward is granted. Format: "item_id;distance_meters;count"
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RIDE_REWARDS = BUILDER
            .comment("Ride distance rewards for the Traveler Charm. Each tier is tracked independently and resets after being rewarded.",
                    "Format per entry: \"item_id;distance_meters;count\"",
                    "The reward name shown is the item's own localized name.",
                    "Default: potion@100m, poke_ball@500m, diamond@1000m, great_ball@1500m, ultra_ball@2000m.",
                    "Reward name colors follow tier order: white, green, blue, purple, orange.")
            .defineListAllowEmpty("traveler.rides.rewards", DEFAULT_RIDE_REWARDS, () -> "",
                    Config::validateRewardEntry);

    /**
     * Sky Traveler ride distance rewards. Independent of the Traveler Charm's ride list.
     * Format identical to {@link #RIDE_REWARDS}: "item_id;distance_meters;count".
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SKY_RIDE_REWARDS = BUILDER
            .comment("Ride distance rewards for the Sky Traveler Charm. Independent from the Traveler Charm's own list.",
                    "Format per entry: \"item_id;distance_meters;count\"",
                    "Default: same as the Traveler Charm (potion@100m, poke_ball@500m, diamond@1000m, great_ball@1500m, ancient_jet_ball@2000m).",
                    "Reward name colors follow tier order: white, green, blue, purple, orange.")
            .defineListAllowEmpty("sky_traveler.rides.rewards", DEFAULT_SKY_RIDE_REWARDS, () -> "",
                    Config::validateRewardEntry);

    /**
     * Earth Traveler ride distance rewards. Independent of both other chest charms.
     * Format identical to {@link #RIDE_REWARDS}: "item_id;distance_meters;count".
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EARTH_RIDE_REWARDS = BUILDER
            .comment("Ride distance rewards for the Earth Traveler Charm. Independent config.",
                    "Format per entry: \"item_id;distance_meters;count\"",
                    "Default: same as the Traveler Charm (potion@100m, poke_ball@500m, diamond@1000m, great_ball@1500m, ultra_ball@2000m).",
                    "Reward name colors follow tier order: white, green, blue, purple, orange.")
            .defineListAllowEmpty("earth_traveler.rides.rewards", DEFAULT_EARTH_RIDE_REWARDS, () -> "",
                    Config::validateRewardEntry);

    /**
     * Ocean Traveler ride distance rewards. Independent of the other chest charms.
     * Format identical to {@link #RIDE_REWARDS}: "item_id;distance_meters;count".
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> OCEAN_RIDE_REWARDS = BUILDER
            .comment("Ride distance rewards for the Ocean Traveler Charm. Independent config.",
                    "Format per entry: \"item_id;distance_meters;count\"",
                    "Default: same as the Traveler Charm (potion@100m, poke_ball@500m, diamond@1000m, great_ball@1500m, ultra_ball@2000m).",
                    "Reward name colors follow tier order: white, green, blue, purple, orange.")
            .defineListAllowEmpty("ocean_traveler.rides.rewards", DEFAULT_OCEAN_RIDE_REWARDS, () -> "",
                    Config::validateRewardEntry);

    /**
     * Huanman (Slow) Traveler ride TIME rewards. Unlike the other charms these are
     * gated by accumulated minutes ridden (not distance), so slow mounts progress at
     * the same rate as fast ones. Format: "item_id;minutes;count".
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> HUANMAN_RIDE_REWARDS = BUILDER
            .comment("Ride TIME rewards for the Huanman (Slow) Traveler Charm. Independent config.",
                    "Time-based (not distance-based) so slow mounts earn rewards as fast as fast ones.",
                    "Format per entry: \"item_id;minutes;count\"",
                    "Default: coal@1min, iron_ingot@2min, gold_ingot@3min, diamond@4min, emerald@5min, x2 each.",
                    "Reward name colors follow tier order: white, green, blue, purple, orange.")
            .defineListAllowEmpty("huanman_traveler.rides.rewards", DEFAULT_HUANMAN_RIDE_REWARDS, () -> "",
                    Config::validateRewardEntry);

    /**
     * Dianxin Charm lure line configs. Each entry is "period_minutes;lures_per_trigger".
     * Must contain exactly 4 entries, mapping to the 4 rarity tiers in order:
     * common / uncommon / rare / ultra-rare.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIANXIN_LURE_LINES = BUILDER
            .comment("Dianxin Charm: 4 lure line configs, one per line \"minutes;count\" (period minutes; lures per trigger).",
                    "Must be exactly 4 entries, mapping to the 4 rarity tiers: common / uncommon / rare / ultra-rare.",
                    "Default: common 2min, uncommon 10min, rare 20min, ultra-rare 30min, each 1 lure per trigger.")
            .defineListAllowEmpty("dianxin.lure_lines", DEFAULT_DIANXIN_LURE_LINES, () -> "",
                    Config::validateLureLine);

    // ---- Trick system (Sky Traveler Charm) ----

    /**
     * Trick score required to earn one trick reward. Overflow carries over toward the
     * next reward. Trick score accumulates while airborne (riding a Pokemon) and is
     * settled on landing.
     */
    public static final ModConfigSpec.IntValue TRICK_THRESHOLD = BUILDER
            .comment("Sky Traveler Charm: trick score required for one trick reward. Overflow carries over.",
                    "Trick score accumulates while airborne (riding a Pokemon) and is settled on landing.")
            .defineInRange("sky_traveler.tricks.threshold", 10000, 1, Integer.MAX_VALUE);

    /**
     * Reward granted each time the trick threshold is reached. Format: "item_id;count"
     */
    public static final ModConfigSpec.ConfigValue<String> TRICK_REWARD = BUILDER
            .comment("Sky Traveler Charm: trick reward granted each time the threshold is reached. Format: \"item_id;count\"")
            .define("sky_traveler.tricks.reward", "cobblemon:carbos;1",
                    Config::validateItemCountEntry);

    // ---- Trick system (Earth Traveler Charm) ----

    /**
     * Trick score required to earn one Earth Traveler reward. Kept separate from
     * the Sky setting.
     */
    public static final ModConfigSpec.IntValue EARTH_TRICK_THRESHOLD = BUILDER
            .comment("Earth Traveler Charm: trick score required for one trick reward. Overflow carries over.")
            .defineInRange("earth_traveler.tricks.threshold", 10000, 1, Integer.MAX_VALUE);

    /**
     * Reward granted each time the Earth Traveler trick threshold is reached.
     * Format: "item_id;count"
     */
    public static final ModConfigSpec.ConfigValue<String> EARTH_TRICK_REWARD = BUILDER
            .comment("Earth Traveler Charm: trick reward per threshold reached. Format: \"item_id;count\"")
            .define("earth_traveler.tricks.reward", "cobblemon:iron;1",
                    Config::validateItemCountEntry);

    /**
     * Multiplier bonus added per airtime tier. The fixed tiers (1.0s, 1.8s, 2.4s,
     * 3.0s) grant 1x, 2x, 3x and 4x this value.
     */
    public static final ModConfigSpec.DoubleValue EARTH_TRICK_AIRTIME_BONUS = BUILDER
            .comment("Earth Traveler Charm: fixed multiplier bonus per airtime tier.",
                    "Airtime tiers are fixed: 1.0s adds 1x bonus, 1.8s adds 2x, 2.4s adds 3x, 3.0s adds 4x.")
            .defineInRange("earth_traveler.tricks.airtime_bonus", 0.2D, 0.0D, 3.0D);

    // ---- Trick system (Ocean Traveler Charm) ----

    /**
     * Trick score required to earn one Ocean Traveler reward. Kept separate from the
     * Sky and Earth settings.
     */
    public static final ModConfigSpec.IntValue OCEAN_TRICK_THRESHOLD = BUILDER
            .comment("Ocean Traveler Charm: trick score required for one trick reward. Overflow carries over.")
            .defineInRange("ocean_traveler.tricks.threshold", 10000, 1, Integer.MAX_VALUE);

    /**
     * Reward granted each time the Ocean Traveler trick threshold is reached.
     * Format: "item_id;count"
     */
    public static final ModConfigSpec.ConfigValue<String> OCEAN_TRICK_REWARD = BUILDER
            .comment("Ocean Traveler Charm: trick reward per threshold reached. Format: \"item_id;count\"")
            .define("ocean_traveler.tricks.reward", "cobblemon:dive_ball;1",
                    Config::validateItemCountEntry);

    /**
     * Multiplier bonus added per breach airtime tier. The fixed tiers (0.5s, 1.0s,
     * 1.5s, 2.0s) grant 1x, 2x, 3x and 4x this value.
     */
    public static final ModConfigSpec.DoubleValue OCEAN_TRICK_AIRTIME_BONUS = BUILDER
            .comment("Ocean Traveler Charm: fixed multiplier bonus per breach airtime tier.",
                    "Airtime tiers are fixed: 0.5s adds 1x bonus, 1.0s adds 2x, 1.5s adds 3x, 2.0s adds 4x.")
            .defineInRange("ocean_traveler.tricks.airtime_bonus", 0.2D, 0.0D, 3.0D);

    // ---- Trick system (Huanman Traveler Charm) ----

    /**
     * Trick score required to earn one Huanman reward. Kept independent from the sky threshold.
     */
    public static final ModConfigSpec.IntValue HUANMAN_TRICK_THRESHOLD = BUILDER
            .comment("Huanman (Slow) Traveler Charm: trick score required for one trick reward. Overflow carries over.")
            .defineInRange("huanman_traveler.tricks.threshold", 10000, 1, Integer.MAX_VALUE);

    /**
     * Reward granted each time the Huanman threshold is reached. Format: "item_id;count"
     */
    public static final ModConfigSpec.ConfigValue<String> HUANMAN_TRICK_REWARD = BUILDER
            .comment("Huanman (Slow) Traveler Charm: trick reward per threshold reached. Format: \"item_id;count\"")
            .define("huanman_traveler.tricks.reward", "cobblemon:exp_candy_m;1",
                    Config::validateItemCountEntry);

    /**
     * Huanman Shift cooldown in seconds. Pressing Shift mid-round grants
     * +100 base and +0.02 multiplier, at most once per cooldown.
     */
    public static final ModConfigSpec.DoubleValue HUANMAN_TRICK_SHIFT_COOLDOWN = BUILDER
            .comment("Huanman (Slow) Traveler Charm: minimum seconds between two Shift bonuses.",
                    "Pressing Shift mid-round grants +100 base and +0.02 multiplier, at most once per this many seconds.")
            .defineInRange("huanman_traveler.tricks.shift_cooldown", 1.0D, 0.05D, 60.0D);

    /** Horizontal anchor for the Steal button on the screen. */
    public enum StealButtonHAnchor { LEFT, CENTER, RIGHT }
    /** Vertical anchor for the Steal button on the screen. */
    public enum StealButtonVAnchor { TOP, MIDDLE, BOTTOM }

    // ---- Rocket Grunt Mask (Steal button) ----

    /** Whether the Steal button is shown at all while wearing the mask. */
    public static final ModConfigSpec.BooleanValue STEAL_BUTTON_ENABLED = BUILDER
            .comment("Show the Steal button in battle while wearing the Rocket Grunt Mask.")
            .define("rocket.steal_button.enabled", true);

    /** Horizontal anchor point of the Steal button on the screen. */
    public static final ModConfigSpec.EnumValue<StealButtonHAnchor> STEAL_BUTTON_H_ANCHOR = BUILDER
            .comment("Horizontal anchor of the Steal button: LEFT / CENTER / RIGHT of the screen.")
            .defineEnum("rocket.steal_button.h_anchor", StealButtonHAnchor.RIGHT);

    /** Vertical anchor point of the Steal button on the screen. */
    public static final ModConfigSpec.EnumValue<StealButtonVAnchor> STEAL_BUTTON_V_ANCHOR = BUILDER
            .comment("Vertical anchor of the Steal button: TOP / MIDDLE / BOTTOM of the screen.")
            .defineEnum("rocket.steal_button.v_anchor", StealButtonVAnchor.MIDDLE);

    /** Extra horizontal nudge on top of the anchor, in GUI-scaled pixels. */
    public static final ModConfigSpec.IntValue STEAL_BUTTON_OFFSET_X = BUILDER
            .comment("Extra horizontal offset (GUI-scaled pixels) added to the Steal button. Positive = right.")
            .defineInRange("rocket.steal_button.offset_x", 0, -4096, 4096);

    /** Extra vertical nudge on top of the anchor, in GUI-scaled pixels. */
    public static final ModConfigSpec.IntValue STEAL_BUTTON_OFFSET_Y = BUILDER
            .comment("Extra vertical offset (GUI-scaled pixels) added to the Steal button. Positive = down.",
                    "Default (0) with v_anchor=MIDDLE places it at the vertical middle of the right edge.")
            .defineInRange("rocket.steal_button.offset_y", 0, -4096, 4096);

    /**
     * Species that cannot be stolen with the mask. Empty (the default) means no
     * restrictions. Entries are species identifiers in "namespace:path" form
     * (e.g. "cobblemon:mewtwo"), matched against the target's species resource id.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> STEAL_UNCATCHABLE = BUILDER
            .comment("Pok\u00e9mon species that CANNOT be stolen with the Rocket Grunt Mask.",
                    "Format per entry: \"cobblemon:species_id\" (e.g. cobblemon:mewtwo).",
                    "Empty list = no restrictions.",
                    "Entries are matched against the target's species resource id.")
            .defineListAllowEmpty("rocket.steal.uncatchable", List.of(), () -> "",
                    Config::validateSpeciesId);

    /**
     * Must stay below every definition. Static fields initialize in textual order, so a value
     * defined after this line would run its define call only after build().
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Reads a config value, returning {@code fallback} if reading it throws
     * {@link IllegalStateException}, as happens before the config is loaded.
     */
    public static <T> T safeGet(Supplier<T> getter, T fallback) {
        // Only IllegalStateException is caught. Any other exception from the getter still
        // propagates to the caller.
        try {
            // Reading a config value throws IllegalStateException before the config is loaded.
            return getter.get();
        } catch (IllegalStateException ignored) {
            // The caller picks the fallback, usually the same default the spec declares.
            return fallback;
        }
    }
    
    /**
     * Entry validator for the uncatchable species list.
     */
    private static boolean validateSpeciesId(final Object obj) {
        // matches() tests the whole string. The namespace is lowercase letters, digits, '_', '.'
        // and '-', and the path also allows '/'. "cobblemon:mewtwo" passes, while
        // "Cobblemon:Mewtwo" or a bare "mewtwo" fails.
        return obj instanceof String s && s.matches("[a-z0-9_.-]+:[a-z0-9_./-]+");
    }

    /**
     * Validates "item_id;amount;count" for every ride reward list. Non-strings are rejected.
     */
    private static boolean validateRewardEntry(final Object obj) {
        // The config layer passes entries as Object, so a non-string value fails here.
        if (!(obj instanceof String s)) return false;

        // String.split drops trailing empty fields, so a trailing ';' does not add a part.
        String[] parts = s.split(";");
        // Needs exactly item, amount and count. An entry like "minecraft:diamond;1000" has two
        // parts and is rejected.
        if (parts.length != 3) return false;

        // One catch covers both parses. A non-numeric or int-overflowing field, such as "x" or
        // "3000000000", rejects the whole entry.
        try {
            // The middle field is meters for the distance lists and minutes for the Huanman list.
            // Zero or negative is rejected in both cases. Surrounding spaces are allowed because
            // of trim.
            if (Integer.parseInt(parts[1].trim()) <= 0) return false;
            // Count must be at least 1. There is no upper bound beyond int range.
            if (Integer.parseInt(parts[2].trim()) <= 0) return false;
        } catch (NumberFormatException e) {
            return false;
        }

        // The numbers are checked first, so only well-formed entries reach the registry lookup.
        // The id must name an item present in the built-in item registry.
        return BuiltInRegistries.ITEM.containsKey(
                ResourceLocation.tryParse(parts[0].trim()));
    }

    /**
     * Validates "item_id;count" for the single trick reward strings.
     */
    private static boolean validateItemCountEntry(final Object obj) {
        // A non-string value fails before parsing.
        if (!(obj instanceof String s)) return false;

        // Trailing empty fields are dropped here too, so "minecraft:diamond;1;" still splits into
        // two parts.
        String[] parts = s.split(";");
        // Exactly id and count are required. A three-field ride-style entry is rejected here.
        if (parts.length != 2) return false;

        try {
            // Count must be at least 1. No upper bound is checked.
            if (Integer.parseInt(parts[1].trim()) <= 0) return false;
        } catch (NumberFormatException e) {
            // A non-numeric or int-overflowing count rejects the entry.
            return false;
        }

        // Same registry requirement as validateRewardEntry: the id must name a registered item.
        return BuiltInRegistries.ITEM.containsKey(
                ResourceLocation.tryParse(parts[0].trim()));
    }

    /** Validates a Dianxin lure line: "period_minutes;lures_per_trigger". Period must be
     *  1..1789569; lures 1..100. */
    private static boolean validateLureLine(final Object obj) {
        // A non-string value fails before any parsing.
        if (!(obj instanceof String s)) return false;
        // The regex allows only ASCII digits on both sides of exactly one ';'. That rules out
        // signs, spaces and extra fields, so the split below always yields two parts.
        if (!s.matches("\\d+;\\d+")) return false;
        // Safe to index parts[0] and parts[1]: the regex has already guaranteed exactly two
        // fields.
        String[] parts = s.split(";");
        // Parsing can still throw for digit runs too large for an int, so it stays inside a try.
        try {
            // A run of digits too long for an int, such as "3000000000;1", still passes the regex.
            // It throws here and is rejected by the catch.
            int period = Integer.parseInt(parts[0].trim());
            // Both bounds are inclusive, so "1;1" and "1789569;100" are the extreme valid lines.
            if (period < 1 || period > 1789569) return false;
            // The lure count is parsed only after the period is found in range.
            int lures = Integer.parseInt(parts[1].trim());
            // At most 100 lures per trigger; zero is rejected.
            if (lures < 1 || lures > 100) return false;
        } catch (NumberFormatException e) {
            // Reached only through int overflow, since the regex already excludes every other
            // malformed form.
            return false;
        }
        // Both fields are within their ranges. The fixed count of four entries is not enforced per
        // entry.
        return true;
    }
}
