// Stand-in for Cobblemon's BattleOptionTile: a 90x22 battle menu button with an icon, a label and a click action.
package com.cobblemon.mod.common.client.gui.battle.widgets;

import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BattleOptionTile {
    public static final int WIDTH = 90, HEIGHT = 22;
    private final int x;
    private final int y;
    private final Component text;
    private final Function0<Unit> onClick;

    public BattleOptionTile(BattleGUI battleGUI, int x, int y, ResourceLocation texture, Component text, Function0<Unit> onClick) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.onClick = onClick;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public Component getText() { return text; }

    /**
     * Only the label is drawn, and the texture passed to the constructor is ignored; Cobblemon's
     * tile also draws its background and icon.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        graphics.drawString(Minecraft.getInstance().font, text, x + 24, y + 7, 0xFFFFFF, true);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseX < x || mouseY < y || mouseX >= x + WIDTH || mouseY >= y + HEIGHT) return false;
        onClick.invoke();
        return true;
    }
}
