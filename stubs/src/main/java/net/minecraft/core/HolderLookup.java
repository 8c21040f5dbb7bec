// Stand-in for Minecraft's HolderLookup: registry access handed to recipes (nothing looked up through it here).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
