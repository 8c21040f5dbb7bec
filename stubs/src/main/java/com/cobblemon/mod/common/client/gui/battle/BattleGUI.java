// Stand-in for Cobblemon's BattleGUI: the battle screen; shows the action menu unless the battle is minimised.
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleGeneralActionSelection;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BattleGUI extends Screen {
    private BattleGeneralActionSelection actionSelection;

    public BattleGUI() { super(Component.literal("Battle")); }

    // Built when the screen opens, i.e. after construction, as a new turn's menu.
    @Override
    protected void init() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) return;
        ClientBattleActor me = battle.getSide1().getActors().isEmpty() ? null : battle.getSide1().getActors().get(0);
        actionSelection = new BattleGeneralActionSelection(this, new SingleActionRequest(me));
    }

    public BattleGeneralActionSelection getActionSelection() { return actionSelection; }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null || battle.getMinimised() || actionSelection == null) return;
        actionSelection.renderWidget(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        return battle != null && !battle.getMinimised() && actionSelection != null
                && actionSelection.mouseClicked(mouseX, mouseY, button);
    }

    // Toggles the minimised state; returning from minimised rebuilds the action menu.
    public boolean minimizeBattle() {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) return false;
        battle.setMinimised(!battle.getMinimised());
        if (!battle.getMinimised()) init();
        return true;
    }

    @Override
    public void onClose() { super.onClose(); }
}
