package com.alvovo.examplemod.accessories;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Item;

/**
 * 一条【骑乘时间奖励】：累计骑乘满 {@code minutes} 分钟，发一次 {@code count} 个 {@code item}，
 * 扣除阈值后循环，周期性发奖。
 * <p>{@code minutes} 同时作 tooltip 进度百分比的分母，{@code color} 给物品名上色。
 */
public record RideTimeReward(Item item, int minutes, int count, ChatFormatting color) {}
