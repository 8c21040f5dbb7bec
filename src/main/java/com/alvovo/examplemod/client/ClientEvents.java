/*
 * Bridges client events to the mod's client code. After each client tick it advances four trick
 * trackers, and it registers five HUD layers and one particle factory. The HUD layers ignore the
 * partial-tick tracker and render from state held by other classes. The class is a static holder
 * and cannot be instantiated.
 */
package com.alvovo.examplemod.client;

import com.alvovo.examplemod.ModParticles;
import com.alvovo.examplemod.accessories.LandTrickTracker;
import com.alvovo.examplemod.accessories.OceanTrickTracker;
import com.alvovo.examplemod.accessories.SlowTrickTracker;
import com.alvovo.examplemod.accessories.TrickTracker;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Client-only event handlers: trick tracker ticking, HUD layers and particle providers.
 */
public final class ClientEvents {

    /**
     * The trackers are ticked one after another in this fixed order. The shown HUDs read
     * LandTrickTracker and SlowTrickTracker state, which these calls advance between frames.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        TrickTracker.clientTick();
        LandTrickTracker.clientTick();
        OceanTrickTracker.clientTick();
        SlowTrickTracker.clientTick();
    }

    /**
     * Each layer goes above all vanilla layers, so this registration order decides how the five
     * overlays stack. The render lambdas pass only the graphics context on.
     */
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("alvovo", "dianxin_lure_hud"),
                (graphics, deltaTracker) -> DianxinLureHud.render(graphics));

        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("alvovo", "trick_hud"),
                (graphics, deltaTracker) -> TrickHud.render(graphics));

        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("alvovo", "land_trick_hud"),
                (graphics, deltaTracker) -> LandTrickHud.render(graphics));

        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("alvovo", "ocean_trick_hud"),
                (graphics, deltaTracker) -> OceanTrickHud.render(graphics));

        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("alvovo", "slow_trick_hud"),
                (graphics, deltaTracker) -> SlowTrickHud.render(graphics));
    }

    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // For each spawn, the factory builds a particle with the signal and scale carried in that
        // spawn's options. It then lets the particle pick its sprite from the captured sprite set.
        event.registerSpriteSet(ModParticles.SIZED_CAMPFIRE_SMOKE.get(), sprites ->
                (options, level, x, y, z, vx, vy, vz) -> {
                    SizedCampfireSmokeParticle particle = new SizedCampfireSmokeParticle(
                            level, x, y, z, vx, vy, vz, options.signal(), options.scale());
                    particle.pickSprite(sprites);
                    return particle;
                });
    }

    private ClientEvents() {}
}
