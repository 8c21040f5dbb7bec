package com.alvovo.examplemod.client;

import com.alvovo.examplemod.accessories.DianxinHelper;
import com.alvovo.examplemod.accessories.DianxinLureTracker;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * HUD overlay that lists the mobs recently lured by the worn Dianxin charm.
 */
public final class DianxinLureHud {

    /** Left edge of the HUD text, in scaled pixels. */
    private static final int HUD_X = 4;
    /** Scaled pixels from the bottom of the screen to the last line. */
    private static final int HUD_Y_FROM_BOTTOM = 38;
    private static final int LINE_HEIGHT = 10;

    private DianxinLureHud() {}

    public static void render(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        ItemStack charm = DianxinHelper.getWornCharmStack(mc.player);
        if (charm.isEmpty()) {
            return;
        }

        List<String> names = DianxinLureTracker.readRecentLuredNames(charm);
        Font font = mc.font;
        int x = HUD_X;
        // Header line plus at least one entry line (the "empty" line when nothing was lured)
        int linesToRender = 1 + Math.max(1, names.size());
        int y = mc.getWindow().getGuiScaledHeight() - HUD_Y_FROM_BOTTOM - (linesToRender - 1) * LINE_HEIGHT;

        draw(graphics, font, tr("alvovo.dianxin.hud.recent"), x, y, 0xAAAAAA);
        y += LINE_HEIGHT;
        if (names.isEmpty()) {
            draw(graphics, font, tr("alvovo.dianxin.hud.empty"), x, y, 0x555555);
            return;
        }
        for (String line : names) {
            draw(graphics, font, line, x, y, 0x55FFFF);
            y += LINE_HEIGHT;
        }
    }

    private static String tr(String key) {
        return Component.translatable(key).getString();
    }

    /** Draws text with a drop shadow. */
    private static void draw(GuiGraphics graphics, Font font, String text, int x, int y, int rgb) {
        graphics.drawString(font, text, x, y, rgb, true);
    }
}
