package com.alvovo.examplemod.accessories;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Item;

/** One ride reward entry: {@code count} of {@code item} per {@code distance}
 *  travelled, shown in {@code color}. */
public record RideReward(Item item, int distance, int count, ChatFormatting color) {}
