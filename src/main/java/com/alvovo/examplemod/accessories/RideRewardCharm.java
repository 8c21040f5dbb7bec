/*
 * Ties the traveler charm to RideRewardTracker: each tick on the server advances the reward state
 * under the TRAVELER key, and the tooltip reads that same key back from the stack to show
 * progress.
 */
package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Traveler's charm: hands the server-side ticking to {@link RideRewardTracker}
 * and shows the reward progress in its tooltip.
 */
public class RideRewardCharm extends TravelerAccessory {

    public RideRewardCharm(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void tick(ItemStack stack, SlotReference reference) {
        // Only a ServerPlayer wearer is ticked, so client-side ticks and non-player wearers never
        // touch the tracker.
        if (reference.entity() instanceof ServerPlayer player) {
            RideRewardTracker.tick(player, stack, RideRewardTracker.TRAVELER);
        }
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.traveler").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Appends the per-reward progress lines after the base tooltip.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // Uses the same TRAVELER key as tick, so the tooltip shows exactly the progress that
        // ticking recorded.
        RideRewardTracker.appendProgressTooltip(stack, RideRewardTracker.TRAVELER, tooltipComponents);
    }
}
