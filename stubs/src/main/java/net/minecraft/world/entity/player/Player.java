// Stand-in for Minecraft's Player: a living entity with a name, an inventory and on-screen messages.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, UUID uuid, String name) {
        super(null, level);
        this.name = name;
        setUUID(uuid);
    }

    @Override
    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }

    /** Shows a message in chat, or above the hotbar when actionBar is true. */
    public abstract void displayClientMessage(Component message, boolean actionBar);

    /** Throws the stack into the world at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }
}
