/*
 * Ring accessory that drives SkyWalkerTracker while worn. Each accessory tick calls the tracker
 * only for a server-side player whom SkyWalkerHelper confirms is wearing the ring. Unequipping
 * cancels the tracking.
 */
package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SkyWalkerRing extends TravelerAccessory {
    public SkyWalkerRing(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void tick(ItemStack stack, SlotReference reference) {
        // Only server players are tracked, so client-side ticks never reach the tracker.
        if (reference.entity() instanceof ServerPlayer player) {
            if (!SkyWalkerHelper.isWearingRing(player)) return;
            SkyWalkerTracker.tick(player);
        }
    }

    @Override
    public void onUnequip(ItemStack stack, SlotReference reference) {
        // No server-player check here, unlike tick: cancel receives whatever entity the slot
        // reference holds.
        SkyWalkerTracker.cancel(reference.entity());
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.sky_walker").withStyle(ChatFormatting.GRAY));
    }
}
