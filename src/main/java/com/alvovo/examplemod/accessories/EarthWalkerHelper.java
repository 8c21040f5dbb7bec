/*
 * Decides whether the ring-wearer link applies: a Pokémon qualifies if either of its types is
 * steel, ground or rock, and the link holds only when the player controlling it has the ring
 * equipped through the Accessories capability.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.wispforest.accessories.api.AccessoriesCapability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 大地行者戒指与钢/地/岩类型宝可梦联动判定
 */
public final class EarthWalkerHelper {

    private EarthWalkerHelper() {}

    /**
     * 检查实体是否装备了大地行者戒指
     */
    public static boolean isWearingRing(LivingEntity entity) {
        if (entity == null) return false;
        AccessoriesCapability cap = AccessoriesCapability.get(entity);
        // Entities without an accessories capability count as not wearing the ring.
        return cap != null && cap.isEquipped(ModItems.DADI_XINGZHE.get());
    }

    /**
     * 判定宝可梦是否为钢/地/岩任一类型
     */
    public static boolean hasEarthType(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) return false;
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null) return false;

        ElementalType primaryType = pokemon.getPrimaryType();
        ElementalType secondaryType = pokemon.getSecondaryType();

        // A single-type Pokémon is decided by its primary type alone unless its secondary type
        // also matches.
        return isEarthType(primaryType) || isEarthType(secondaryType);
    }

    /**
     * 检查类型是否为钢/地/岩
     */
    private static boolean isEarthType(ElementalType type) {
        // Compares by reference against the registered ElementalTypes constants.
        return type == ElementalTypes.STEEL ||
               type == ElementalTypes.GROUND ||
               type == ElementalTypes.ROCK;
    }

    /**
     * 综合判定：宝可梦为钢/地/岩 + 操控它的玩家装备戒指
     */
    public static boolean isRidingAndEarthWalking(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) return false;

        // Only a player who is the controlling passenger counts; other riders and non-player
        // controllers fail.
        if (pokemonEntity.getControllingPassenger() instanceof Player player) {
            return hasEarthType(pokemonEntity) && isWearingRing(player);
        }
        return false;
    }

    /**
     * 判定玩家是否正操控骑乘钢/地/岩宝可梦并装备戒指
     */
    public static boolean isPlayerEarthWalking(Player player) {
        if (player == null || !(player.getVehicle() instanceof PokemonEntity pokemon)) return false;
        // Rejects players who are only passengers, so the player must be both mounted on the
        // Pokémon and controlling it.
        return pokemon.getControllingPassenger() == player && isRidingAndEarthWalking(pokemon);
    }
}
