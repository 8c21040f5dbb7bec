// Stand-in for Minecraft's TextureSheetParticle: a particle drawn with a sprite from its sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
    protected String sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public void pickSprite(SpriteSet sprites) {
        // Picks by age, where Minecraft picks a random sprite.
        sprite = sprites.get(age, lifetime);
    }

    public String getSprite() { return sprite; }
}
