// Stand-in for Minecraft's SpriteSet: the sprites of a particle type (sprite names here).
package net.minecraft.client.particle;

public interface SpriteSet {
    String get(int age, int lifetime);
}
