/*
 * Sky traveler charm that, while worn, advances trick tracking for any player wearer. For server
 * players it also advances ride-distance rewards under the SKY_TRAVELER profile. Unequipping
 * cancels only trick tracking. The tooltip stacks the inherited text, the ride progress panel, a
 * blank line and the trick panel, in that order.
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
 * 天空旅者戒指。
 * <ul>
 *   <li>佩戴时每 tick 推进 {@link TrickTracker}，卸下时取消。</li>
 *   <li>服务端每 tick 推进骑乘距离奖励（见 {@link RideRewardTracker}）。</li>
 * </ul>
 */
public class SkyTravelerCharm extends TravelerAccessory {

    public SkyTravelerCharm(Item.Properties properties) {
        super(properties);
    }

    public void tick(ItemStack stack, SlotReference reference) {
        // 所有玩家都推进特技跟踪；服务端玩家另外推进骑乘奖励。
        if (reference.entity() instanceof Player player) {
            // Any Player matches here, while the next check matches server players only, so
            // distance rewards are counted only on the server.
            TrickTracker.tick(player, stack);
        }
        if (reference.entity() instanceof ServerPlayer serverPlayer) {
            RideRewardTracker.tick(serverPlayer, stack, RideRewardTracker.SKY_TRAVELER);
        }
    }

    /**
     * Ride reward tracking has no unequip hook; its per-player snapshot is cleared only inside
     * RideRewardTracker.
     */
    public void onUnequip(ItemStack stack, SlotReference reference) {
        // 摘下戒指时取消特技跟踪。
        TrickTracker.cancel(reference.entity(), stack);
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.sky")
                .withStyle(ChatFormatting.GRAY));
    }

    /**
     * 追加骑乘奖励进度面板，空一行后再由 {@link TrickTracker#appendTrickTooltip} 追加特技面板。
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The super call comes first so the base description sits above both panels.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        RideRewardTracker.appendProgressTooltip(stack, RideRewardTracker.SKY_TRAVELER, tooltipComponents);
        tooltipComponents.add(Component.empty());
        TrickTracker.appendTrickTooltip(stack, tooltipComponents);
    }
}
