/*
 * Keeps the client-side steal-mode state in StealMaskTracker in step with the lifecycle of
 * Cobblemon's battle screen. When the screen is built, the constructor hook records whether the
 * local player wore the mask. Closing the screen clears that state. When minimizeBattle is called
 * on an already minimised battle, the hook asks the tracker whether steal mode is armed, and if it
 * is, it tells the server to leave the mode.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.alvovo.examplemod.AlvoVo;
import com.alvovo.examplemod.rocket.RocketMaskHelper;
import com.alvovo.examplemod.rocket.StealMaskTracker;
import com.alvovo.examplemod.rocket.StealModeExitPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 挂在 Cobblemon {@link BattleGUI} 上：
 * <ul>
 *   <li>{@code <init>} RETURN —— 入场时记录“开局是否戴面具”基线。</li>
 *   <li>{@code onClose} HEAD —— 战斗 GUI 关闭时，无条件清除本地状态。</li>
 *   <li>{@code minimizeBattle} HEAD —— 从收起状态回到战斗界面时，若处于抢夺模式则通知服务端退出。</li>
 * </ul>
 */
@Mixin(BattleGUI.class)
public abstract class BattleGUIMixin {

    @Inject(method = "<init>", at = @At("RETURN"))
    private void alvovo$markMaskAtBattleStart(CallbackInfo ci) {
        LivingEntity player = Minecraft.getInstance().player;
        // With no local player the check short-circuits to false, so isWearingMask is never called
        // with null.
        boolean woreMask = player != null && RocketMaskHelper.isWearingMask(player);
        // The cast through Object is needed because the mixin class is not statically a BattleGUI,
        // though at runtime this is the target screen.
        StealMaskTracker.markBattleStart((BattleGUI) (Object) this, woreMask);
    }

    /** 战斗结束/关闭：无条件清除本地状态。 */
    @Inject(method = "onClose", at = @At("HEAD"))
    private void alvovo$clearMaskStateOnClose(CallbackInfo ci) {
        StealMaskTracker.clear((BattleGUI) (Object) this);
    }

    /** 玩家按 R 回到已收起的战斗界面：若正处于抢夺模式，通知服务端退出。 */
    @Inject(method = "minimizeBattle", at = @At("HEAD"))
    private void alvovo$onReturnToBattle(CallbackInfoReturnable<Boolean> cir) {
        // A minimised battle means this call is restoring the screen rather than hiding it, so
        // only that direction is handled.
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        // 仅在战斗界面处于收起态时处理
        if (battle == null || !battle.getMinimised()) return;
        // 只有抢夺模式期间才需要退出
        if (StealMaskTracker.consumeStealArmed()) {
            // Exiting is decided on the server, so the client only sends the request.
            PacketDistributor.sendToServer(new StealModeExitPayload());
            AlvoVo.LOGGER.info("[Steal] \u6309 R \u56de\u5230\u6218\u6597\u754c\u9762\uff0c\u653e\u5f03\u62a2\u593a\uff1a\u901a\u77e5\u670d\u52a1\u7aef\u9000\u51fa\u6a21\u5f0f");
        }
    }
}
