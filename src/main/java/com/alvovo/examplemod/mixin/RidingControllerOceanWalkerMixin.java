/*
 * Three HEAD injections into RidingController's transition checks change how a ridden Pokémon
 * switches between land, liquid and air behaviour. Each reads the ridden entity through
 * getEntity() and then either sets a return value, which cancels the original check, or returns so
 * the original decides. A sneaking player driver always falls through. The liquid and land hooks
 * return early when OceanWalkerHelper.hasLiquidBehaviour is true, and they fall back to the owner
 * when there is no player driver. The air hook only checks the driver it is given.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.accessories.OceanWalkerHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 海上漫步者环：
 * 1. 佩戴者驾驶时在水中不切换到液体行为，也无法从水中升至空中；在水中可保持陆地行为。
 * 2. 蹲下（Shift）时该限制失效。
 *
 * 均在 HEAD 注入检查条件，满足时直接设定返回值。
 */
@Mixin(RidingController.class)
public abstract class RidingControllerOceanWalkerMixin {

    /**
     * Can only force false, keeping a ring wearer's mount out of liquid behaviour while it is in
     * water.
     */
    @Inject(method = "canTransitionToLiquid", at = @At("HEAD"), cancellable = true)
    private void alvovo$oceanWalkerHoldLand(CallbackInfoReturnable<Boolean> cir) {
        RidingController self = (RidingController)(Object)this;
        PokemonEntity entity = self.getEntity();

        if (OceanWalkerHelper.hasLiquidBehaviour(entity)) {
            return;
        }

        // A non-player controlling passenger, or none at all, counts as no driver here.
        Player driver = entity.getControllingPassenger() instanceof Player p ? p : null;

        if (driver != null && driver.isShiftKeyDown()) {
            return;
        }

        // With no player driver, the owner's ring decides. For example, a mount with no rider
        // whose owner wears the ring is still held on land in water.
        boolean ringWearer = (driver != null)
                ? OceanWalkerHelper.isWearingRing(driver)
                : (entity.getOwner() instanceof Player owner && OceanWalkerHelper.isWearingRing(owner));

        // Out of water nothing is set, so the original canTransitionToLiquid result stands.
        if (ringWearer && entity.isInWater()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Uses the driver argument instead of getControllingPassenger(). It skips the
     * hasLiquidBehaviour check and has no owner fallback.
     */
    @Inject(method = "canTransitionToAir", at = @At("HEAD"), cancellable = true)
    private void alvovo$oceanWalkerBlockUnderwaterAir(LivingEntity driver, CallbackInfoReturnable<Boolean> cir) {
        RidingController self = (RidingController)(Object)this;
        PokemonEntity entity = self.getEntity();

        // Only acts while the entity is in water or underwater. In open air the original check
        // runs untouched.
        if (!entity.isInWater() && !entity.isUnderWater()) {
            return;
        }

        if (driver instanceof Player player && OceanWalkerHelper.isWearingRing(player)) {
            if (!player.isShiftKeyDown()) {
                cir.setReturnValue(false);
            }
        }
    }

    /**
     * Can only force true, letting the mount keep land behaviour while in water. It never blocks a
     * land transition.
     */
    @Inject(method = "canTransitionToLand", at = @At("HEAD"), cancellable = true)
    private void alvovo$oceanWalkerAllowUnderwaterLand(CallbackInfoReturnable<Boolean> cir) {
        RidingController self = (RidingController)(Object)this;
        PokemonEntity entity = self.getEntity();

        if (OceanWalkerHelper.hasLiquidBehaviour(entity)) {
            return;
        }

        if (!entity.isInWater() && !entity.isUnderWater()) {
            return;
        }

        Player driver = entity.getControllingPassenger() instanceof Player p ? p : null;

        if (driver != null && driver.isShiftKeyDown()) {
            return;
        }

        boolean ringWearer = (driver != null)
                ? OceanWalkerHelper.isWearingRing(driver)
                : (entity.getOwner() instanceof Player owner && OceanWalkerHelper.isWearingRing(owner));

        if (ringWearer) {
            cir.setReturnValue(true);
        }
    }
}
