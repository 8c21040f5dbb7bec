// Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown ball that hits a Pokémon, shakes and captures or breaks free.
package com.cobblemon.mod.common.entity.pokeball;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.reactive.Observable;
import com.cobblemon.mod.common.api.scheduling.ScheduledTask;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleCaptureAction;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureEndPacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureShakePacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureStartPacket;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class EmptyPokeBallEntity extends ThrowableItemProjectile {
    public static final EntityType<EmptyPokeBallEntity> TYPE = new EntityType<>("cobblemon:empty_pokeball");
    private static final EntityDataAccessor<Boolean> SHAKE = SynchedEntityData.defineId(EmptyPokeBallEntity.class, EntityDataSerializers.BOOLEAN);
    public static final Companion Companion = new Companion();

    public enum CaptureState { NOT, HIT, FALL, SHAKE, CAPTURED, BROKEN_FREE }

    private final PokeBall pokeBall;
    private final Observable<EntityDataAccessor<?>> dataTrackerEmitter = new Observable<>();
    private final CompletableFuture<Boolean> captureFuture = new CompletableFuture<>();
    private CaptureState captureState = CaptureState.NOT;
    private PokemonEntity capturingPokemon;
    private ScheduledTask shakeTask;
    private int shakesLeft;

    public EmptyPokeBallEntity(PokeBall pokeBall, Level level, LivingEntity thrower) {
        super(TYPE, level);
        this.pokeBall = pokeBall;
        setOwner(thrower);
        setPos(thrower.getX(), thrower.getEyeY() - 0.1, thrower.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SHAKE, false);
    }

    @Override
    protected Item getDefaultItem() { return BuiltInRegistries.ITEM.get(pokeBall.getName()); }
    public PokeBall getPokeBall() { return pokeBall; }
    public Set<String> getAspects() { return Set.of(); }
    public Observable<EntityDataAccessor<?>> getDataTrackerEmitter() { return dataTrackerEmitter; }
    public CompletableFuture<Boolean> getCaptureFuture() { return captureFuture; }
    public CaptureState getCaptureState() { return captureState; }
    public void setCaptureState(CaptureState captureState) { this.captureState = captureState; }
    public PokemonEntity getCapturingPokemon() { return capturingPokemon; }
    public void setCapturingPokemon(PokemonEntity capturingPokemon) { this.capturingPokemon = capturingPokemon; }

    // A wild Pokémon is captured; one owned by a player or fighting for an NPC or player is not.
    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        if (level().isClientSide || captureState != CaptureState.NOT) return;
        if (!(hitResult.getEntity() instanceof PokemonEntity target) || target.getPokemon().getOwnerUUID() != null) {
            drop();
            return;
        }
        PokemonBattle battle = BattleRegistry.getBattle(target.getBattleId());
        if (battle != null) {
            BattleActor owner = null;
            for (BattleActor a : battle.getActors()) if (a.isForPokemon(target)) owner = a;
            BattleActor thrower = getOwner() == null ? null : battle.getActor(getOwner().getUUID());
            if (owner == null || owner.getType() != ActorType.WILD || thrower == null) {
                drop();
                return;
            }
            ActiveBattlePokemon active = null;
            for (ActiveBattlePokemon abp : owner.getActivePokemon()) if (abp.getBattlePokemon().getEntity() == target) active = abp;
            if (active == null) {
                drop();
                return;
            }
            BattleCaptureAction action = new BattleCaptureAction(battle, active, this);
            battle.getCaptureActions().add(action);
            String pnx = active.getPNX();
            ActiveBattlePokemon caught = active;
            battle.sendUpdate(new BattleCaptureStartPacket(pokeBall.getName(), getAspects(), pnx));
            dataTrackerEmitter.subscribe(change -> {
                if (change == SHAKE) battle.sendUpdate(new BattleCaptureShakePacket(pnx, getEntityData().get(SHAKE)));
            });
            captureFuture.thenAccept(success -> {
                battle.sendUpdate(new BattleCaptureEndPacket(pnx, success));
                battle.finishCaptureAction(action);
                if (success) {
                    caught.getBattlePokemon().setGone(true);
                    if (!battle.getEnded()) battle.end(thrower.getSide());
                }
            });
        }
        setCapturingPokemon(target);
        attemptCatch(target);
    }

    public void attemptCatch(PokemonEntity pokemon) {
        setCaptureState(CaptureState.HIT);
        setDeltaMovement(0, 0, 0);
        LivingEntity thrower = getOwner() instanceof LivingEntity l ? l : null;
        CaptureContext ctx = Cobblemon.INSTANCE.getConfig().getCaptureCalculator().processCapture(thrower, this, pokemon);
        setCaptureState(CaptureState.SHAKE);
        shakesLeft = Math.max(1, Math.min(4, ctx.getNumberOfShakes()));
        shakeTask = new ScheduledTask(20, task -> {
            if (--shakesLeft < 0) task.expire();
            else shakeBall(task, shakesLeft, ctx);
        });
    }

    // Each remaining roll shakes the ball; the last one decides.
    public void shakeBall(ScheduledTask task, int rollsRemaining, CaptureContext captureResult) {
        if (rollsRemaining > 0) {
            getEntityData().set(SHAKE, !getEntityData().get(SHAKE));
            return;
        }
        task.expire();
        if (!captureResult.isSuccessfulCapture()) {
            breakFree();
            return;
        }
        setCaptureState(CaptureState.CAPTURED);
        PokemonEntity target = capturingPokemon;
        if (target != null) {
            Pokemon p = target.getPokemon();
            p.setCaughtBall(pokeBall);
            if (getOwner() instanceof ServerPlayer player && !PlayerExtensionsKt.party(player).add(p)) {
                Cobblemon.INSTANCE.getStorage().getPC(player).add(p);
            }
            target.discard();
        }
        captureFuture.complete(true);
        discard();
    }

    public void breakFree() {
        setCaptureState(CaptureState.BROKEN_FREE);
        capturingPokemon = null;
        captureFuture.complete(false);
        discard();
    }

    // The ball falls to the ground as an item.
    public void drop() {
        setCaptureState(CaptureState.FALL);
        level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), new ItemStack(getDefaultItem())));
        discard();
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) { dataTrackerEmitter.emit(accessor); }

    // Flies until it hits; then it hangs in place while it shakes.
    @Override
    public void tick() {
        if (captureState == CaptureState.NOT) {
            super.tick();
            return;
        }
        tickCount++;
        if (shakeTask != null && !shakeTask.isExpired() && !isRemoved()) shakeTask.tick();
    }

    public static final class Companion {
        public EntityDataAccessor<Boolean> getSHAKE() { return SHAKE; }
    }
}
