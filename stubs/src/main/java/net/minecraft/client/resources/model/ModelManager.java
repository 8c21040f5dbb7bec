// Stand-in for Minecraft's ModelManager: the baked models by id; ids never registered give the missing model.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {
    private final BakedModel missing = (state, side, random) -> List.of();
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /** Bakes a registered extra model (no geometry is loaded here: it has no quads). */
    public void register(ModelResourceLocation id) {
        models.putIfAbsent(id, (state, side, random) -> List.of());
    }

    public BakedModel getModel(ModelResourceLocation id) { return models.getOrDefault(id, missing); }
    public BakedModel getMissingModel() { return missing; }
}
