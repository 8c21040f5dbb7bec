package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Ocean Walker Ring — keeps a ridden Pokémon without its own LIQUID riding
 * behaviour on top of the water while the rider wears the ring.
 */
public class OceanWalkerRing extends TravelerAccessory {

    // minimum sink depth (blocks) before the mount is lifted back to the surface
    public static final double RESURFACE_EPSILON = 0.1;

    public OceanWalkerRing(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void tick(ItemStack stack, SlotReference reference) {
        if (!(reference.entity() instanceof ServerPlayer player)) return;
        if (!OceanWalkerHelper.isWearingRing(player)) return;

        // Lifts a mount that sank below the surface back up and stops its downward
        // motion; sneaking lets it sink.
        if (!(player.getVehicle() instanceof PokemonEntity mount)) return;
        if (!mount.isInWater() || player.isShiftKeyDown()) return;
        if (OceanWalkerHelper.hasLiquidBehaviour(mount)) return;

        double surfaceY = findWaterSurface(mount);
        if (surfaceY - mount.getY() > RESURFACE_EPSILON) {
            mount.setPos(mount.getX(), surfaceY, mount.getZ());
            Vec3 vel = mount.getDeltaMovement();
            if (vel.y < 0) {
                mount.setDeltaMovement(vel.x, 0, vel.z);
            }
        }
    }

    /**
     * Returns the absolute Y of the topmost water surface within 8 blocks above or
     * below the mount, or the mount's own Y if no water is found.
     */
    public static double findWaterSurface(PokemonEntity mount) {
        Level level = mount.level();
        BlockPos pos = mount.blockPosition();
        // search a bit above and below current position for fluid blocks
        for (int y = pos.getY() + 8; y >= pos.getY() - 8; y--) {
            BlockPos check = new BlockPos(pos.getX(), y, pos.getZ());
            FluidState fs = level.getFluidState(check);
            if (fs.is(FluidTags.WATER)) {
                return check.getY() + fs.getHeight(level, check);
            }
        }
        return mount.getY(); // no water found, don't apply any corrections
    }

    @Override
    protected void appendDescription(List<Component> tooltip) {
        tooltip.add(Component.translatable("alvovo.desc.ocean_walker").withStyle(ChatFormatting.GRAY));
    }
}
