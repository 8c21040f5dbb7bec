/*
 * Hooks into Cobblemon's battle action screen to add an extra option tile when the client player
 * wears the mask, the config enables it, StealMaskTracker reports the screen's gui as showable,
 * and either side has an NPC actor. Clicking that tile replaces the shown tiles with confirm and
 * cancel tiles and sets an aiming flag, which also makes renderWidget draw a prompt. Confirm arms
 * the tracker, sends StealModePayload and minimises the battle, while cancel restores the saved
 * tile list. Building a new screen while a steal is still armed sends StealModeExitPayload first.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleGeneralActionSelection;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleOptionTile;
import com.alvovo.examplemod.Config;
import com.alvovo.examplemod.AlvoVo;
import com.alvovo.examplemod.rocket.RocketMaskHelper;
import com.alvovo.examplemod.rocket.StealMaskTracker;
import com.alvovo.examplemod.rocket.StealModeExitPayload;
import com.alvovo.examplemod.rocket.StealModePayload;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 挂在 Cobblemon {@link BattleGeneralActionSelection} 上：
 * <ul>
 *   <li>{@code <init>} RETURN —— 当玩家佩戴面具时，追加“抢夺”按钮（通过 {@code @Shadow} 访问私有字段 {@code tiles}）。</li>
 *   <li>{@code renderWidget} RETURN —— 瞄准模式期间在屏幕上方绘制提示文字。</li>
 * </ul>
 * 点击“抢夺”先进入【瞄准】模式（按钮替换为“确认/取消”），
 * 选中“确认”才发送 {@link StealModePayload} 并进入 {@link StealMaskTracker#armSteal()}。
 */
@Mixin(value = BattleGeneralActionSelection.class, remap = true)
public abstract class BattleGeneralActionSelectionMixin {

    /**
     * The target's private tile list, reached through the shadow field. Every change here edits it
     * in place, so whatever it holds is what the screen shows and reacts to.
     */
    @Shadow private List<BattleOptionTile> tiles;

    /** 父 BattleGUI（由 <init> 首参记录），用于构造按钮。 */
    @Unique private BattleGUI stealGui = null;
    /** 瞄准状态：true 时按钮区只显示“确认/取消”。 */
    @Unique private boolean aiming = false;
    /** 正常按钮列表备份：瞄准退出时用它恢复。未添加抢夺按钮时为 null。 */
    @Unique private List<BattleOptionTile> normalTiles = null;

    /** “抢夺”及确认/取消按钮共用的图标贴图。 */
    @Unique private static final ResourceLocation STEAL_ICON =
            ResourceLocation.fromNamespaceAndPath(
                    "alvovo", "textures/gui/steal_button.png");

    /** 追加“抢夺”按钮（仅佩戴面具时），并登记父 BattleGUI + 按钮列表备份。 */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void addStealButton(BattleGUI gui, SingleActionRequest request, CallbackInfo ci) {
        // Stored before any early return, because enterAim later builds its confirm and cancel
        // tiles on this gui.
        stealGui = gui;
        // 重新打开战斗菜单时若仍处于抢夺模式，则放弃抢夺并通知服务端
        if (StealMaskTracker.consumeStealArmed()) {
            // This runs before any mask or battle check, so the exit packet is sent even when the
            // new screen will not offer the option.
            PacketDistributor.sendToServer(new StealModeExitPayload());
            AlvoVo.LOGGER.info("[Steal] \u91cd\u65b0\u6253\u5f00\u6218\u6597\u83dc\u5355\uff0c\u653e\u5f03\u62a2\u593a\uff1a\u901a\u77e5\u670d\u52a1\u7aef\u9000\u51fa\u6a21\u5f0f");
        }

        // 记录当前是否佩戴面具
        LivingEntity player = Minecraft.getInstance().player;
        boolean wearing = player != null && RocketMaskHelper.isWearingMask(player);
        StealMaskTracker.markChecked(gui, wearing);
        // The tracker is queried for this gui only after the current wear result has been recorded
        // against it.
        boolean canSteal = StealMaskTracker.shouldShow(gui);
        boolean enabled = Config.STEAL_BUTTON_ENABLED.get();

        // 仅 NPC 战斗可抢夺：任一方有 NPC 参战即可
        boolean isNpcBattle = false;
        // With no client battle, isNpcBattle stays false and the later guard skips the tile.
        ClientBattle clientBattle = CobblemonClient.INSTANCE.getBattle();
        if (clientBattle != null) {
            for (ClientBattleActor actor : clientBattle.getSide1().getActors()) {
                if (actor.getType() == ActorType.NPC) { isNpcBattle = true; break; }
            }
            // Side 2 is scanned only when side 1 had no NPC actor.
            if (!isNpcBattle) {
                for (ClientBattleActor actor : clientBattle.getSide2().getActors()) {
                    if (actor.getType() == ActorType.NPC) { isNpcBattle = true; break; }
                }
            }
        }

        // Logged before the guards, so every construction of the screen is logged even when no
        // tile is added.
        AlvoVo.LOGGER.info("[StealButton] mixin init ran | player={} wearingMask={} canSteal={} enabled={} npcBattle={} tiles={}",
                player != null, wearing, canSteal, enabled, isNpcBattle, tiles.size());
        // Each guard returns without adding the tile, leaving normalTiles null; that makes
        // enterAim and exitAim do nothing on this screen.
        if (player == null) return;
        if (!wearing) return;
        if (!canSteal) return;
        if (!enabled) return;  // 配置关闭
        if (!isNpcBattle) return; // 非 NPC 战斗不允许抢夺

        int[] pos = computeStealButtonPos();
        BattleOptionTile steal = new BattleOptionTile(
                gui,                            // 父 BattleGUI
                pos[0], pos[1],
                STEAL_ICON,
                Component.translatable("alvovo.steal.button"),
                () -> { enterAim(); return Unit.INSTANCE; }
        );
        // Appended after the existing tiles. The copy taken next includes this tile, and it is
        // needed because enterAim clears the shared list.
        tiles.add(steal);
        // 备份当前正常按钮列表（含抢夺按钮），供取消时恢复
        normalTiles = new ArrayList<>(tiles);
    }

