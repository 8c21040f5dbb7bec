/*
 * Earth-themed charm accessory. While it is worn, each tick drives the land trick tracker for any
 * player wearer, and the ride reward tracker under the earth traveler key for server-side wearers
 * only. Unequipping cancels a trick in progress. The hover tooltip shows the base lines, then
 * reward progress, a blank spacer and the trick details.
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

public class EarthTravelerCharm extends TravelerAccessory {

    public EarthTravelerCharm(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void tick(ItemStack stack, SlotReference reference) {
        // 戏法追踪器（所有玩家执行）
        if (reference.entity() instanceof Player player) {
            LandTrickTracker.tick(player, stack);
        }

        // 旅者奖励追踪器（仅服务端）
        if (reference.entity() instanceof ServerPlayer serverPlayer) {
            // Only server-side players reach this branch, so reward progress advances there and
            // not on the client. EARTH_TRAVELER selects which reward track this stack counts
            // toward.
            RideRewardTracker.tick(serverPlayer, stack, RideRewardTracker.EARTH_TRAVELER);
        }
    }

    /**
     * 卸下时取消进行中的戏法
     */
    @Override
    public void onUnequip(ItemStack stack, SlotReference reference) {
        LandTrickTracker.cancel(reference.entity(), stack);
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.earth")
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The base tooltip comes first so that the progress and trick lines follow it, with the
        // empty component between those two sections.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // 旅者奖励进度 tooltip
        RideRewardTracker.appendProgressTooltip(stack, RideRewardTracker.EARTH_TRAVELER, tooltipComponents);

        // 戏法 tooltip
        tooltipComponents.add(Component.empty());
        LandTrickTracker.appendTrickTooltip(stack, tooltipComponents);
    }
}
