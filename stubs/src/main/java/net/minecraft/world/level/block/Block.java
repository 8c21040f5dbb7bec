// Stand-in for Minecraft's Block: a block type with its (single) default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;
    private String name;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    /** The host names vanilla blocks for printing; registered blocks print their class otherwise. */
    public Block named(String name) { this.name = name; return this; }

    /**
     * The game prints Block{id}, using the block registry id.
     */
    @Override
    public String toString() { return name != null ? name : getClass().getSimpleName(); }
}
