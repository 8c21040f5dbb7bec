// Stand-in host: the recipe manager, reading data/<ns>/recipe/*.json through the serializer its "type" names;
// the client's copies come through each serializer's stream codec, as the game syncs recipes at login.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Loads server recipes from the class path's data folders, decoding each through the serializer
 * its "type" names. The client copies are made by a stream-codec round trip, and craft matches
 * grids against the server recipes.
 */
public final class Recipes {
    private static Map<ResourceLocation, Recipe<?>> server;
    private static Map<ResourceLocation, Recipe<?>> client;

    private Recipes() {}

    public static synchronized Map<ResourceLocation, Recipe<?>> server() {
        if (server != null) return server;
        server = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = Recipes.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                // The game reads recipes from data packs through its resource manager, but only
                // data folders that are plain directories are read here, so jars are skipped.
                if (!url.getProtocol().equals("file")) continue;
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(f);
                        if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("recipe")) continue;
                        String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                        JsonObject json = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                        RecipeSerializer<?> s = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
                        // Vanilla logs a recipe that fails to parse and skips it, but here an
                        // unknown type aborts the whole load.
                        if (s == null) throw new IllegalStateException("Unknown recipe type in " + f);
                        server.put(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)),
                                s.codec().decode(json));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized Map<ResourceLocation, Recipe<?>> client() {
        if (client != null) return client;
        client = new LinkedHashMap<>();
        server().forEach((id, r) -> {
            RecipeSerializer s = r.getSerializer();
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            s.streamCodec().encode(buf, r);
            client.put(id, (Recipe<?>) s.streamCodec().decode(new RegistryFriendlyByteBuf(buf)));
        });
        return client;
    }

    // The crafting grid's result: the first crafting recipe fitting and matching the grid assembles it, else EMPTY.
    public static ItemStack craft(Level level, int width, int height, List<ItemStack> grid) {
        CraftingInput input = CraftingInput.of(width, height, new ArrayList<>(grid));
        for (Recipe<?> r : server().values()) {
            if (r instanceof CraftingRecipe c && c.canCraftInDimensions(width, height) && c.matches(input, level))
                return c.assemble(input, level.registryAccess());
        }
        return ItemStack.EMPTY;
    }
}
