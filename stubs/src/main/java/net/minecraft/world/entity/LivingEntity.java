// Stand-in for Minecraft's LivingEntity: an entity with health and move input that ticks its worn accessories.
package net.minecraft.world.entity;

import io.wispforest.accessories.api.AccessoriesCapability;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health;
    private int invulnerableTime;
    /** Move input: strafe, up, forward (what a driver's keys give). */
    public float xxa, yya, zza;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public float getMaxHealth() { return 20f; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0f; }

    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }

    /** Takes damage unless still invulnerable from the last hit; true when it hurt. */
    public boolean hurt(float amount) {
        if (invulnerableTime > 0 || isDeadOrDying()) return false;
        invulnerableTime = 10;
        setHealth(health - amount);
        return true;
    }

    @Override
    protected void lavaHurt() {
        hurt(4f);
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        AccessoriesCapability.get(this).tickAll(); // worn accessories tick on both sides
        if (isDeadOrDying() && !(this instanceof Player) && !level().isClientSide) discard();
    }
}
