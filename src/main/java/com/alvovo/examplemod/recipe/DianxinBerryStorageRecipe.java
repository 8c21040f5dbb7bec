/*
 * Implements a crafting recipe that accepts exactly one charm plus three single-count bait stacks
 * placed anywhere in the grid. It outputs a copy of the charm whose bundle contents hold those
 * baits. matches decides whether the grid qualifies, and assemble rescans the same grid to build
 * the result. getIngredients only advertises a charm and three tag ingredients.
 */
package com.alvovo.examplemod.recipe;

import com.alvovo.examplemod.accessories.DianxinHelper;
import com.alvovo.examplemod.accessories.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * 将 1 个饰品与 3 个诱饵合成，把诱饵存入饰品的 BUNDLE_CONTENTS。
 */
public class DianxinBerryStorageRecipe implements CraftingRecipe {
    /**
     * Stored from the constructor and only returned by category().
     */
    private final CraftingBookCategory category;

    public DianxinBerryStorageRecipe(CraftingBookCategory category) {
        this.category = category;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int charmCount = 0;
        int berryCount = 0;

        // Visits every cell. Any non-empty stack that is neither the charm nor a single bait
        // rejects the whole grid at once, so a bait stack of two also fails here.
        for (int i = 0; i < input.height(); i++) {
            for (int j = 0; j < input.width(); j++) {
                ItemStack stack = input.getItem(j, i);
                if (!stack.isEmpty()) {
                    if (stack.is(ModItems.DIANXIN_LVZHE.get())) {
                        charmCount++;
                    } else if (DianxinHelper.isBait(stack) && stack.getCount() == 1) {
                        berryCount++;
                    } else {
                        return false;
                    }
                }
            }
        }

        // Examples: charm plus two baits gives false; two charms plus three baits also gives false
        // because charmCount is 2.
        return charmCount == 1 && berryCount == 3;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        List<ItemStack> berries = new ArrayList<>();
        // assemble assumes matches already passed, so every non-charm stack found below is treated
        // as bait.
        ItemStack result = ItemStack.EMPTY;

        for (int i = 0; i < input.height(); i++) {
            for (int j = 0; j < input.width(); j++) {
                ItemStack stack = input.getItem(j, i);
                if (!stack.isEmpty()) {
                    if (stack.is(ModItems.DIANXIN_LVZHE.get())) {
                        result = stack;
                    } else {
                        berries.add(stack.copy());
                    }
                }
            }
        }

        // Copies the charm so that setting the component below does not alter the stack still in
        // the grid.
        result = result.copy();

        // 合并相同物品且组件相同的诱饵
        List<ItemStack> mergedBerries = new ArrayList<>();
        // Baits with equal item and components are summed. For example, inputs A, A, B become
        // [A×2, B×1].
        for (ItemStack berry : berries) {
            int existingIndex = -1;
            for (int i = 0; i < mergedBerries.size(); i++) {
                if (ItemStack.isSameItemSameComponents(mergedBerries.get(i), berry)) {
                    existingIndex = i;
                    break;
                }
            }
            if (existingIndex != -1) {
                ItemStack existing = mergedBerries.get(existingIndex);
                mergedBerries.set(existingIndex, existing.copyWithCount(existing.getCount() + berry.getCount()));
            } else {
                mergedBerries.add(berry.copy());
            }
        }

        // Replaces any bundle contents the charm already had rather than adding to them.
        result.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(mergedBerries));
        return result;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns a default charm with no stored baits, since the real contents depend on the
        // grid.
        return ModItems.DIANXIN_LVZHE.get().getDefaultInstance();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // A grid with fewer than four cells can still never match, because matches needs four
        // items.
        return true; // 任意形状皆可
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // The same Ingredient instance fills all three bait slots.
        Ingredient seasoningIngredient = Ingredient.of(DianxinHelper.SEASONING_TAG);

        NonNullList<Ingredient> list = NonNullList.create();
        list.add(Ingredient.of(ModItems.DIANXIN_LVZHE.get()));
        list.add(seasoningIngredient);
        list.add(seasoningIngredient);
        list.add(seasoningIngredient);
        return list;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.DIANXIN_BERRY_STORAGE.get();
    }
}
