package com.alvovo.examplemod.accessories;

import net.minecraft.world.item.Item;

/** Snapshot of the Ocean Walker Ring's trick-reward config, ready to read. */
public record OceanTrickSettings(int threshold, Item rewardItem, int rewardCount,
                                 double airtimeBonus) {
}
