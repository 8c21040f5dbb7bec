// Stand-in for Cobblemon's BattleGeneralActionSelection: the Fight / Switch / Capture / Run menu of a turn.
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleOptionTile;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BattleGeneralActionSelection {
    private final List<String> chosen = new ArrayList<>();
    private List<BattleOptionTile> tiles = new ArrayList<>();

    public BattleGeneralActionSelection(BattleGUI battleGUI, SingleActionRequest request) {
        String[] options = {"fight", "switch", "capture", "run"};
        for (int i = 0; i < options.length; i++) {
            String o = options[i];
            // In this stub a click only appends the option name to chosen. Cobblemon's menu acts
            // on the choice instead, for example by opening the move or switch sub-screen.
            tiles.add(new BattleOptionTile(battleGUI, 12 + (i % 2) * 100, 150 + (i / 2) * 26,
                    ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/battle/battle_menu_" + o + ".png"),
                    Component.literal(Character.toUpperCase(o.charAt(0)) + o.substring(1)),
                    () -> { chosen.add(o); return Unit.INSTANCE; }));
        }
    }

    public List<BattleOptionTile> getTiles() { return tiles; }

    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        for (BattleOptionTile tile : tiles) tile.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (BattleOptionTile tile : new ArrayList<>(tiles)) if (tile.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }
}
