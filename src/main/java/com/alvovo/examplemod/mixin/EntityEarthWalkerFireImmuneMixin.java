/*
 * Makes a player report fire immunity while EarthWalkerHelper says that player is earth walking,
 * by overriding Entity#fireImmune at its start; any other entity, or a player not in that state,
 * gets the original result.
 */
package com.alvovo.examplemod.mixin;

import com.alvovo.examplemod.accessories.EarthWalkerHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 地心行者：玩家处于 EarthWalker 状态时免疫火焰。
 */
@Mixin(Entity.class)
public abstract class EntityEarthWalkerFireImmuneMixin {

    /**
     * Entity#fireImmune HEAD：玩家满足 {@link EarthWalkerHelper#isPlayerEarthWalking} 时返回 true。
     */
    @Inject(method = "fireImmune", at = @At("HEAD"), cancellable = true)
    private void alvovo$earthWalkerPlayerFireImmune(CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because the mixin class is not an Entity at compile
        // time, while at runtime this is the target entity.
        Entity self = (Entity) (Object) this;
        // 只处理玩家；宝可梦实体由 PokemonEntityEarthWalkerMixin 处理
        if (self instanceof Player player) {
            if (EarthWalkerHelper.isPlayerEarthWalking(player)) {
                cir.setReturnValue(true);
            }
        }
    }
}
