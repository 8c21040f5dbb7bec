/*
 * Ties this accessory to two shared trackers while it is worn. Each tick passes the wearing player
 * and stack to SlowTrickTracker, and on the server also to RideTimeRewardTracker under the HUANMAN
 * key. Equipping resets the entity's trick state, and unequipping passes both entity and stack to
 * the tracker. The tooltip is built in a fixed order: parent text, ride-time progress, a blank
 * line, trick info, then an italic footer.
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
 * Huanman traveler charm — 绝技逻辑在 {@link SlowTrickTracker}，
 * 骑乘时长奖励走进度键 {@link RideTimeRewardTracker#HUANMAN}。
 */
public class HuanmanTravelerCharm extends TravelerAccessory {
    public HuanmanTravelerCharm(Item.Properties properties) { super(properties); }

    public void tick(ItemStack stack, SlotReference reference) {
        // Player matches both client and server player instances, so trick ticking runs on both
        // sides.
        if (reference.entity() instanceof Player p) {
            SlowTrickTracker.tick(p, stack);
        }
        // Only ServerPlayer passes this check, so ride-time rewards are counted on the server
        // alone.
        if (reference.entity() instanceof ServerPlayer sp) {
            RideTimeRewardTracker.tick(sp, stack, RideTimeRewardTracker.HUANMAN);
        }
    }

    public void onEquip(ItemStack stack, SlotReference reference) {
        // Reset takes only the entity, so any stale trick state from an earlier wearing is cleared
        // before ticking starts.
        SlowTrickTracker.reset(reference.entity());
    }

    public void onUnequip(ItemStack stack, SlotReference reference) {
        SlowTrickTracker.onUnequip(reference.entity(), stack);
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.slow").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Calling super first keeps the parent's lines, including appendDescription output, above
        // the progress and trick sections.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        RideTimeRewardTracker.appendProgressTooltip(stack, RideTimeRewardTracker.HUANMAN, tooltipComponents);
        tooltipComponents.add(Component.empty());
        SlowTrickTracker.appendTrickTooltip(stack, tooltipComponents);
        tooltipComponents.add(Component.translatable("alvovo.desc.slow_footer")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
