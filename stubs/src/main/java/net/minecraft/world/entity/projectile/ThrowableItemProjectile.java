// Stand-in for Minecraft's ThrowableItemProjectile: a thrown item entity with an owner; flies and hits entities.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Entity {
    private Entity owner;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
        bbWidth = 0.25f;
        bbHeight = 0.25f;
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /** Sets the motion toward (x, y, z) at the given speed (no spread here). */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len > 0) setDeltaMovement(x / len * velocity, y / len * velocity, z / len * velocity);
    }

    /** The item this projectile is (shown and dropped). */
    protected abstract Item getDefaultItem();

    protected void onHitEntity(EntityHitResult result) {
    }

    /** Flies along its motion; the first other entity on the way is hit. A solid block stops it. */
    @Override
    public void tick() {
        tickCount++;
        if (isRemoved() || onGround()) return;
        Vec3 v = getDeltaMovement();
        for (int step = 1; step <= 4; step++) {
            double px = getX() + v.x * step / 4, py = getY() + v.y * step / 4, pz = getZ() + v.z * step / 4;
            for (Entity e : level().getAllEntities()) {
                if (e == this || e == owner || e.isRemoved() || e.isPassenger() && e.getVehicle() == owner) continue;
                if (Math.abs(e.getX() - px) <= 0.5 && Math.abs(e.getZ() - pz) <= 0.5
                        && py >= e.getY() - 0.25 && py <= e.getY() + e.getBbHeight()) {
                    setPos(px, py, pz);
                    onHitEntity(new EntityHitResult(e));
                    return;
                }
            }
            if (level().getBlockState(new BlockPos((int) Math.floor(px), (int) Math.floor(py), (int) Math.floor(pz))).blocksMotion()) {
                setDeltaMovement(Vec3.ZERO);
                setOnGround(true);
                return;
            }
        }
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        setDeltaMovement(v.x * 0.99, v.y * 0.99 - 0.03, v.z * 0.99);
    }
}
