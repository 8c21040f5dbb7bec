package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import io.wispforest.accessories.api.AccessoriesCapability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Static helpers to calculate the player's accessories and/or status on a Pokémon
 */
public final class OceanWalkerHelper {

    private OceanWalkerHelper() {
    }

    /** Checks if the specific entity has our ring equipped in the accessories capability */
    public static boolean isWearingRing(LivingEntity entity) {
        if (entity == null) return false;
        AccessoriesCapability cap = AccessoriesCapability.get(entity);
        // An entity without an accessories capability counts as not wearing the ring.
        return cap != null && cap.isEquipped(ModItems.HAIYANG_XINGZHE.get());
    }

    /** Checks if the specific Pokémon is currently ridden by a player wearing the ring. */
    public static boolean isRidingAndOceanWalking(PokemonEntity pokemon) {
        if (pokemon == null) return false;
        // Only the controlling passenger counts; other passengers are ignored.
        if (pokemon.getControllingPassenger() instanceof Player rider) {
            // Sneaking turns the effect off.
            return OceanWalkerHelper.isWearingRing(rider) && !rider.isShiftKeyDown();
        }
        return false;
    }

    /** Checks if the Pokémon's owner is currently wearing the ring. */
    public static boolean isOwnerWearingRing(PokemonEntity pokemon) {
        if (pokemon == null) return false;
        // An owner that is not a Player counts as not wearing the ring.
        return pokemon.getOwner() instanceof Player owner && isWearingRing(owner);
    }

    /** Checks if the Pokemon already possesses an official Liquid riding behaviour. */
    public static boolean hasLiquidBehaviour(PokemonEntity pokemon) {
        if (pokemon == null) return false;
        // A missing riding controller counts as having no LIQUID behaviour.
        RidingController controller = pokemon.getRidingController();
        // Checks the registered behaviours, not the active riding style.
        return controller != null &&
                controller.getBehaviours().containsKey(RidingStyle.LIQUID);
    }
}
