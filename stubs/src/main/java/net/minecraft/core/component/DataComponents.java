// Stand-in for Minecraft's DataComponents: the data component types the mod uses.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>("minecraft:bundle_contents");

    private DataComponents() {}
}
