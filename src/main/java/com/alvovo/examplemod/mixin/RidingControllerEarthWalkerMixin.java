/*
 * Keeps an earth walking mount out of Cobblemon's liquid riding state while it is in lava. The
 * hook runs at the start of canTransitionToLiquid and forces false only when the Pokémon is
 * ridden, earth walking and touching lava. In water, or in any other case, the original transition
 * check runs.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.accessories.EarthWalkerHelper;

import net.minecraft.tags.FluidTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 地心行者：RidingController.canTransitionToLiquid HEAD 入口拦截
 *
 * <p>注入方式：cancellable HEAD，骑乘中处于 EarthWalker 状态且在岩浆里时直接 cir.setReturnValue(false)，
 * 坐骑不切换到液体骑乘状态。</p>
 */
@Mixin(RidingController.class)
public abstract class RidingControllerEarthWalkerMixin {

    @Inject(method = "canTransitionToLiquid", at = @At("HEAD"), cancellable = true)
    private void alvovo$earthWalkerHoldLand(CallbackInfoReturnable<Boolean> cir) {
        // 在岩浆里 + EarthWalker 条件满足 → 不允许切换到液体状态
        RidingController self = (RidingController) (Object) this;
        PokemonEntity pokemon = self.getEntity();
        // Either test is enough: body in lava, or eyes in lava. So a mount sunk fully in lava is
        // also kept from switching to liquid riding.
        if (EarthWalkerHelper.isRidingAndEarthWalking(pokemon)
                && (pokemon.isInLava() || pokemon.isEyeInFluid(FluidTags.LAVA))) {
            cir.setReturnValue(false);
        }
    }
}
