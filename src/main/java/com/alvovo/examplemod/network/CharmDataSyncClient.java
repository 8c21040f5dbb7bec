/*
 * Applies a received CharmDataSyncPayload on the receiving player's side. It finds the first worn
 * accessory stack of the named item and merges the payload's tag into that stack's custom-data
 * component. If no matching stack is worn, it logs and drops the payload.
 */
package com.alvovo.examplemod.network;

import com.alvovo.examplemod.AlvoVo;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 客户端处理。找到客户端玩家饰品栏中的对应物品，合并 NBT。
 */
public final class CharmDataSyncClient {

    private CharmDataSyncClient() {}

    public static void handle(CharmDataSyncPayload payload, IPayloadContext context) {
        // enqueueWork runs the lookup and the stack change on the game thread, not the network
        // thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player == null) return;

            ItemStack worn = findWornStack(player, payload.itemId());
            if (worn.isEmpty()) {
                AlvoVo.LOGGER.info("[CharmSync] received packet for {} but not worn (player={})",
                        payload.itemId(), player.getName().getString());
                return;
            }

            // CompoundTag.merge overwrites keys that are in the payload and keeps the others. For
            // example, a stack holding {a:1,b:2} that receives {b:5} ends up with {a:1,b:5}.
            CustomData.update(DataComponents.CUSTOM_DATA, worn, nbt -> nbt.merge(payload.customTag()));
            AlvoVo.LOGGER.info("[CharmSync] applied {} tag={} to worn stack (player={})",
                    payload.itemId(), payload.customTag(), player.getName().getString());
        });
    }

    private static ItemStack findWornStack(Player player, String itemId) {
        // The item registry returns air for an unknown id, so air counts as "not found".
        Item target = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        if (target == null || target == Items.AIR) return ItemStack.EMPTY;

        AccessoriesCapability cap = AccessoriesCapability.get(player);
        if (cap == null) return ItemStack.EMPTY;

        // Searches every accessory container and returns the first match. If the same item is worn
        // twice, only the first stack found in the map's iteration order gets the data.
        for (AccessoriesContainer container : cap.getContainers().values()) {
            ExpandedSimpleContainer accessories = container.getAccessories();
            for (int i = 0; i < accessories.getContainerSize(); i++) {
                ItemStack stack = accessories.getItem(i);
                if (!stack.isEmpty() && stack.is(target)) {
                    return stack;
                }
            }
        }
        return ItemStack.EMPTY;
    }
}
