// Stand-in for Accessories' AccessoriesContainer: one named slot group of an entity ("charm", "ring", "face").
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class AccessoriesContainer {
    private final AccessoriesCapability capability;
    private final String slotName;
    private final ExpandedSimpleContainer accessories;

    AccessoriesContainer(AccessoriesCapability capability, String slotName, int size) {
        this.capability = capability;
        this.slotName = slotName;
        this.accessories = new ExpandedSimpleContainer(size);
    }

    public String getSlotName() {
        return slotName;
    }

    public int getSize() {
        return accessories.getContainerSize();
    }

    public ExpandedSimpleContainer getAccessories() {
        return accessories;
    }

    // Accessories' sync: a changed server-side container is copied to the client's twin of the entity.
    public void markChanged(boolean resizing) {
        LivingEntity twin = AccessoriesCapability.clientTwin(capability.entity());
        if (twin == null) return;
        ExpandedSimpleContainer target = AccessoriesCapability.get(twin).getContainers().get(slotName).getAccessories();
        for (int i = 0; i < accessories.getContainerSize(); i++) {
            ItemStack old = target.getItem(i), now = accessories.getItem(i).copy();
            target.setItem(i, now);
            if (old.getItem() == now.getItem()) continue; // the client's side sees the item taken off / put on
            SlotReference ref = new SlotReference(twin, slotName, i);
            if (old.getItem() instanceof Accessory a) a.onUnequip(old, ref);
            if (now.getItem() instanceof Accessory a) a.onEquip(now, ref);
        }
    }
}
