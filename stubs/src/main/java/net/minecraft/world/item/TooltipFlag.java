// Stand-in for Minecraft's TooltipFlag: whether a tooltip is shown in advanced form.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
