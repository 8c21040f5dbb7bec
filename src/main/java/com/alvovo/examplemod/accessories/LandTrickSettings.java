package com.alvovo.examplemod.accessories;

import net.minecraft.world.item.Item;

/** 陆行绝技配置快照（不可变），由 {@link LandTrickRewards#get()} 生产 */
public record LandTrickSettings(int threshold, Item rewardItem, int rewardCount, double airtimeBonus) {}
