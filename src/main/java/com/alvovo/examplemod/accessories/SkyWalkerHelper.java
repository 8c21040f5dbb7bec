/*
 * Answers whether a player-controlled Pokémon is being ridden in a non-flying style by someone
 * wearing the sky-traveler ring. isRidingAndSkyWalking requires a Player as controlling passenger,
 * then combines isRidingNotFlying and isWearingRing. isRidingNotFlying walks the controller,
 * behaviour and context, and isWearingRing asks the Accessories capability. Logout cleanup is
 * forwarded to SkyWalkerTracker.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.ActiveRidingContext;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourSettings;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourState;
import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 「天空行者」状态查询。
 * <p>
 * {@link #isWearingRing} 判定是否佩戴天空旅者戒指；{@link #isRidingAndSkyWalking} 在其基础上
 * 要求宝可梦由玩家控制且当前骑乘风格不是飞行。
 */
public final class SkyWalkerHelper {

    private SkyWalkerHelper() {}

    /** 实体是否装备了天空旅者戒指。 */
    public static boolean isWearingRing(LivingEntity entity) {
        if (entity == null) return false;
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        // An entity without an accessories capability is treated as not wearing the ring.
        if (capability == null) return false;
        return capability.isEquipped(ModItems.TIANKONG_XINGZHE.get());
    }

    // 宝可梦当前骑乘风格是否不是飞行（AIR）。
    public static boolean isRidingNotFlying(PokemonEntity pokemon) {
        if (pokemon == null) return false;
        RidingController controller = pokemon.getRidingController();
        if (controller == null) return false;

        // A missing controller, behaviour or context yields false, so a Pokémon without active
        // riding state never counts as riding on the ground.
        RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> behaviour = controller.getBehaviour();
        if (behaviour == null) return false;

        ActiveRidingContext context = controller.getContext();
        if (context == null) return false;

        // Any style other than AIR returns true.
        return behaviour.getRidingStyle(context.getSettings(), context.getState()) != RidingStyle.AIR;
    }

    /** 那只宝可梦是否正被玩家控制、不在飞行且控制者佩戴天空旅者戒指。 */
    public static boolean isRidingAndSkyWalking(PokemonEntity pokemon) {
        if (pokemon == null) return false;
        // No controlling passenger, or one that is not a Player, gives false before the riding and
        // ring checks run.
        if (pokemon.getControllingPassenger() instanceof Player driver && isRidingNotFlying(pokemon) && isWearingRing(driver)) {
            return true;
        }
        return false;
    }

    /**
     * 玩家登出时交给 {@link SkyWalkerTracker} 清理该玩家的状态。
     */
    public static void onPlayerLogout(UUID playerId) {
        SkyWalkerTracker.onPlayerLogout(playerId);
    }
}
