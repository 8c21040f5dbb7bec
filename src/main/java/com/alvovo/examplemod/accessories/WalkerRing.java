/*
 * Accessory item whose tick does nothing; its own contribution is one gray translated description
 * line, added through the appendDescription hook of TravelerAccessory.
 */
package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WalkerRing extends TravelerAccessory {
    public WalkerRing(Item.Properties properties) {
        super(properties);
    }

    public void tick(ItemStack stack, SlotReference reference) {
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.walker")
                .withStyle(ChatFormatting.GRAY));
    }
}
