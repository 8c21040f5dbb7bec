// Stand-in for Minecraft's ModelManager: the baked models by id; a model without its JSON is not baked (missing model).
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

public class ModelManager {
    /**
     * This missing model has no quads, so it draws nothing, unlike Minecraft's missing model, a
     * visible checkered cube.
     */
    private final BakedModel missing = (state, side, random) -> List.of();
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /** Bakes a registered extra model from assets/<ns>/models/<path>.json: one quad per element face
     *  (listed under its cullface, or unculled). */
    public void register(ModelResourceLocation id) {
        InputStream in = getClass().getResourceAsStream("/assets/" + id.id().getNamespace() + "/models/" + id.id().getPath() + ".json");
        if (in == null) return;
        Map<Direction, List<BakedQuad>> quads = new HashMap<>();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            // Only this file's own elements are read; a parent model's elements are not inherited
            // as Minecraft does.
            if (json.has("elements")) for (var el : json.getAsJsonArray("elements")) {
                JsonObject e = el.getAsJsonObject();
                float[] from = vec(e.getAsJsonArray("from")), to = vec(e.getAsJsonArray("to"));
                for (var face : e.getAsJsonObject("faces").entrySet()) {
                    Direction d = Direction.valueOf(face.getKey().toUpperCase());
                    JsonObject f = face.getValue().getAsJsonObject();
                    Direction cull = f.has("cullface") ? Direction.valueOf(f.get("cullface").getAsString().toUpperCase()) : null;
                    // Element rotation, UVs, textures and tint indices are dropped here, keeping
                    // only face corners and direction, unlike Minecraft's model baking.
                    quads.computeIfAbsent(cull, k -> new ArrayList<>()).add(new BakedQuad(corners(d, from, to), d));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad model " + id, e);
        }
        models.put(id, (state, side, random) -> quads.getOrDefault(side, List.of()));
    }

    private static float[] vec(JsonArray a) {
        return new float[] {a.get(0).getAsFloat() / 16, a.get(1).getAsFloat() / 16, a.get(2).getAsFloat() / 16};
    }

    // The four corners of the box side facing d: the side's fixed axis at from or to, the other two axes spanned.
    private static float[] corners(Direction d, float[] from, float[] to) {
        int axis = d.getStepX() != 0 ? 0 : d.getStepY() != 0 ? 1 : 2, a = (axis + 1) % 3, b = (axis + 2) % 3;
        float fixed = d.getStepX() + d.getStepY() + d.getStepZ() > 0 ? to[axis] : from[axis];
        float[] out = new float[12];
        for (int i = 0; i < 4; i++) {
            out[i * 3 + axis] = fixed;
            out[i * 3 + a] = (i == 1 || i == 2) ? to[a] : from[a];
            out[i * 3 + b] = i >= 2 ? to[b] : from[b];
        }
        return out;
    }

    public BakedModel getModel(ModelResourceLocation id) { return models.getOrDefault(id, missing); }
    public BakedModel getMissingModel() { return missing; }
}
