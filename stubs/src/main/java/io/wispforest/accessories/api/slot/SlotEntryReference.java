// Stand-in for Accessories' SlotEntryReference: a worn stack and the slot it is in.
package io.wispforest.accessories.api.slot;

import net.minecraft.world.item.ItemStack;

public record SlotEntryReference(SlotReference reference, ItemStack stack) {
}
