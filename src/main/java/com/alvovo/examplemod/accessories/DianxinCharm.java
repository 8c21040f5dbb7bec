/*
 * Travel accessory that connects this charm's fishing logic to the accessory lifecycle. Each worn
 * tick is handed to DianxinLureTracker, and unequipping cancels its tracking. The tooltip adds the
 * stored berries and lure progress after the base text.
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
 * 点心吊坠——旅者装备，钓鱼增强。
 */
public class DianxinCharm extends TravelerAccessory {

    public DianxinCharm(Item.Properties properties) {
        super(properties);
    }

    public void tick(ItemStack stack, SlotReference reference) {
        // Only server-side player wearers are tracked; client copies and non-player wearers skip
        // the tracker.
        if (reference.entity() instanceof ServerPlayer player) {
            DianxinLureTracker.tick(player, stack);
        }
    }

    public void onUnequip(ItemStack stack, SlotReference reference) {
        // Cancels for any wearer, not only server players.
        DianxinLureTracker.cancel(reference.entity());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // Stored-berry lines come before lure progress, both after the base tooltip.
        DianxinHelper.appendStoredBerriesTooltip(stack, tooltipComponents);
        DianxinLureTracker.appendProgressTooltip(stack, tooltipComponents);
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.dianxin")
                .withStyle(ChatFormatting.GRAY));
    }
}
