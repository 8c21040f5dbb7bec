package com.alvovo.examplemod.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.accessories.OceanWalkerHelper;
import com.alvovo.examplemod.accessories.OceanWalkerRing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side resurfacing for Ocean Walker ring wearers riding a Pokémon in water.
 * <p>
 * Lifts the mount to the detected water surface and cancels downward motion when:
 *     the local player is controlling the mount,
 *     the mount is in water,
 *     the player is not sneaking,
 *     the mount has no liquid riding behaviour of its own,
 *     the ring is worn,
 *     and the mount is more than 0.1 blocks below the surface.
 */
public final class OceanWalkerResurfaceHandler {
    private OceanWalkerResurfaceHandler() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        var vehicle = player.getVehicle();
        // Only a ridden Pokémon is handled; any other vehicle is ignored.
        if (!(vehicle instanceof PokemonEntity mount)) return;

        // Still piloting?
        if (mount.getControllingPassenger() != player) return;

        // In water?
        if (!mount.isInWater()) return;

        // Sneaking lets the mount sink
        if (player.isShiftKeyDown()) return;

        // Pokémon with its own liquid behaviour is left alone
        if (OceanWalkerHelper.hasLiquidBehaviour(mount)) return;

        // Ring must still be worn
        if (!OceanWalkerHelper.isWearingRing(player)) return;

        double surfaceY = OceanWalkerRing.findWaterSurface(mount);
        // Snaps only when the gap exceeds RESURFACE_EPSILON. For example, a mount at 62.0 under a
        // surface at 62.5 has a gap of 0.5 and is lifted, while a mount already within the epsilon
        // is not moved every tick.
        if (surfaceY - mount.getY() > OceanWalkerRing.RESURFACE_EPSILON) {
            mount.setPos(mount.getX(), surfaceY, mount.getZ());
            Vec3 vel = mount.getDeltaMovement();
            // Only sinking velocity is cleared. Horizontal and upward motion stay, so the mount
            // can still move and climb out.
            if (vel.y < 0) {
                mount.setDeltaMovement(vel.x, 0.0, vel.z);
            }
        }
    }
}
