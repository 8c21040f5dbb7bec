// Stand-in for Minecraft's BundleContents: the item stacks stored inside a stack (immutable).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    public static final BundleContents EMPTY = new BundleContents(List.of());
    private final List<ItemStack> items;

    public BundleContents(List<ItemStack> items) {
        List<ItemStack> copy = new ArrayList<>();
        for (ItemStack s : items) copy.add(s.copy());
        this.items = List.copyOf(copy);
    }

    public Iterable<ItemStack> items() {
        return items.stream().map(ItemStack::copy).toList();
    }

    public boolean isEmpty() { return items.isEmpty(); }

    @Override public boolean equals(Object o) {
        if (!(o instanceof BundleContents b) || b.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++)
            if (!ItemStack.matches(items.get(i), b.items.get(i))) return false;
        return true;
    }
    /**
     * Hashes by size alone, unlike the game, which hashes the stacks too. Equal contents still
     * give equal hashes.
     */
    @Override public int hashCode() { return items.size(); }
    @Override public String toString() { return "BundleContents" + items; }
}
