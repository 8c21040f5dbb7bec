// Stand-in for Minecraft's Fluid: a fluid type, named like its tag (water, lava) or empty.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final String name;
    private final FluidState defaultState;

    protected Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this, name.equals("empty") ? 0 : 8);
    }

    public FluidState defaultFluidState() { return defaultState; }
    public boolean is(TagKey<Fluid> tag) { return tag.location().getPath().equals(name); }
    public boolean isSame(Fluid other) { return other == this; }

    @Override
    public String toString() { return name; }
}
