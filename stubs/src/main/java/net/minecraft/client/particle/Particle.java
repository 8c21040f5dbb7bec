// Stand-in for Minecraft's Particle: a client particle with position, motion, size and lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected double x, y, z, xd, yd, zd;
    protected float quadSize = 0.2f;
    protected int age, lifetime = 20;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Particle scale(float factor) {
        quadSize *= factor;
        return this;
    }

    public float getQuadSize() { return quadSize; }
    public boolean isAlive() { return !removed; }
    public void remove() { removed = true; }

    /**
     * No gravity, friction or collision here, and motion still applies on the tick it expires,
     * unlike Minecraft's Particle.
     */
    public void tick() {
        if (age++ >= lifetime) remove();
        x += xd;
        y += yd;
        z += zd;
    }
}
