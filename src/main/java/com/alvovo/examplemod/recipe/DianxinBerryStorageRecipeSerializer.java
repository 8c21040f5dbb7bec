/*
 * Serializes DianxinBerryStorageRecipe. Its only stored field is the crafting book category. CODEC
 * reads recipe files, and streamCodec syncs recipes over the network.
 */
package com.alvovo.examplemod.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class DianxinBerryStorageRecipeSerializer implements RecipeSerializer<DianxinBerryStorageRecipe> {
    /**
     * "category" is optional in the recipe file. For example,
     * {"type":"alvovo:dianxin_berry_storage"} with no category decodes as MISC.
     */
    public static final MapCodec<DianxinBerryStorageRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> 
        inst.group(
            CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(DianxinBerryStorageRecipe::category)
        ).apply(inst, DianxinBerryStorageRecipe::new)
    );

    @Override
    public MapCodec<DianxinBerryStorageRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, DianxinBerryStorageRecipe> streamCodec() {
        // Only the category goes over the wire. A new composite codec is built on every call.
        return StreamCodec.composite(
            CraftingBookCategory.STREAM_CODEC, DianxinBerryStorageRecipe::category,
            DianxinBerryStorageRecipe::new
        );
    }
}