    /** 瞄准模式期间在屏幕上方居中绘制提示文字。 */
    @Inject(method = "renderWidget", at = @At("RETURN"))
    private void renderAimPrompt(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Draws only while aiming, centred horizontally at y 40. For example, a scaled width of
        // 320 with text 100 wide gives x 160 - 50 = 110.
        if (!aiming) return;
        Minecraft mc = Minecraft.getInstance();
        Component text = Component.translatable("alvovo.steal.aim_prompt");
        int w = mc.font.width(text);
        int cx = mc.getWindow().getGuiScaledWidth() / 2;
        guiGraphics.drawString(mc.font, text, cx - w / 2, 40, 0xFFFFFF, true);
    }

    /** 点击“抢夺”→进入瞄准：按钮区换为“确认/取消”双按钮，不立即抢夺、不收起 UI。 */
    @Unique
    private void enterAim() {
        // Stops a second rebuild while already aiming, and stops aiming on a screen where the
        // option was never added.
        if (aiming || normalTiles == null) return; // 已在瞄准 或 未添加抢夺按钮 → 无操作
        aiming = true;
        Minecraft mc = Minecraft.getInstance();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        int bw = 90;
        int cy = sh / 2;
        // With a scaled width of 400, confirmX is 200 - 90 - 10 = 100 and cancelX is 210, leaving
        // a 20 px gap around the centre. Both tiles sit at the vertical middle.
        int confirmX = sw / 2 - bw - 10;
        int cancelX  = sw / 2 + 10;

        // Clearing the shadowed list removes the normal tiles from the screen; they survive only
        // in normalTiles.
        tiles.clear();
        tiles.add(new BattleOptionTile(
                stealGui, confirmX, cy, STEAL_ICON,
                Component.translatable("alvovo.steal.confirm"),
                () -> { confirmSteal(); return Unit.INSTANCE; }
        ));
        tiles.add(new BattleOptionTile(
                stealGui, cancelX, cy, STEAL_ICON,
                Component.translatable("alvovo.steal.cancel"),
                () -> { exitAim(); return Unit.INSTANCE; }
        ));
    }

    /** 确认抢夺：armSteal → 发包通知服务端进入抢夺模式 → 收起战斗界面。 */
    @Unique
    private void confirmSteal() {
        // aiming is left true here, so this instance keeps showing the confirm and cancel tiles.
        StealMaskTracker.armSteal();
        PacketDistributor.sendToServer(new StealModePayload());
        // 收起 UI：ClientBattle.minimised = true
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        // Minimising happens only while a client battle still exists.
        if (battle != null) battle.setMinimised(true);
        // 聊天栏发暗红色提示
        Minecraft mc = Minecraft.getInstance();
        // The chat notice is skipped when there is no client player.
        if (mc.player != null) {
            mc.player.displayClientMessage(
                    Component.translatable("alvovo.steal.leaved").withStyle(ChatFormatting.DARK_RED),
                    false);
        }
    }

    /** 取消：恢复正常按钮列表（不抢夺、不收起）。 */
    @Unique
    private void exitAim() {
        // Uses the same guard as enterAim. The restored copy includes the option tile, so aiming
        // can be entered again.
        if (!aiming || normalTiles == null) return;
        aiming = false;
        tiles.clear();
        tiles.addAll(normalTiles);
    }

    /** 按配置的锚点 + 偏移计算“抢夺”按钮左上角坐标（屏幕坐标）。 */
    @Unique
    private int[] computeStealButtonPos() {
        Minecraft mc = Minecraft.getInstance();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        int bw = 90, bh = 22;

        // The 90 by 22 size is used only for anchoring. For example, RIGHT on a width of 400 gives
        // 400 - 90 - 4 = 306.
        int x = switch (Config.STEAL_BUTTON_H_ANCHOR.get()) {
            case LEFT   -> 4;
            case CENTER -> sw / 2 - bw / 2;
            case RIGHT   -> sw - bw - 4;
        };
        // For example, MIDDLE on a height of 240 gives 120 - 11 = 109.
        int y = switch (Config.STEAL_BUTTON_V_ANCHOR.get()) {
            case TOP    -> 4;
            case MIDDLE -> sh / 2 - bh / 2;
            case BOTTOM -> sh - bh - 4;
        };
        // The offsets are added after anchoring with no clamping, so large values can place the
        // tile off screen.
        return new int[]{ x + Config.STEAL_BUTTON_OFFSET_X.get(),
                          y + Config.STEAL_BUTTON_OFFSET_Y.get() };
    }
}
