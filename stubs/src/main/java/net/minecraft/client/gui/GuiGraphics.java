// Stand-in for Minecraft's GuiGraphics: keeps the strings drawn (with place and colour) so a run can read the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record DrawnText(String text, int x, int y, int color) {}

    private final List<DrawnText> drawn = new ArrayList<>();
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        drawn.add(new DrawnText(text, x, y, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    /** The text as it reads on screen: one line per y (top to bottom), pieces joined left to right. */
    public List<String> lines() {
        Map<Integer, List<DrawnText>> rows = new TreeMap<>();
        for (DrawnText t : drawn) rows.computeIfAbsent(t.y(), k -> new ArrayList<>()).add(t);
        List<String> out = new ArrayList<>();
        for (List<DrawnText> row : rows.values()) {
            row.sort(Comparator.comparingInt(DrawnText::x));
            StringBuilder sb = new StringBuilder();
            for (DrawnText t : row) sb.append(t.text());
            out.add(sb.toString());
        }
        return out;
    }
}
