// Stand-in for Minecraft's BuiltInRegistries: the game's registries; ITEM starts with the vanilla and Cobblemon items (Items).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")), null);
    public static final Registry<Item> ITEM = add(Registries.ITEM, "air");
    public static final Registry<Block> BLOCK = add(Registries.BLOCK, "air");
    public static final Registry<Fluid> FLUID = add(Registries.FLUID, "empty");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(Registries.PARTICLE_TYPE, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER, null);

    static {
        Items.bootstrap();
        // Only these four blocks are registered, while Minecraft's BLOCK registry holds every
        // vanilla block.
        for (Block b : new Block[] {Blocks.AIR, Blocks.STONE, Blocks.WATER, Blocks.LAVA}) BLOCK.register(ResourceLocation.withDefaultNamespace(b.toString()), b);
    }

    private BuiltInRegistries() {}

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, String defaultId) {
        return REGISTRY.register(key.location(), new Registry<>(key, defaultId == null ? null : ResourceLocation.withDefaultNamespace(defaultId)));
    }
}
