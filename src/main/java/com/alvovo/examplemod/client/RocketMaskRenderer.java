/*
 * Renders a standalone baked model on the wearer's head, but only for humanoid entity models. It
 * moves the pose stack into the posed head part, flips it 180 degrees about X, offsets it and
 * scales it. It then writes every quad of the model into the translucent buffer, white and fully
 * opaque, using the caller's light. The push/pop pair leaves the caller's pose stack as it was.
 */
package com.alvovo.examplemod.client;

import com.alvovo.examplemod.AlvoVo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.wispforest.accessories.api.client.AccessoryRenderer;
import io.wispforest.accessories.api.client.rendering.ModelTransformUtils;
import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the rocket mask model over the head of humanoid models.
 * <p>
 * Anchors to {@code model.head}; non-humanoid models render nothing.
 * The baked model's quads are written directly to the translucent buffer.
 */
public final class RocketMaskRenderer implements AccessoryRenderer {

    /**
     * The model is looked up as a standalone model. If the model manager has no baked model for
     * this id, the missing-model check below stops rendering.
     */
    private static final ResourceLocation MODEL_ID =
            ResourceLocation.fromNamespaceAndPath("alvovo", "accessory/rocket_mask");
    private static final ModelResourceLocation MODEL_MRL = ModelResourceLocation.standalone(MODEL_ID);

    /** Offsets applied in the head's frame after the 180 deg flip. */
    private static final float X_OFFSET = -0.6f;
    /**
     * All three offsets are applied before the scale, so they are in unscaled head-frame units and
     * are not multiplied by 1.2.
     */
    private static final float Y_OFFSET = 0.0f;
    private static final float DEPTH = -0.1f;
    /**
     * This is a uniform factor: the model grows by 1.2 on every axis.
     */
    private static final float PIXEL_TO_BLOCK = 1.2f;

    @Override
    public <M extends LivingEntity> void render(
            ItemStack stack,
            SlotReference reference,
            PoseStack matrices,
            EntityModel<M> model,
            MultiBufferSource multiBufferSource,
            int light,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // This return comes before pushPose, so a non-humanoid model leaves the pose stack
        // untouched.
        if (!(model instanceof HumanoidModel<?> humanoid)) return;

        BakedModel baked = Minecraft.getInstance().getModelManager().getModel(MODEL_MRL);
        // The identity comparison against the missing model catches an unbaked model. The warning
        // is logged on every render call for as long as the model stays missing.
        if (baked == Minecraft.getInstance().getModelManager().getMissingModel()) {
            AlvoVo.LOGGER.warn("[RocketMask] model {} NOT baked (missing)!", MODEL_MRL);
            return;
        }

        // Everything up to popPose runs without early returns, so each push is matched by a pop.
        matrices.pushPose();

        // Move into the head's posed local frame.
        ModelTransformUtils.transformToModelPart(matrices, humanoid.head, 0, 0, 1);

        // Flip 180 deg around X, then offset and scale the mask onto the face.
        matrices.mulPose(Axis.XP.rotationDegrees(180f));
        // The translation comes after the flip, so these offsets move along the flipped axes of
        // the head frame.
        matrices.translate(X_OFFSET, Y_OFFSET, DEPTH);

        matrices.scale(PIXEL_TO_BLOCK, PIXEL_TO_BLOCK, PIXEL_TO_BLOCK);

        VertexConsumer consumer = multiBufferSource.getBuffer(RenderType.translucent());
        PoseStack.Pose pose = matrices.last();
        // A fresh random source is made per call and passed, with a null block state, to every
        // getQuads lookup.
        RandomSource random = RandomSource.create();

        // The loop covers the quads for each of the six faces, and the loop after it adds the
        // quads with no face. Together they emit the whole model with no face culling.
        for (Direction direction : Direction.values()) {
            for (BakedQuad quad : baked.getQuads(null, direction, random)) {
                // The tint is 1,1,1 at alpha 1, so the colours come from the texture alone. No
                // overlay is applied.
                consumer.putBulkData(pose, quad, 1.0f, 1.0f, 1.0f, 1.0f, light, OverlayTexture.NO_OVERLAY);
            }
        }
        for (BakedQuad quad : baked.getQuads(null, null, random)) {
            consumer.putBulkData(pose, quad, 1.0f, 1.0f, 1.0f, 1.0f, light, OverlayTexture.NO_OVERLAY);
        }

        matrices.popPose();
    }
}
