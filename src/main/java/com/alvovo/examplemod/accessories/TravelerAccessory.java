package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.Accessory;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Base of the mod's wearable items: an Accessories accessory with a description tooltip.
 */
public abstract class TravelerAccessory extends Item implements Accessory {

    public TravelerAccessory(Item.Properties properties) {
        super(properties);
    }

    /** Adds this item's description lines to its tooltip. */
    protected abstract void appendDescription(List<Component> tooltip);

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        appendDescription(tooltipComponents);
    }
}
