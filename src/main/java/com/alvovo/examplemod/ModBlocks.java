/*
 * Declares seven rainbow bridge blocks in a deferred block register, each built from the same
 * properties helper with only its dye color's map color differing. The block instances are created
 * lazily when the register fires on the mod event bus, so register must be hooked up during mod
 * setup before any holder here is resolved.
 */
package com.alvovo.examplemod;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    /**
     * Every id registered here lands in the alvovo namespace, so the first entry below becomes
     * alvovo:rainbow_red.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("alvovo");

    // Seven color-specific rainbow bridge blocks, all sharing the RainbowBridgeBlock class.
    public static final DeferredBlock<RainbowBridgeBlock> RAINBOW_RED =
            BLOCKS.register("rainbow_red",
                    () -> new RainbowBridgeBlock(rainbowProps(DyeColor.RED)));
    public static final DeferredBlock<RainbowBridgeBlock> RAINBOW_ORANGE =
            BLOCKS.register("rainbow_orange",
                    () -> new RainbowBridgeBlock(rainbowProps(DyeColor.ORANGE)));
    public static final DeferredBlock<RainbowBridgeBlock> RAINBOW_YELLOW =
            BLOCKS.register("rainbow_yellow",
                    () -> new RainbowBridgeBlock(rainbowProps(DyeColor.YELLOW)));
    public static final DeferredBlock<RainbowBridgeBlock> RAINBOW_GREEN =
            BLOCKS.register("rainbow_green",
                    () -> new RainbowBridgeBlock(rainbowProps(DyeColor.GREEN)));
    public static final DeferredBlock<RainbowBridgeBlock> RAINBOW_CYAN =
            BLOCKS.register("rainbow_cyan",
                    () -> new RainbowBridgeBlock(rainbowProps(DyeColor.CYAN)));
    public static final DeferredBlock<RainbowBridgeBlock> RAINBOW_BLUE =
            BLOCKS.register("rainbow_blue",
                    () -> new RainbowBridgeBlock(rainbowProps(DyeColor.BLUE)));
    public static final DeferredBlock<RainbowBridgeBlock> RAINBOW_PURPLE =
            BLOCKS.register("rainbow_purple",
                    () -> new RainbowBridgeBlock(rainbowProps(DyeColor.PURPLE)));

    /**
     * Gives each block glass sound and a low 0.3 strength; noOcclusion lets neighboring faces
     * render through it, and the four always-false predicates stop mob spawning, redstone
     * conduction, suffocation and view blocking on it.
     */
    private static BlockBehaviour.Properties rainbowProps(DyeColor color) {
        return BlockBehaviour.Properties.of()
                .mapColor(color.getMapColor())
                .strength(0.3f)
                .sound(SoundType.GLASS)
                .noOcclusion()
                .isValidSpawn((state, level, pos, type) -> false)
                .isRedstoneConductor((state, level, pos) -> false)
                .isSuffocating((state, level, pos) -> false)
                .isViewBlocking((state, level, pos) -> false);
    }


    /**
     * Attaching the register to the given bus is what makes the block suppliers above run.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
