/*
 * Shared helpers for the charm. They find whether and where an entity wears it, decide which
 * stacks count as bait, and read the berries kept in the charm's bundle-contents data component
 * for game logic and tooltips. Logout cleanup is forwarded to DianxinLureTracker.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.api.fishing.SpawnBaitEffects;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotEntryReference;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

/**
 * 点心吊坠共享工具类。
 */
public final class DianxinHelper {

    private DianxinHelper() {}

    /**
     * Number of berry lines the tooltip always prints, each either filled or marked empty.
     */
    public static final int MAX_BERRY_TYPES = 3;
    /**
     * Item tag alvovo:dianxin_seasonings; anything in it counts as bait alongside the fishing
     * baits Cobblemon recognises.
     */
    public static final TagKey<Item> SEASONING_TAG = TagKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("alvovo", "dianxin_seasonings")
    );

    public static boolean isWearingCharm(LivingEntity entity) {
        if (entity == null) return false;
        AccessoriesCapability cap = AccessoriesCapability.get(entity);
        // False when the entity has no accessories capability.
        return cap != null && cap.isEquipped(ModItems.DIANXIN_LVZHE.get());
    }

    public static ItemStack getWornCharmStack(LivingEntity entity) {
        if (entity == null) return ItemStack.EMPTY;
        AccessoriesCapability cap = AccessoriesCapability.get(entity);
        if (cap == null) return ItemStack.EMPTY;

        // Only the first equipped charm is used if several are worn; a missing or empty stack
        // yields ItemStack.EMPTY, never null.
        SlotEntryReference entry = cap.getFirstEquipped(ModItems.DIANXIN_LVZHE.get());
        return entry != null && entry.stack() != null && !entry.stack().isEmpty()
                ? entry.stack()
                : ItemStack.EMPTY;
    }

    public static boolean isBait(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        // Null and empty stacks are never bait.
        return SpawnBaitEffects.isFishingBait(stack) || stack.is(SEASONING_TAG);
    }

    public static boolean hasAnyBerry(ItemStack charmStack) {
        if (charmStack == null || charmStack.isEmpty()) return false;
        // A charm without the component is treated as holding nothing.
        BundleContents contents = charmStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        return !contents.isEmpty();
    }

    public static List<ItemStack> getStoredBerries(ItemStack charmStack) {
        List<ItemStack> result = new ArrayList<>();
        if (charmStack == null || charmStack.isEmpty()) return result;

        BundleContents contents = charmStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        for (ItemStack berry : contents.items()) {
            // Copies let callers change the returned stacks without altering the charm's stored
            // contents.
            result.add(berry.copy());
        }
        return result;
    }

    /**
     * Always adds a header plus MAX_BERRY_TYPES lines. For example, two stored stacks give two
     * "name xcount" lines and then one empty marker. Stacks beyond the third are not listed.
     */
    public static void appendStoredBerriesTooltip(ItemStack charmStack, List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.dianxin.stored_header")
                .withStyle(ChatFormatting.GRAY));

        BundleContents contents = charmStack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        List<ItemStack> items = new ArrayList<>();
        // Copied into a list so entries can be read by index.
        contents.items().forEach(items::add);

        for (int i = 0; i < MAX_BERRY_TYPES; i++) {
            MutableComponent line = Component.empty();
            line.append(Component.literal("  "));

            if (i < items.size()) {
                ItemStack berry = items.get(i);
                line.append(berry.getHoverName().copy().withStyle(ChatFormatting.WHITE));
                // The count follows the name, so a stack of 5 reads "name x5".
                line.append(Component.literal(" x" + berry.getCount()).withStyle(ChatFormatting.GRAY));
            } else {
                line.append(Component.translatable("alvovo.dianxin.stored_empty")
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            tooltip.add(line);
        }
    }

    /**
     * Gives logout handling one entry point here that reaches the lure tracker.
     */
    public static void onPlayerLogout(UUID playerId) {
        DianxinLureTracker.onPlayerLogout(playerId);
    }
}
