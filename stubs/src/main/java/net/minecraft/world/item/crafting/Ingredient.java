// Stand-in for Minecraft's Ingredient: accepts stacks of given items or of an item tag.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    private final Predicate<ItemStack> test;

    private Ingredient(Predicate<ItemStack> test) {
        this.test = test;
    }

    /**
     * Given no items, matches nothing; the game's empty ingredient matches empty stacks.
     */
    public static Ingredient of(Item... items) {
        List<Item> list = List.of(items);
        return new Ingredient(s -> !s.isEmpty() && list.contains(s.getItem()));
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(s -> !s.isEmpty() && s.is(tag));
    }

    @Override public boolean test(ItemStack stack) { return stack != null && test.test(stack); }
}
