package com.alvovo.examplemod.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.accessories.WalkerRingHelper;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side stamina adjustment for Walker Ring players riding a Pokémon.
 * <p>
 * Runs on {@link ClientTickEvent.Post}, tracks the previous-tick stamina value
 * and scales each tick's change: half of any loss is given back, and any gain
 * is increased by half.
 * <p>
 * {@link ClientPlayerNetworkEvent.LoggingOut} clears the tracked state for the
 * local player.
 */
public final class WalkerRingStaminaHandler {
    /**
     * Max single-tick stamina delta. Anything larger is treated as a
     * non-contiguous change and only resets the tracked state without
     * applying a correction.
     */
    private static final float MAX_SINGLE_TICK_DELTA = 0.1f;

    private WalkerRingStaminaHandler() {}

    // ── Client tick: stamina correction ─────────────────────────────

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        // Must be riding a Pokemon
        var vehicle = player.getVehicle();
        if (!(vehicle instanceof PokemonEntity pokemon)) return;
        if (pokemon.getControllingPassenger() != player) return;

        // Get the riding behaviour state via RidingController → Context → State
        var controller = pokemon.getRidingController();
        if (controller == null) return;

        var context = controller.getContext();
        if (context == null) return;

        var state = context.getState();
        if (state == null) return;

        var stamina = state.getStamina();
        if (stamina == null) return;

        // Only act when the ring is actually equipped
        if (!WalkerRingHelper.isWearingRing(player)) return;

        UUID playerId = player.getUUID();
        float current = stamina.get();
        Float prev = WalkerRingHelper.getPrevStamina(playerId);

        if (prev == null) {
            // First tick — initialise state, don't apply any correction
            WalkerRingHelper.setPrevStamina(playerId, current);
            return;
        }

        float delta = current - prev;

        if (Math.abs(delta) > MAX_SINGLE_TICK_DELTA) {
            // Non-contiguous change — reset
            WalkerRingHelper.setPrevStamina(playerId, current);
            return;
        }

        float corrected;
        if (delta < 0) {
            // Stamina is decreasing — give back half of the loss
            corrected = current - delta * 0.5f;
        } else if (delta > 0) {
            // Stamina is increasing — add half again
            corrected = current + delta * 0.5f;
        } else {
            // No change this tick
            corrected = current;
        }

        // Clamp to valid range [0, 1]
        corrected = Math.max(0f, Math.min(1f, corrected));

        // Write the corrected value back to the client-side stamina
        stamina.set(corrected, false);

        // Update previous with the *corrected* value so our next tick's
        // delta is computed correctly.
        WalkerRingHelper.setPrevStamina(playerId, corrected);
    }

    // ── Logout: clean up tracking state ──────────────────────────────

    @SubscribeEvent
    public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        if (event.getPlayer() != null) {
            onPlayerLogout(event.getPlayer().getUUID());
        }
    }

    /**
     * Clears the tracked stamina state for the given player.
     */
    public static void onPlayerLogout(UUID playerId) {
        WalkerRingHelper.onPlayerLogout(playerId);
    }
}
