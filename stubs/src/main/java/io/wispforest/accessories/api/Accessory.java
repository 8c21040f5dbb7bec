// Stand-in for Accessories' Accessory: an item worn in an accessory slot, ticked while worn.
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotReference;
import net.minecraft.world.item.ItemStack;

public interface Accessory {
    default void tick(ItemStack stack, SlotReference reference) {
    }

    default void onEquip(ItemStack stack, SlotReference reference) {
    }

    default void onUnequip(ItemStack stack, SlotReference reference) {
    }
}
