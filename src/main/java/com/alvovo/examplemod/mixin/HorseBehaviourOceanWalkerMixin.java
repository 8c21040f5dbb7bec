/*
 * Forces Cobblemon's horse riding behaviour to report itself active while the mount is in water
 * and its owner wears the ocean walker ring. The check runs before isActive's own logic and
 * cancels it with true. In every other case, including a mount on land, the original method
 * decides.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseSettings;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.accessories.OceanWalkerHelper;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 海上行者：HorseBehaviour.isActive HEAD 入口拦截
 *
 * <p>注入方式：cancellable HEAD，坐骑在水中且主人佩戴戒指时直接 cir.setReturnValue(true)
 * </p>
 */
@Mixin(HorseBehaviour.class)
public abstract class HorseBehaviourOceanWalkerMixin {

    @Inject(method = "isActive", at = @At("HEAD"), cancellable = true)
    private void alvovo$oceanWalkerRideInWater(HorseSettings settings, HorseState state,
                                         PokemonEntity vehicle, CallbackInfoReturnable<Boolean> cir) {
        // Only mounts owned by a Player qualify: a null or non-player owner fails the instanceof
        // test. The rider is never checked, only the owner.
        if (vehicle.isInWater() && vehicle.getOwner() instanceof Player owner
                && OceanWalkerHelper.isWearingRing(owner)) {
            cir.setReturnValue(true);
        }
    }
}
