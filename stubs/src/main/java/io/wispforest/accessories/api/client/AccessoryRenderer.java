// Stand-in for Accessories' AccessoryRenderer: draws a worn accessory on an entity's model.
package io.wispforest.accessories.api.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.wispforest.accessories.api.slot.SlotReference;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Only render is declared; the library interface also has default hooks such as shouldRender.
 */
public interface AccessoryRenderer {
    <M extends LivingEntity> void render(ItemStack stack, SlotReference reference, PoseStack matrices, EntityModel<M> model,
            MultiBufferSource multiBufferSource, int light, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch);
}
