// Stand-in for Minecraft's Component: chat text (literal or translated) with styles and appended siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component {
    // This component's own text, resolved (translation looked up, arguments filled in).
    String getContents();
    List<Component> getSiblings();
    List<ChatFormatting> getFormatting();
    MutableComponent copy();

    default String getString() {
        StringBuilder b = new StringBuilder(getContents());
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }

    static MutableComponent empty() { return new MutableComponent(null, "", new Object[0]); }
    static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }
    static MutableComponent translatable(String key) { return new MutableComponent(key, null, new Object[0]); }
}
