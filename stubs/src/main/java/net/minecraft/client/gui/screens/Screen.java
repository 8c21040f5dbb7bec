// Stand-in for Minecraft's Screen: a GUI screen with a title; opened and closed through Minecraft.setScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) {
    }

    /** Called by Minecraft.setScreen when the screen opens. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Called when the screen is replaced or closed. */
    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
