// Stand-in for Minecraft's CraftingInput: a width x height grid of stacks, row by row.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class CraftingInput implements RecipeInput {
    private final int width, height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        if (items.size() != width * height) throw new IllegalArgumentException("Grid of " + width + "x" + height + " needs " + width * height + " stacks");
        this.width = width;
        this.height = height;
        this.items = List.copyOf(items);
    }

    /**
     * Keeps the grid as given; the game's of trims empty outer rows and columns.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        return new CraftingInput(width, height, items);
    }

    public int width() { return width; }
    public int height() { return height; }
    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }
}
