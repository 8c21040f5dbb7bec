/*
 * Draws the sky trick readout near the bottom-left of the GUI, reading every value from
 * TrickTracker on each call. A settled score wins over the live line and returns early. Otherwise
 * the live line is drawn only while the tracker reports the player airborne. Segments are placed
 * left to right, with x moving by each piece's font width so they join without gaps.
 */
package com.alvovo.examplemod.client;

import com.alvovo.examplemod.accessories.TrickTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Sky trick HUD: running score and multiplier while airborne,
 * or the settled score afterwards.
 */
public final class TrickHud {

    private static final int HUD_X = 4;
    private static final int HUD_Y_FROM_BOTTOM = 38;

    private TrickHud() {}

    public static void render(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        Font font = mc.font;
        int x = HUD_X;
        // Measured from the GUI-scaled height, so the row stays 38 scaled pixels above the bottom
        // at any window size.
        int y = mc.getWindow().getGuiScaledHeight() - HUD_Y_FROM_BOTTOM;

        if (TrickTracker.isShowingSettle()) {
            String sky = tr("alvovo.hud.sky_settle");
            draw(graphics, font, sky, x, y, 0xAAAAAA);
            x += font.width(sky);
            draw(graphics, font, String.valueOf(TrickTracker.getSettleScore()), x, y, 0x55FFFF);
            x += font.width(String.valueOf(TrickTracker.getSettleScore()));
            draw(graphics, font, tr("alvovo.hud.points"), x, y, 0xAAAAAA);
            return;
        }

        if (!TrickTracker.isAirborne()) return;

        String base = String.valueOf(TrickTracker.getDisplayBase());
        // Two decimals with a trailing x, so a base of 80 with a multiplier of 2 reads "80 *
        // 2.00x".
        String mult = String.format("%.2fx", TrickTracker.getDisplayMultiplier());
        String sky = tr("alvovo.hud.sky_active");

        draw(graphics, font, sky, x, y, 0xAAAAAA);
        x += font.width(sky);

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
