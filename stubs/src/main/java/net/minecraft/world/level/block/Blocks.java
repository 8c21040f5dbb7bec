// Stand-in for Minecraft's Blocks: the vanilla blocks a world here is built from.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = new Block(Properties.of().air()).named("air");
    public static final Block STONE = new Block(Properties.of().strength(1.5f, 6f)).named("stone");
    public static final Block WATER = new LiquidBlock(Fluids.WATER, Properties.of().noCollission()).named("water");
    public static final Block LAVA = new LiquidBlock(Fluids.LAVA, Properties.of().noCollission()).named("lava");

    private Blocks() {
    }
}
