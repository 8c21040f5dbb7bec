/*
 * Makes a Pokémon treat water as a surface it can stand on while it is ocean walking, by
 * overriding canStandOnFluid for water only. A private check decides that state in two ways,
 * depending on whether something controls the Pokémon. The hook forces true only when that check
 * passes; otherwise the original method decides.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.accessories.OceanWalkerHelper;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 海上行者：PokemonEntity 水上行走
 *
 * <ol>
 *   <li>canStandOnFluid(WATER) → true → 把水面视为可站立平面。</li>
 * </ol>
 */
@Mixin(PokemonEntity.class)
public abstract class PokemonEntityOceanWalkerMixin {

    /** 是否处于"海上行走"状态。
     *
     * 有骑手时：骑乘中满足 OceanWalker 条件，且没有液体类骑乘行为。
     * 无骑手时：主人佩戴戒指、身体在水中但眼睛不在水中，且没有液体类骑乘行为。*/
    private boolean alvovo$isOceanWalking() {
        PokemonEntity self = (PokemonEntity) (Object) this;
        // The branch depends on the controlling passenger, not on any passenger. Without one, the
        // body must be in water while the eyes are out of it, so only a Pokémon at the surface
        // qualifies and a fully submerged one gets the normal result. Both branches refuse when
        // the mount has a liquid riding behaviour.
        if (self.getControllingPassenger() != null) {
            return OceanWalkerHelper.isRidingAndOceanWalking(self)
                    && !OceanWalkerHelper.hasLiquidBehaviour(self);
        }
        // 无骑乘：主人佩戴戒指时也可站在水面上
        return OceanWalkerHelper.isOwnerWearingRing(self)
                && self.isInWater()
                && !self.isEyeInFluid(FluidTags.WATER)
                && !OceanWalkerHelper.hasLiquidBehaviour(self);
    }

    @Inject(method = "canStandOnFluid", at = @At("HEAD"), cancellable = true)
    private void alvovo$oceanWalkerStandOnFluid(FluidState fluidState, CallbackInfoReturnable<Boolean> cir) {
        // Only water is handled: lava and other fluids return before the ocean walking check.
        if (!fluidState.is(FluidTags.WATER)) return;
        if (alvovo$isOceanWalking()) {
            cir.setReturnValue(true);
        }
    }
}
