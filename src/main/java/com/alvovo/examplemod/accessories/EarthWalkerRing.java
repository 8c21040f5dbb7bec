/*
 * Ring accessory with no per-tick behaviour; apart from its constructor, it only adds a gray
 * translated description line to the tooltip.
 */
package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 大地行者戒指 — 骑乘钢/地/岩系宝可梦时生效（判定见 EarthWalkerHelper）
 */
public class EarthWalkerRing extends TravelerAccessory {

    public EarthWalkerRing(Item.Properties properties) {
        super(properties);
    }

    /**
     * Left empty on purpose, so wearing the ring starts no per-tick work of its own, unlike the
     * charm's tracker calls.
     */
    @Override
    public void tick(ItemStack stack, SlotReference reference) {
        // 无每 tick 逻辑
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.earth_walker")
                .withStyle(ChatFormatting.GRAY));
    }
}
