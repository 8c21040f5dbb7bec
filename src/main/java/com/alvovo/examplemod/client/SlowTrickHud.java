package com.alvovo.examplemod.client;

import com.alvovo.examplemod.accessories.SlowTrickTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Slow-movement trick HUD: running score and multiplier while active, or the settled
 * score afterwards, each with a shift-key reminder one line above.
 */
public final class SlowTrickHud {

    /**
     * The main line's baseline sits 38 scaled pixels above the bottom, so at a scaled height of
     * 240 it is at y = 202 and the reminder is at 192.
     */
    private static final int HUD_X = 4;
    private static final int HUD_Y_FROM_BOTTOM = 38;

    private SlowTrickHud() {}

    public static void render(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        Font font = mc.font;
        int x = HUD_X;
        int y = mc.getWindow().getGuiScaledHeight() - HUD_Y_FROM_BOTTOM;

        // The settle branch returns before the active check, so only one readout and one reminder
        // can appear in a frame.
        if (SlowTrickTracker.isShowingSettle()) {
            // Settle screen
            String slow = tr("alvovo.hud.slow_settle");
            draw(graphics, font, slow, x, y, 0xAAAAAA);
            x += font.width(slow);
            draw(graphics, font, String.valueOf(SlowTrickTracker.getSettleScore()), x, y, 0x55FFFF);
            // The score string is measured again so that the points suffix follows the digits
            // directly.
            x += font.width(String.valueOf(SlowTrickTracker.getSettleScore()));
            draw(graphics, font, tr("alvovo.hud.points"), x, y, 0xAAAAAA);

            // Controller reminder
            y -= 10;
            // x is reset to the left margin because it was advanced along the main line. Without
            // the reset, the reminder would start after the points text.
            x = HUD_X;
            draw(graphics, font, tr("alvovo.hud.shift_next"), x, y, 0xFFFF55);
            return;
        }

        // When neither settle nor an active combo holds, nothing is drawn, not even the reminder.
        if (!SlowTrickTracker.isActive()) return;

        String base = String.valueOf(SlowTrickTracker.getDisplayBase());
        // The multiplier is formatted with two decimals, so 2 shows as "2.00x".
        String mult = String.format("%.2fx", SlowTrickTracker.getDisplayMultiplier());
        String slow = tr("alvovo.hud.slow_active");

        draw(graphics, font, slow, x, y, 0xAAAAAA);
        x += font.width(slow);

        draw(graphics, font, base, x, y, 0xFFFFFF);
        x += font.width(base);

        draw(graphics, font, " * ", x, y, 0xAAAAAA);
        x += font.width(" * ");

        draw(graphics, font, mult, x, y, 0xFFFF55);

        // Controller reminder
        y -= 10;
        // The same reset applies here: x had advanced past the multiplier, and the reminder has to
        // start at the left margin.
        x = HUD_X;
        draw(graphics, font, tr("alvovo.hud.shift_bonus"), x, y, 0xFFFF55);
    }

    private static String tr(String key) {
        return Component.translatable(key).getString();
    }

    /**
     * The final true draws the text with a drop shadow.
     */
    private static void draw(GuiGraphics graphics, Font font, String text, int x, int y, int rgb) {
        graphics.drawString(font, text, x, y, rgb, true);
    }
}
