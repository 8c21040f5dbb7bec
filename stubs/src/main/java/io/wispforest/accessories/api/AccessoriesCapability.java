// Stand-in for Accessories' AccessoriesCapability: the accessory slots of a living entity.
// Host hooks: equip(slot, stack) / unequip(slot, index) call Accessory.onEquip/onUnequip and sync to the
// client twin; tickAll() ticks every worn Accessory and is called by LivingEntity.tick on both sides.
package io.wispforest.accessories.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import io.wispforest.accessories.api.slot.SlotEntryReference;
import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import standin.Game;

public class AccessoriesCapability {
    private static final Map<LivingEntity, AccessoriesCapability> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final LivingEntity entity;
    private final Map<String, AccessoriesContainer> containers = new LinkedHashMap<>();

    private AccessoriesCapability(LivingEntity entity) {
        this.entity = entity;
        // The slot groups every living entity has, with their sizes.
        containers.put("charm", new AccessoriesContainer(this, "charm", 1));
        containers.put("ring", new AccessoriesContainer(this, "ring", 2));
        containers.put("face", new AccessoriesContainer(this, "face", 1));
    }

    public static AccessoriesCapability get(LivingEntity entity) {
        return entity == null ? null : ALL.computeIfAbsent(entity, AccessoriesCapability::new);
    }

    public LivingEntity entity() {
        return entity;
    }

    public Map<String, AccessoriesContainer> getContainers() {
        return containers;
    }

    public boolean isEquipped(Item item) {
        return getFirstEquipped(item) != null;
    }

    public SlotEntryReference getFirstEquipped(Item item) {
        for (AccessoriesContainer c : containers.values()) {
            for (int i = 0; i < c.getSize(); i++) {
                ItemStack stack = c.getAccessories().getItem(i);
                if (!stack.isEmpty() && stack.is(item)) return new SlotEntryReference(new SlotReference(entity, c.getSlotName(), i), stack);
            }
        }
        return null;
    }

    // Host: puts the stack into the first free index of the slot group; false when the group is full.
    public boolean equip(String slot, ItemStack stack) {
        AccessoriesContainer c = containers.get(slot);
        for (int i = 0; i < c.getSize(); i++) {
            if (c.getAccessories().getItem(i).isEmpty()) {
                c.getAccessories().setItem(i, stack);
                if (stack.getItem() instanceof Accessory a) a.onEquip(stack, new SlotReference(entity, slot, i));
                c.markChanged(false);
                return true;
            }
        }
        return false;
    }

    // Host: takes the stack out of the slot group's index (EMPTY when there was none).
    public ItemStack unequip(String slot, int index) {
        AccessoriesContainer c = containers.get(slot);
        ItemStack stack = c.getAccessories().getItem(index);
        if (stack.isEmpty()) return stack;
        c.getAccessories().setItem(index, ItemStack.EMPTY);
        if (stack.getItem() instanceof Accessory a) a.onUnequip(stack, new SlotReference(entity, slot, index));
        c.markChanged(false);
        return stack;
    }

    // Host: ticks every worn accessory (called from LivingEntity.tick on both sides).
    public void tickAll() {
        for (AccessoriesContainer c : containers.values()) {
            ExpandedSimpleContainer items = c.getAccessories();
            for (int i = 0; i < items.getContainerSize(); i++) {
                ItemStack stack = items.getItem(i);
                if (!stack.isEmpty() && stack.getItem() instanceof Accessory a) a.tick(stack, new SlotReference(entity, c.getSlotName(), i));
            }
        }
    }

    // The client's copy of a server-side entity in the running standin.Game, or null.
    static LivingEntity clientTwin(LivingEntity entity) {
        Game game = Game.current();
        return game != null && game.clientTwin(entity) instanceof LivingEntity twin ? twin : null;
    }
}
