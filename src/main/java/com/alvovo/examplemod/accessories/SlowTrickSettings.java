/*
 * Trick threshold and item reward, plus a shift cooldown in seconds.
 */
package com.alvovo.examplemod.accessories;

import net.minecraft.world.item.Item;

public record SlowTrickSettings(int threshold, Item rewardItem, int rewardCount, double shiftCooldownSeconds) {}
