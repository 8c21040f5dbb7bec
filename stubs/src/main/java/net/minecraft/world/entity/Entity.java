// Stand-in for Minecraft's Entity: position, motion, rotation, riding, flags and plain fluid physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class Entity implements SyncedDataHolder {
    private SynchedEntityData entityData;

    // Synced values, defined on first use by defineSynchedData.
    public SynchedEntityData getEntityData() {
        // Synced data is built on the first call here. The game builds it in the Entity
        // constructor and also defines its own base entries, which this stub does not.
        if (entityData == null) {
            SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
            defineSynchedData(builder);
            entityData = builder.build();
        }
        return entityData;
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, shiftKeyDown, sprinting, removed, noGravity;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private TagKey<Fluid> eyeFluid;
    protected boolean wasTouchingWater, wasInLava;
    protected float bbWidth = 0.6f, bbHeight = 1.8f;
    protected int remainingFireTicks;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Component getName() { return Component.literal(type == null ? "entity" : type.id()); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getBbHeight() { return bbHeight; }
    public float getEyeHeight() { return bbHeight * 0.85f; }
    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() {
        removed = true;
        stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    // ---- riding ----
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return passengers; }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    /**
     * Any living first passenger controls the entity here. The game's Entity returns null and
     * leaves control to the subclasses that override this method.
     */
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof LivingEntity living ? living : null;
    }

    public boolean startRiding(Entity newVehicle) {
        // Only self and null are refused here. The game also checks that the vehicle can take
        // passengers and that riding would not form a loop.
        if (newVehicle == this || newVehicle == null) return false;
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        newVehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    protected void positionRider(Entity passenger) {
        passenger.setPos(x, y + bbHeight * 0.75, z);
    }

    // ---- fluids ----
    public boolean canStandOnFluid(FluidState fluidState) { return false; }
    public boolean fireImmune() { return false; }
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInLava() { return wasInLava; }
    public boolean isUnderWater() { return isEyeInFluid(FluidTags.WATER); }
    public boolean isEyeInFluid(TagKey<Fluid> tag) { return eyeFluid != null && eyeFluid.equals(tag); }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }

    /** How deep (blocks) the entity's box reaches into fluid of the tag (0 resting on its surface), -1 when not touching it. */
    protected double fluidDepth(TagKey<Fluid> tag) {
        double depth = -1;
        // Only the block column at the entity's centre is checked, whatever bbWidth is. The game
        // tests the whole bounding box against fluids.
        for (int by = (int) Math.floor(y); by <= (int) Math.floor(y + bbHeight); by++) {
            BlockPos pos = new BlockPos(getBlockX(), by, getBlockZ());
            FluidState fs = level.getFluidState(pos);
            if (fs.is(tag)) {
                double top = by + fs.getHeight(level, pos);
                if (top >= y) depth = top - y;
            }
        }
        return depth;
    }

    protected void updateFluidState() {
        wasTouchingWater = fluidDepth(FluidTags.WATER) >= 0;
        wasInLava = fluidDepth(FluidTags.LAVA) >= 0;
        double eyeY = getEyeY();
        BlockPos eyePos = new BlockPos(getBlockX(), (int) Math.floor(eyeY), getBlockZ());
        FluidState fs = level.getFluidState(eyePos);
        eyeFluid = null;
        if (!fs.isEmpty() && eyeY < eyePos.getY() + fs.getHeight(level, eyePos)) {
            eyeFluid = fs.is(FluidTags.WATER) ? FluidTags.WATER : fs.is(FluidTags.LAVA) ? FluidTags.LAVA : null;
        }
    }

    // ---- ticking ----
    public void tick() {
        tickCount++;
        updateFluidState();
        if (vehicle == null && !level.isClientSide) move(); // client copies follow the server
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (wasInLava && !fireImmune() && !level.isClientSide) {
            remainingFireTicks = 300;
            lavaHurt();
        }
        if (wasTouchingWater) remainingFireTicks = 0;
        for (Entity passenger : new ArrayList<>(passengers)) positionRider(passenger);
    }

    /**
     * Empty here. The game's version sets the entity alight and hurts it with lava damage.
     */
    protected void lavaHurt() {
    }

    /** Plain physics: gravity, drag in fluids, landing on solid blocks or on a fluid this entity may stand on. */
    protected void move() {
        Vec3 v = deltaMovement;
        double vy = v.y;
        if (!noGravity && !(onGround && vy <= 0)) vy -= (wasTouchingWater || wasInLava) ? 0.02 : 0.08;
        if (wasTouchingWater || wasInLava) vy *= 0.8;
        // Horizontal motion is never checked against blocks here, so entities pass through walls.
        // The game collides the full box on every axis.
        double nx = x + v.x, nz = z + v.z, ny = y + vy;
        boolean landed = false;
        if (vy <= 0) {
            double ground = groundBelow(nx, y, ny, nz);
            if (ground >= ny) {
                ny = ground;
                vy = 0;
                landed = true;
            }
        }
        onGround = landed;
        double friction = landed ? 0.546 : 0.91;
        setPos(nx, ny, nz);
        deltaMovement = new Vec3(v.x * friction, vy, v.z * friction);
    }

    /** Top of the highest surface between fromY and toY that holds this entity up, or -infinity. */
    protected double groundBelow(double px, double fromY, double toY, double pz) {
        int bx = (int) Math.floor(px), bz = (int) Math.floor(pz);
        for (int by = (int) Math.floor(fromY + 1e-6); by >= Math.floor(toY) - 1; by--) {
            BlockPos pos = new BlockPos(bx, by, bz);
            BlockState state = level.getBlockState(pos);
            double top = Double.NEGATIVE_INFINITY;
            if (state.blocksMotion()) top = by + 1;
            else if (state.getFluidState().isSource() && canStandOnFluid(state.getFluidState())
                    && !level.getFluidState(pos.above()).getType().isSame(state.getFluidState().getType())) {
                top = by + 0.5; // a surface source holds a fluid walker by its feet, half a block up (feet in the fluid)
            }
            if (top <= fromY + 1e-6 && top > Double.NEGATIVE_INFINITY) return top;
        }
        return Double.NEGATIVE_INFINITY;
    }
}
