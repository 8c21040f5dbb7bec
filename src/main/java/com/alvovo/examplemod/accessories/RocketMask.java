/*
 * Rocket-team mask accessory whose only addition to TravelerAccessory is one grey translated
 * description line in its tooltip.
 */
package com.alvovo.examplemod.accessories;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

/**
 * 火箭队头套：tooltip 追加一行灰色描述。
 */
public class RocketMask extends TravelerAccessory {

    public RocketMask(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.rocket_mask")
                .withStyle(ChatFormatting.GRAY));
    }
}
