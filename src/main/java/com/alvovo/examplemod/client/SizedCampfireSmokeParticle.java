/*
 * Client particle type that keeps campfire smoke's motion and look but takes a size factor for
 * each instance.
 */
package com.alvovo.examplemod.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.CampfireSmokeParticle;

/**
 * Campfire-smoke style particle whose scale is multiplied after construction.
 */
public class SizedCampfireSmokeParticle extends CampfireSmokeParticle {

    protected SizedCampfireSmokeParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            boolean signal,
            float scaleMult
    ) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, signal);
        // Runs after super so the factor multiplies the size the parent already set: 2 doubles it,
        // and 0.5 halves it.
        scale(scaleMult);
    }
}
