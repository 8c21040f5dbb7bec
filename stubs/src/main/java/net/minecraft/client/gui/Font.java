// Stand-in for Minecraft's Font: measures text (6 px a character, 9 px a line); drawing is GuiGraphics' part.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) { return text == null ? 0 : text.length() * 6; }
    public int width(Component text) { return width(text.getString()); }
}
