/*
 * Turns a player-thrown empty ball that hits a Pokémon, while the thrower is in steal mode, into a
 * steal inside the target's ongoing battle instead of an ordinary catch. The hit hook stores the
 * battle, both actors, the target and the player in instance fields. It then registers a capture
 * action, mirrors the start, shake and end packets to the battle, starts the catch roll and forces
 * the thrower to pass. The shake hook lets the intermediate shakes play and, on the last roll,
 * settles either success (a clone of the Pokémon goes to the player) or failure (the ball breaks
 * free). Both outcomes end the battle, unless it has already ended, with a forced loss for the
 * thrower side, and later discard the NPC entity; the settlement code relies on the fields the hit
 * hook filled in, so the hit must come first.
 */
package com.alvovo.examplemod.mixin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.scheduling.ScheduledTask;
import com.cobblemon.mod.common.battles.BattleCaptureAction;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureEndPacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureShakePacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureStartPacket;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.alvovo.examplemod.AlvoVo;
import com.alvovo.examplemod.rocket.RocketMaskStealLogic;
import com.alvovo.examplemod.rocket.ServerTickScheduler;
import com.alvovo.examplemod.rocket.SizedCampfireSmokeParticleOptions;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * 火箭队面罩：EmptyPokeBallEntity 抢夺逻辑注入。
 *
 * <p><b>onHitEntity HEAD cancel（拦截阶段）：</b></p>
 * <ol>
 *   <li>isStealMode 检查</li>
 *   <li>isStealTarget 检查</li>
 *   <li>创建 BattleCaptureAction、发送捕获开始/摇晃/结束包</li>
 *   <li>attemptCatch + thrower forceChoose(ForcePass)</li>
 *   <li><b>cancel 原版逻辑</b></li>
 * </ol>
 *
 * <p><b>shakeBall + breakFree（结算阶段）：</b></p>
 * <ul>
 *   <li>shakeBall HEAD：最后一次摇晃时判定成功与否</li>
 *   <li>breakFree HEAD：抢夺失败分支</li>
 * </ul>
 *
 * @implNote {@link #invokeAttemptCatch}、{@link #invokeSetCaptureState}、{@link #invokeGetCaptureFuture} 等是
 * 用 {@code @Invoker} 包装目标类方法的调用句柄，只在本 mixin 内使用。
 */
@Mixin(EmptyPokeBallEntity.class)
public abstract class EmptyPokeBallEntityMixin {

    /**
     * Set once a hit is accepted as a steal; it gates the shake and break-free hooks and makes any
     * later hit of this ball fall through to the original handling. Every settlement path clears
     * it.
     */
    @Unique private boolean stealMode = false;
    /**
     * Raised right after stealMode when the hit is accepted; the break-free hook treats a call as
     * a failed steal only when both flags are set.
     */
    @Unique private boolean stealAttempted = false;

    // 本次抢夺对应的 capture action
    @Unique private com.cobblemon.mod.common.battles.BattleCaptureAction stealCaptureAction = null;

    // pending steal 引用（结算阶段使用）
    @Unique private PokemonBattle stealBattle = null;
    /**
     * Taken from StealTargetInfo and the thrower at hit time, and read by the settlement methods
     * long after onHitEntity has returned.
     */
    @Unique private BattleActor stealNpcActor = null;
    @Unique private BattleActor stealThrowerActor = null;
    @Unique private com.cobblemon.mod.common.battles.ActiveBattlePokemon stealTarget = null;
    @Unique private ServerPlayer stealPlayer = null;

    // ===== 目标类方法的调用句柄（@Invoker）=====

    @org.spongepowered.asm.mixin.gen.Invoker("attemptCatch")
    public abstract void invokeAttemptCatch(com.cobblemon.mod.common.entity.pokemon.PokemonEntity pokemon);

    @org.spongepowered.asm.mixin.gen.Invoker("setCaptureState")
    public abstract void invokeSetCaptureState(com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity.CaptureState state);

    @org.spongepowered.asm.mixin.gen.Invoker("getCaptureFuture")
    public abstract java.util.concurrent.CompletableFuture<Boolean> invokeGetCaptureFuture();

    @org.spongepowered.asm.mixin.gen.Invoker("getCapturingPokemon")
    public abstract com.cobblemon.mod.common.entity.pokemon.PokemonEntity invokeGetCapturingPokemon();

    @org.spongepowered.asm.mixin.gen.Invoker("breakFree")
    public abstract void invokeBreakFree();

    @org.spongepowered.asm.mixin.gen.Invoker("setCapturingPokemon")
    public abstract void invokeSetCapturingPokemon(com.cobblemon.mod.common.entity.pokemon.PokemonEntity pokemon);

    @org.spongepowered.asm.mixin.gen.Invoker("getPokeBall")
    public abstract com.cobblemon.mod.common.pokeball.PokeBall invokeGetPokeBall();

    /**
     * Called only when the hit Pokémon is not a valid steal target, so the ball falls instead of
     * capturing.
     */
    @org.spongepowered.asm.mixin.gen.Invoker("drop")
    public abstract void invokeDrop();

    // =========================================================
    // 拦截：onHitEntity HEAD
    // =========================================================

    @org.spongepowered.asm.mixin.injection.Inject(
            method = "onHitEntity",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true
    )
    private void alvovo$stealOnHitEntity(net.minecraft.world.phys.EntityHitResult entityHitResult,
                                                    org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // While a steal is under way this hook returns without cancelling, so any further hit of
        // this ball runs the original onHitEntity.
        if (stealMode) return;

        var hit = entityHitResult.getEntity();
        if (!(hit instanceof com.cobblemon.mod.common.entity.pokemon.PokemonEntity hitPokemon)) return;
        // Only the server side runs the steal; on the client the original logic is left alone.
        if (hitPokemon.level().isClientSide) return;

        // 只处理由玩家投出的球，其余情况放行原版逻辑
        if (!(((net.minecraft.world.entity.projectile.ThrowableItemProjectile) (Object) this).getOwner() instanceof net.minecraft.server.level.ServerPlayer thrower)) return;

        // A thrower who is not in steal mode gets an ordinary throw.
        if (!RocketMaskStealLogic.isStealMode(thrower)) return;

        RocketMaskStealLogic.StealTargetInfo info = RocketMaskStealLogic.isStealTarget(thrower, hitPokemon);
        // A thrower in steal mode who hits a non-target is told so, leaves steal mode and loses
        // the throw: the ball drops, and cancelling keeps the original catch from running on that
        // Pokémon.
        if (info == null) {
            thrower.sendSystemMessage(Component.translatable("alvovo.steal.not_target").withStyle(ChatFormatting.DARK_RED));
            RocketMaskStealLogic.exitStealMode(thrower.getUUID());
            // 目标不匹配 → 球掉落
            invokeDrop();
            ci.cancel();
            return;
        }

        // 1. 记录抢夺状态
        stealMode = true;
        stealBattle = info.battle();
        stealNpcActor = info.npcActor();
        stealThrowerActor = info.throwerActor();
        stealTarget = info.hitBattlePokemon();
        stealPlayer = thrower;

        // 2. 创建 BattleCaptureAction
        stealCaptureAction = new BattleCaptureAction(info.battle(), info.hitBattlePokemon(), (EmptyPokeBallEntity) (Object) this);
        // The action stays in the battle's capture list until a settlement path passes it to
        // finishCaptureAction and nulls the field.
        info.battle().getCaptureActions().add(stealCaptureAction);

        // 3. 移除 thrower 的抢夺模式标记
        RocketMaskStealLogic.exitStealMode(thrower.getUUID());

        // 4. 设置 capturingPokemon
        invokeSetCapturingPokemon(hitPokemon);
        // Marks that the catch is really being attempted, which the break-free hook requires
        // before it treats a break as a failed steal.
        stealAttempted = true;

        // 5. 通知客户端捕获开始 + SHAKE 订阅 + 捕获结束
        EmptyPokeBallEntity ballEntity = (EmptyPokeBallEntity) (Object) this;
        PokemonBattle battle = info.battle();
        // The target's battle position string keys every packet below, so clients tie the start,
        // each shake and the end to the same slot.
        String capturePnx = info.hitBattlePokemon().getPNX();
        battle.sendUpdate(new BattleCaptureStartPacket(ballEntity.getPokeBall().getName(), ballEntity.getAspects(), capturePnx));
        var shakeKey = EmptyPokeBallEntity.Companion.getSHAKE();
        // Each change of the SHAKE data entry is forwarded to the battle with that entry's current
        // value; the identity check ignores all other entries.
        ballEntity.getDataTrackerEmitter().subscribe(change -> {
            if (change == shakeKey) {
                battle.sendUpdate(new BattleCaptureShakePacket(capturePnx, ballEntity.getEntityData().get(shakeKey)));
            }
        });
        // When the capture future completes, the end packet carries its boolean; the success path
        // completes it with true in settleStealSuccess.
        invokeGetCaptureFuture().thenAccept(success -> {
            battle.sendUpdate(new BattleCaptureEndPacket(capturePnx, success));
        });

        // 6. 启动捕获计算
        invokeAttemptCatch(hitPokemon);

        // 7. 令 thrower 本回合强制 pass
        info.throwerActor().forceChoose(new com.cobblemon.mod.common.battles.ForcePassActionResponse());

        // Cancelling skips the original hit handling, since the catch has already been started
        // here.
        ci.cancel();
    }

    // =========================================================
    // 注入：shakeBall HEAD —— 最后一次摇晃时判定成功与否
    // =========================================================

    @org.spongepowered.asm.mixin.injection.Inject(
            method = "shakeBall",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true
    )
    private void alvovo$stealShakeBall(ScheduledTask scheduledTask, int rollsRemaining, CaptureContext captureResult,
                                                  org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Throws that never became steals keep the original shake behaviour.
        if (!stealMode) return;
        AlvoVo.LOGGER
                .info("[Steal] shakeBall | rollsRemaining={} successful={} shakes={}",
                        rollsRemaining, captureResult.isSuccessfulCapture(), captureResult.getNumberOfShakes());

        // A call with rollsRemaining of 2 or 1 just runs the original shake; the first call at 0
        // or below settles the steal.
        if (rollsRemaining > 0) return; // 中间几次摇晃走原版

        // 最后一次——以 attemptCatch 计算出的结果为准。
        if (captureResult.isSuccessfulCapture()) {
            // Either branch cancels the original last shake, so only the steal settlement acts on
            // the outcome computed by attemptCatch.
            settleStealSuccess();
            ci.cancel();
        } else {
            settleStealFail();
            ci.cancel();
        }
    }

    /**
     * 抢夺失败：先读出关联字段快照、清除标记，再调用原版 breakFree，
     * 30 tick 后执行 {@link #settleStealFailure}，并在目标身上播放 sendflash 粒子。
     */
    @Unique
    private void settleStealFail() {
        // Taken before breakFree runs, so the particle effect below targets the entity that was
        // being captured.
        PokemonEntity capturingEntity = invokeGetCapturingPokemon();

        // The references are copied into finals so the delayed task keeps them even if the fields
        // change during the 30-tick wait.
        final ServerPlayer savedPlayer = stealPlayer;
        final PokemonBattle savedBattle = stealBattle;
        final BattleActor savedNpcActor = stealNpcActor;
        final BattleActor savedThrowerActor = stealThrowerActor;

        // Clearing stealMode before calling breakFree sends the break-free hook down its early
        // branch, so the failure is settled only once, from here.
        stealMode = false;
        stealAttempted = false;

        invokeBreakFree();

        // 30 tick 后结算失败；无服务器时立即结算
        if (savedPlayer != null) {
            // With a server the settlement waits 30 ticks (1.5 s at 20 ticks per second); without
            // one it runs at once, and with no player snapshot nothing is settled.
            net.minecraft.server.MinecraftServer server = savedPlayer.getServer();
            if (server != null) {
                scheduleServerTicks(server, () -> {
                    settleStealFailure(savedPlayer, savedBattle, savedNpcActor, savedThrowerActor);
                }, 30);
            } else {
                settleStealFailure(savedPlayer, savedBattle, savedNpcActor, savedThrowerActor);
            }
        }

        // 在目标实体上播放 sendflash 粒子效果
        if (capturingEntity != null) {
            // The Cobblemon sendflash Snowstorm effect is sent to every player, attached to the
            // captured entity's root locator.
            var sendFlashEffect = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("cobblemon", "pokeball/casual/sendflash");
            new com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket(sendFlashEffect, capturingEntity.getId(), java.util.List.of("root"), null, null).sendToAllPlayers();
        }
    }

    // =========================================================
    // 注入：breakFree HEAD（抢夺失败分支）
    // =========================================================

    @org.spongepowered.asm.mixin.injection.Inject(
            method = "breakFree",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD")
    )
    private void alvovo$stealOnBreakFree(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Takes the failure settlement only when both flags are set; because settleStealFail
        // clears stealMode first, its own breakFree call lands in this early branch.
        if (!stealMode || !stealAttempted) {
            // 非抢夺失败路径——只负责 finish action
            if (stealMode && stealCaptureAction != null && stealBattle != null) {
                // A break-free while stealMode is set but stealAttempted is not still finishes the
                // registered capture action and nulls the field.
                stealBattle.finishCaptureAction(stealCaptureAction);
                stealCaptureAction = null;
            }
            return;
        }
        AlvoVo.LOGGER.info("[Steal] breakFree 触发（抢夺失败）");

        // 收集关联字段快照
        final ServerPlayer savedPlayer = stealPlayer;
        final PokemonBattle savedBattle = stealBattle;
        final BattleActor savedNpcActor = stealNpcActor;
        final BattleActor savedThrowerActor = stealThrowerActor;

        // 清理标记
        stealMode = false;

        // Uses the same 30-tick delay as settleStealFail, and runs at once when the player or
        // their server is missing.
        net.minecraft.server.MinecraftServer server = savedPlayer != null ? savedPlayer.getServer() : null;
        if (server != null) {
            scheduleServerTicks(server, () -> {
                settleStealFailure(savedPlayer, savedBattle, savedNpcActor, savedThrowerActor);
            }, 30);
        } else {
            settleStealFailure(savedPlayer, savedBattle, savedNpcActor, savedThrowerActor);
        }
    }

    /** 失败收尾：退出抢夺模式 → 通知 thrower 侧玩家 → finishCaptureAction → forcelose → 40 tick 后移除 NPC。 */
    @Unique
    private void settleStealFailure(ServerPlayer savedPlayer, PokemonBattle savedBattle,
                                     BattleActor savedNpcActor, BattleActor savedThrowerActor) {
        // 退出抢夺模式
        if (savedPlayer != null) {
            RocketMaskStealLogic.exitStealMode(savedPlayer.getUUID());
        }

        // 文案：thrower 侧玩家可见，无人收到时发给投掷者
        if (savedPlayer != null && savedThrowerActor != null) {
            net.minecraft.server.MinecraftServer server = savedPlayer.getServer();
            if (server != null) {
                Component failMsg = Component.translatable("alvovo.steal.fail").withStyle(ChatFormatting.DARK_RED);
                // Every online player of the thrower actor gets the failure message; if none of
                // its UUIDs resolves to an online player, the thrower snapshot gets it instead.
                boolean sentAny = false;
                for (java.util.UUID uuid : savedThrowerActor.getPlayerUUIDs()) {
                    ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                    if (p != null) {
                        p.sendSystemMessage(failMsg);
                        sentAny = true;
                    }
                }
                if (!sentAny) savedPlayer.sendSystemMessage(failMsg);
            }
        }

        // forcelose thrower + 延迟移除 NPC
        if (savedBattle != null && savedThrowerActor != null) {
            // Reads the live field, which neither settleStealFail nor the break-free hook cleared
            // on the way here, and nulls it after finishing.
            if (stealCaptureAction != null) {
                savedBattle.finishCaptureAction(stealCaptureAction);
                stealCaptureAction = null;
            }
            // The Showdown >forcelose command for the thrower's Showdown id makes that side lose;
            // it is skipped if the battle has ended, and a RuntimeException from writing it is
            // logged, not thrown.
            if (!savedBattle.getEnded()) {
                try {
                    savedBattle.writeShowdownAction(new String[]{">forcelose " + savedThrowerActor.getShowdownId()});
                } catch (RuntimeException e) {
                    AlvoVo.LOGGER
                            .warn("[火箭队面罩] 抢夺失败收尾：forcelose 写入失败（战斗可能已结束）", e);
                }
            }

            // Only an NPC actor backed by a live entity is discarded, 40 ticks (2 s) later,
            // scheduled on the thrower's server.
            if (savedNpcActor instanceof com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor<?> ebnpcActor) {
                var npcEntity = ebnpcActor.getEntity();
                if (npcEntity != null && npcEntity.isAlive() && savedPlayer != null) {
                    net.minecraft.server.MinecraftServer server = savedPlayer.getServer();
                    if (server != null) {
                        scheduleServerTicks(server, () -> npcEntity.discard(), 40);
                    }
                }
            }
        }
    }

    // =========================================================
    // 抢夺成功后的结算
    // =========================================================

    /**
     * 抢夺成功：
     * <ol>
     *   <li>{@code setCaptureState(CAPTURED)}</li>
     *   <li>复制目标宝可梦、设置捕获球，放入队伍，队伍满则放入 PC</li>
     *   <li>{@code targetBattlePokemon.setGone(true)}</li>
     *   <li>向 thrower 侧发送成功文案 + 播放成功特效</li>
     *   <li>完成捕获 future → {@link #finishSteal}</li>
     *   <li>移除球实体和原目标实体</li>
     * </ol>
     */
    @Unique
    private void settleStealSuccess() {
        // Cleared first so that any hook reached during the settlement sees no steal in progress.
        stealMode = false;

        // 1. 设置捕获状态
        invokeSetCaptureState(EmptyPokeBallEntity.CaptureState.CAPTURED);

        // 2. 把目标宝可梦的副本交给玩家
        PokemonEntity targetEntity = invokeGetCapturingPokemon();
        // All three must be present for the transfer; without them the player receives nothing,
        // but the message, effects and battle end still run.
        if (targetEntity != null && stealTarget != null && stealPlayer != null) {
            var pokemon = targetEntity.getPokemon();
            // 放入的是独立的副本，不与原实体共用同一个 Pokemon
            var clone = pokemon.clone(true, targetEntity.level().registryAccess());
            clone.setCaughtBall(invokeGetPokeBall());

            var party = PlayerExtensionsKt.party(stealPlayer);
            // party.add reports false when the clone is not placed, for example because the party
            // is full, and the clone then goes to the player's PC.
            boolean added = party.add(clone);
            if (!added) {
                var pc = Cobblemon.INSTANCE.getStorage().getPC(stealPlayer);
                pc.add(clone);
            }

            // 3. 标记战斗中的目标宝可梦已 gone
            if (stealTarget.getBattlePokemon() != null) {
                var battleMon = stealTarget.getBattlePokemon();
                // The battle's own Pokémon in that slot is flagged gone; only the clone has moved
                // to the player.
                battleMon.setGone(true);
            }
        }

        // 文案：发给 thrower 侧玩家
        broadcastStealMessage(Component.translatable("alvovo.steal.success").withStyle(ChatFormatting.DARK_RED));

        // 4. 成功特效
        spawnStealSuccessEffects();

        // 5. 完成捕获 future
        invokeGetCaptureFuture().complete(true);

        // finishSteal nulls every steal field, so the message, effects and future completion above
        // must run before it.
        finishSteal();

        // 6. 移除球实体和原目标实体
        ((Entity) (Object) this).discard();
        // The ball and the original target entity are both removed, so only the clone remains.
        if (targetEntity != null && targetEntity.isAlive()) {
            targetEntity.discard();
        }
    }

    /**
     * 播放成功特效：
     * <pre>
     *   T0：steal_capturesparks、steal_capturestar、steal_afterspark → 球的位置
     *   T+20：投掷者位置生成两层 SizedCampfireSmokeParticleOptions 烟雾
     * </pre>
     */
    @Unique
    private void spawnStealSuccessEffects() {
        // The thrower's position places the smoke, so without a thrower no effect is sent.
        if (stealPlayer == null) return;
        Entity ball = (Entity) (Object) this;
        Vec3 origin = ball.position();

        // Three Snowstorm effects from the alvovo namespace play at the ball's position and go to
        // all players.
        sendStealParticleAt("steal_capturesparks", origin);
        sendStealParticleAt("steal_capturestar", origin);
        sendStealParticleAt("steal_afterspark", origin);

        // T+20：投掷者身边两层烟雾（20 颗 + 12 颗）
        if (!(ball.level() instanceof ServerLevel serverLevel)) return;
        MinecraftServer server = serverLevel.getServer();
        if (server == null) return;

        Vec3 ep = stealPlayer.position();
        // The position is copied into final doubles now, so the smoke appears 0.5 above where the
        // thrower stood at capture, even if they move during the next 20 ticks.
        final double fx = ep.x, fy = ep.y + 0.5, fz = ep.z;

        // After 20 ticks (1 s) two smoke bursts spawn: first 20 particles spread 1.2, 1.0 and 1.2
        // on x, y and z, then 12 spread 1.0, 0.8 and 1.0, both at speed 0.01.
        scheduleServerTicks(server, () -> {
            serverLevel.sendParticles(new SizedCampfireSmokeParticleOptions(3.5f, true), fx, fy, fz,
                    20, 1.2, 1.0, 1.2, 0.01);
            serverLevel.sendParticles(new SizedCampfireSmokeParticleOptions(3.5f, false), fx, fy, fz,
                    12, 1.0, 0.8, 1.0, 0.01);
        }, 20);
    }

    @Unique
    private void sendStealParticleAt(String particleId, Vec3 pos) {
        // Ids resolve in the alvovo namespace, so steal_afterspark becomes
        // alvovo:steal_afterspark.
        var effectId = ResourceLocation.fromNamespaceAndPath("alvovo", particleId);
        new SpawnSnowstormParticlePacket(effectId, pos).sendToAllPlayers();
    }

    /** 向 thrower 侧所有在线玩家发文案，无人收到时发给投掷者 */
    @Unique
    private void broadcastStealMessage(Component msg) {
        // Follows the same delivery rule as the failure message but reads the fields, so it must
        // run before finishSteal clears them.
        if (stealThrowerActor == null || stealPlayer == null) return;
        MinecraftServer server = stealPlayer.getServer();
        if (server == null) return;
        boolean sentAny = false;
        for (java.util.UUID uuid : stealThrowerActor.getPlayerUUIDs()) {
            ServerPlayer p = server.getPlayerList().getPlayer(uuid);
            if (p != null) {
                p.sendSystemMessage(msg);
                sentAny = true;
            }
        }
        if (!sentAny) stealPlayer.sendSystemMessage(msg);
    }

    /** 收尾：exitStealMode + finishCaptureAction + forcelose + 延迟移除 NPC + 清空状态 */
    @Unique
    private void finishSteal() {
        // Success-side counterpart of settleStealFailure: it finishes the action and sends
        // forcelose the same way, but discards the NPC after 80 ticks (4 s) and resets all steal
        // fields at the end.
        if (stealPlayer != null) {
            RocketMaskStealLogic.exitStealMode(stealPlayer.getUUID());
        }

        if (stealBattle != null && stealThrowerActor != null) {
            // 结束我们的 capture action
            if (stealCaptureAction != null) {
                stealBattle.finishCaptureAction(stealCaptureAction);
                stealCaptureAction = null;
            }

            // 结束战斗
            if (!stealBattle.getEnded()) {
                try {
                    stealBattle.writeShowdownAction(new String[]{">forcelose " + stealThrowerActor.getShowdownId()});
                } catch (RuntimeException e) {
                    AlvoVo.LOGGER
                            .warn("[火箭队面罩] 抢夺收尾：forcelose 写入失败（战斗可能已结束）", e);
                }
            }

            // 80 tick 后移除 NPC 实体
            if (stealNpcActor instanceof com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor<?> ebnpcActor) {
                var npcEntity = ebnpcActor.getEntity();
                if (npcEntity != null && npcEntity.isAlive() && stealPlayer != null) {
                    MinecraftServer server = stealPlayer.getServer();
                    if (server != null) {
                        scheduleServerTicks(server, () -> npcEntity.discard(), 80);
                    }
                }
            }
        }

        // Resetting every field means the null checks in the other methods afterwards see no
        // pending steal.
        stealMode = false;
        stealBattle = null;
        stealNpcActor = null;
        stealThrowerActor = null;
        stealTarget = null;
        stealPlayer = null;
        stealCaptureAction = null;
    }

    @Unique
    private static void scheduleServerTicks(MinecraftServer server, Runnable task, int ticks) {
        // Every delay in this class goes through ServerTickScheduler as a count of server ticks.
        ServerTickScheduler.schedule(server, task, ticks);
    }
}
