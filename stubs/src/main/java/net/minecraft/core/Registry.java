// Stand-in for Minecraft's Registry: ids to values, with tags read from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    /**
     * Registration is never frozen here, whereas Minecraft's built-in registries refuse new
     * entries once bootstrap is done.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }
    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultId;
    }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    public boolean isInTag(TagKey<T> tag, T value) {
        ResourceLocation id = byValue.get(value);
        return id != null && tagIds(tag.location(), new HashSet<>()).contains(id);
    }

    // Ids in a tag: every copy of data/<ns>/tags/<registry path>/<path>.json on the class path, '#' entries expanded.
    private synchronized Set<ResourceLocation> tagIds(ResourceLocation tag, Set<ResourceLocation> seen) {
        // Tags load lazily on first query and stay cached, while Minecraft binds them when data
        // packs load.
        Set<ResourceLocation> cached = tags.get(tag);
        if (cached != null || !seen.add(tag)) return cached != null ? cached : Set.of();
        Set<ResourceLocation> ids = new HashSet<>();
        String file = "data/" + tag.getNamespace() + "/tags/" + key.location().getPath() + "/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> urls = Registry.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (var reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    var json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // The "required" flag of object entries is ignored, so unknown ids never
                        // make a tag fail, unlike Minecraft.
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) ids.addAll(tagIds(ResourceLocation.parse(v.substring(1)), seen));
                        else ids.add(ResourceLocation.parse(v));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        tags.put(tag, ids);
        return ids;
    }
}
