/*
 * Trick threshold paired with the reward item and its count.
 */
package com.alvovo.examplemod.accessories;

import net.minecraft.world.item.Item;

public record TrickSettings(int threshold, Item rewardItem, int rewardCount) {}
