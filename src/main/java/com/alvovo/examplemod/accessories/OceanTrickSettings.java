package com.alvovo.examplemod.accessories;

import net.minecraft.world.item.Item;

/** Snapshot of the Ocean Traveler Charm's trick-reward config, ready to read. */
public record OceanTrickSettings(int threshold, Item rewardItem, int rewardCount,
                                 double airtimeBonus) {
}
