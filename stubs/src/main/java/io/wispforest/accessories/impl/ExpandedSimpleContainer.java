// Stand-in for Accessories' ExpandedSimpleContainer: the fixed-size list of stacks of one accessory slot.
package io.wispforest.accessories.impl;

import net.minecraft.world.item.ItemStack;

public class ExpandedSimpleContainer {
    private final ItemStack[] items;

    public ExpandedSimpleContainer(int size) {
        items = new ItemStack[size];
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack stack) {
        items[index] = stack == null ? ItemStack.EMPTY : stack;
    }
}
