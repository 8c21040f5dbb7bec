/*
 * Lets a Pokémon stand on lava and ignore fire while EarthWalkerHelper reports the riding earth
 * walker state. Both hooks run at the start of the original methods, use the same helper check,
 * and can only override the result to true. When the check fails, the original logic runs
 * unchanged. Players themselves are handled by the Entity fire immunity hook.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.accessories.EarthWalkerHelper;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 地心行者：PokemonEntity 岩浆上行走 + 火焰免疫
 *
 * <ol>
 *   <li>当 EarthWalkerHelper.isRidingAndEarthWalking() 为 true：
 *       <ul>
 *         <li>canStandOnFluid(LAVA) → true</li>
 *         <li>fireImmune() → true</li>
 *       </ul>
 *   </li>
 * </ol>
 */
@Mixin(PokemonEntity.class)
public abstract class PokemonEntityEarthWalkerMixin {

    @Inject(method = "canStandOnFluid", at = @At("HEAD"), cancellable = true)
    private void alvovo$earthWalkerStandOnLava(FluidState fluidState, CallbackInfoReturnable<Boolean> cir) {
        // Non-lava fluids return before the helper is asked, so water and other fluids keep their
        // normal standing rules.
        if (!fluidState.is(FluidTags.LAVA)) return;
        PokemonEntity self = (PokemonEntity) (Object) this;
        if (EarthWalkerHelper.isRidingAndEarthWalking(self)) {
            cir.setReturnValue(true);
        }
    }

    /** 火焰免疫：骑乘中且处于 EarthWalker 状态时返回 true。 */
    @Inject(method = "fireImmune", at = @At("HEAD"), cancellable = true)
    private void alvovo$earthWalkerFireImmune(CallbackInfoReturnable<Boolean> cir) {
        PokemonEntity self = (PokemonEntity) (Object) this;
        // No instanceof filter is needed here, because this mixin only targets PokemonEntity.
        if (EarthWalkerHelper.isRidingAndEarthWalking(self)) {
            cir.setReturnValue(true);
        }
    }
}
