/*
 * Draws a one-line aquatic trick readout near the bottom-left of the GUI, reading every value from
 * OceanTrickTracker on each call. The settled score takes priority: while it is shown, the live
 * combo line is skipped. Otherwise the line appears only while the tracker reports an active
 * combo. Each segment is drawn at the current x, which then advances by that segment's font width
 * so the pieces sit end to end.
 */
package com.alvovo.examplemod.client;

import com.alvovo.examplemod.accessories.OceanTrickTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Aquatic trick HUD: running score and multiplier while a combo is active,
 * or the settled score afterwards.
 */
public final class OceanTrickHud {

    private static final int HUD_X = 4;
    /**
     * Offset measured up from the GUI-scaled bottom edge, so the line keeps its place when the
     * window size or GUI scale changes.
     */
    private static final int HUD_Y_FROM_BOTTOM = 38;

    private OceanTrickHud() {}

    public static void render(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        Font font = mc.font;
        int x = HUD_X;
        int y = mc.getWindow().getGuiScaledHeight() - HUD_Y_FROM_BOTTOM;

        if (OceanTrickTracker.isShowingSettle()) {
            String ocean = tr("alvovo.hud.ocean_settle");
            draw(graphics, font, ocean, x, y, 0xAAAAAA);
            x += font.width(ocean);
            draw(graphics, font, String.valueOf(OceanTrickTracker.getSettleScore()), x, y, 0x55FFFF);
            x += font.width(String.valueOf(OceanTrickTracker.getSettleScore()));
            draw(graphics, font, tr("alvovo.hud.points"), x, y, 0xAAAAAA);
            return;
        }

        if (!OceanTrickTracker.isActive()) return;

        String base = String.valueOf(OceanTrickTracker.getDisplayBase());
        // Two decimals, so a base of 120 with a multiplier of 1.5 reads "120 * 1.50x".
        String mult = String.format("%.2fx", OceanTrickTracker.getDisplayMultiplier());
        String active = tr("alvovo.hud.ocean_active");

        draw(graphics, font, active, x, y, 0xAAAAAA);
        x += font.width(active);

        draw(graphics, font, base, x, y, 0xFFFFFF);
        x += font.width(base);

        draw(graphics, font, " * ", x, y, 0xAAAAAA);
        x += font.width(" * ");

        draw(graphics, font, mult, x, y, 0xFFFF55);
    }

    private static String tr(String key) {
        return Component.translatable(key).getString();
    }

    private static void draw(GuiGraphics graphics, Font font, String text, int x, int y, int rgb) {
        graphics.drawString(font, text, x, y, rgb, true);
    }
}
