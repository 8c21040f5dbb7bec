// Stand-in for Minecraft's Language: en_us translations from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    public static Language getInstance() { return INSTANCE; }

    // A namespace's file loads when a key naming it (any dot-separated part) is first looked up.
    public synchronized String getOrDefault(String key) {
        // Each dot-separated part of the key is tried as a namespace, so a file loads only when
        // some key names it, whereas Minecraft loads every namespace's file up front.
        for (String part : key.split("\\.")) load(part);
        return table.getOrDefault(key, key);
    }

    private void load(String namespace) {
        if (!namespace.matches("[a-z0-9_.-]+") || !loaded.add(namespace)) return;
        try {
            Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (var reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
                        table.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
