// Stand-in for Minecraft's FlowingFluid: a fluid that has source blocks (water, lava).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    protected FlowingFluid(String name) {
        super(name);
    }
}
