// Stand-in for Minecraft's FluidState: the fluid in one block space, with its amount (8 = source).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return amount == 8; }
    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    public float getOwnHeight() { return amount / 9.0f; }

    /** Surface height inside its block: full when the same fluid is above, else amount / 9. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return level.getFluidState(pos.above()).getType().isSame(fluid) ? 1.0f : getOwnHeight();
    }

    @Override
    public String toString() { return fluid + "[" + amount + "]"; }
}
