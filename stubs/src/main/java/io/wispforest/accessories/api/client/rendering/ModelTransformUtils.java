// Stand-in for Accessories' ModelTransformUtils: moves a pose into a model part's posed frame.
package io.wispforest.accessories.api.client.rendering;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;

public final class ModelTransformUtils {
    private ModelTransformUtils() {
    }

    // Enters the part's frame, then moves by the given fractions of a 8-pixel half-cube (null = 0).
    public static void transformToModelPart(PoseStack matrices, ModelPart part, Number xPercent, Number yPercent, Number zPercent) {
        part.translateAndRotate(matrices);
        matrices.translate(frac(xPercent) * 0.25, frac(yPercent) * -0.25, frac(zPercent) * -0.25);
    }

    private static double frac(Number n) {
        return n == null ? 0 : n.doubleValue();
    }
}
