/*
 * Ties this accessory to OceanTrickTracker and RideRewardTracker while it is worn. Each tick
 * passes the player and stack to the trick tracker, and on the server only also credits ride
 * rewards under the OCEAN_TRAVELER key. There is no equip hook. Unequipping cancels the trick for
 * that entity and stack. The tooltip shows parent text, ride progress, a blank line, then trick
 * info.
 */
package com.alvovo.examplemod.accessories;

import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Ocean traveler charm — 绝技逻辑在 {@link OceanTrickTracker}，
 * 骑乘奖励走进度键 {@link RideRewardTracker#OCEAN_TRAVELER}。
 */
public class OceanTravelerCharm extends TravelerAccessory {
    public OceanTravelerCharm(Item.Properties properties) { super(properties); }

    public void tick(ItemStack stack, SlotReference reference) {
        // Matches client and server players alike, so the trick tracker ticks on both sides.
        if (reference.entity() instanceof Player p) {
            OceanTrickTracker.tick(p, stack);
        }
        // Reward progress is tracked only for server-side players.
        if (reference.entity() instanceof ServerPlayer sp) {
            RideRewardTracker.tick(sp, stack, RideRewardTracker.OCEAN_TRAVELER);
        }
    }

    public void onUnequip(ItemStack stack, SlotReference reference) {
        // Cancelling on removal stops an active trick from continuing once the charm leaves the
        // slot.
        OceanTrickTracker.cancel(reference.entity(), stack);
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.ocean")
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        RideRewardTracker.appendProgressTooltip(stack, RideRewardTracker.OCEAN_TRAVELER, tooltipComponents);
        tooltipComponents.add(Component.empty());
        OceanTrickTracker.appendTrickTooltip(stack, tooltipComponents);
    }

}
