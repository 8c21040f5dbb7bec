// Stand-in for Minecraft's MutableComponent: a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String key;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        formatting.addAll(Arrays.asList(formats));
        return this;
    }

    @Override public List<Component> getSiblings() { return siblings; }
    @Override public List<ChatFormatting> getFormatting() { return formatting; }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(key, text, args);
        c.siblings.addAll(siblings);
        c.formatting.addAll(formatting);
        return c;
    }

    @Override public String getContents() {
        if (key == null) return text;
        String format = Language.getInstance().getOrDefault(key);
        Matcher m = ARG.matcher(format);
        StringBuilder b = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String r;
            if (m.group(2).equals("%")) r = "%";
            else {
                // Any letter counts as an argument here, and an out-of-range index gives an empty
                // string; Minecraft accepts only %s and %%, and on a bad placeholder or index
                // shows the translated text unfilled.
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i >= 0 && i < args.length ? args[i] : "";
                r = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        return m.appendTail(b).toString();
    }

    @Override public String toString() { return getString(); }
}
