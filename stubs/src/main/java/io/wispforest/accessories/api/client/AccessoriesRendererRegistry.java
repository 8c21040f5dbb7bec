// Stand-in for Accessories' renderer registry: which renderer draws a worn item.
package io.wispforest.accessories.api.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class AccessoriesRendererRegistry {
    private static final Map<Item, AccessoryRenderer> RENDERERS = new LinkedHashMap<>();

    private AccessoriesRendererRegistry() {
    }

    public static void registerRenderer(Item item, Supplier<AccessoryRenderer> renderer) {
        // The supplier is called at once here; Accessories keeps it and builds the renderer on
        // resource reload.
        RENDERERS.put(item, renderer.get());
    }

    public static AccessoryRenderer getRenderer(Item item) {
        return RENDERERS.get(item);
    }
}
