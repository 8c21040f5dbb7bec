// Stand-in for Minecraft's RegistryAccess: the game's registry access (the built-in registries here).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
