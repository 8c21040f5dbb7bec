/*
 * Declares a DeferredRegister for recipe serializers in the "alvovo" namespace and adds the berry
 * storage serializer to it. Nothing is registered until register(bus) attaches it to the mod event
 * bus.
 */
package com.alvovo.examplemod.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = 
        DeferredRegister.create(Registries.RECIPE_SERIALIZER, "alvovo");

    /**
     * Registered as alvovo:dianxin_berry_storage. The holder resolves only after registration has
     * run.
     */
    public static final DeferredHolder<RecipeSerializer<?>, DianxinBerryStorageRecipeSerializer> DIANXIN_BERRY_STORAGE = 
        RECIPE_SERIALIZERS.register("dianxin_berry_storage", DianxinBerryStorageRecipeSerializer::new);

    public static void register(IEventBus bus) {
        RECIPE_SERIALIZERS.register(bus);
    }
}
