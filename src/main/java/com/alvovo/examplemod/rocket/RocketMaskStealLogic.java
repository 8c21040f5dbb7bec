/*
 * Decides whether a player's throw at a battling Pokémon counts as a steal. register installs
 * RocketStealCaptureCalculator as Cobblemon's capture calculator. It also subscribes to the battle
 * start and victory events, which fill and clear BATTLE_STARTED_WEARING with each player's mask
 * state. The calculator calls isStealTarget on each throw by a server player. That method runs the
 * live mask check, then the snapshot check, then the battle layout checks, and logs the first one
 * that fails. A separate timed steal-mode flag is kept per player and is set, cleared and queried
 * by its own three methods.
 */
package com.alvovo.examplemod.rocket;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonServerDelegate;
import com.alvovo.examplemod.Config;
import com.alvovo.examplemod.AlvoVo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * 抢夺核心逻辑: 进入战斗时快照是否戴面罩, 并判定投球目标是否可抢夺.
 *
 * 注册时替换 Cobblemon 的 captureCalculator; 非 steal 目标完全委托给 Cobblemon 原版.
 * 抢夺模式为服务端标记, 玩家进入后保持 60s.
 */
public final class RocketMaskStealLogic {

    /** 玩家主动进入抢夺模式的标记及其到期时间. */
    private static final Map<UUID, Long> STEAL_MODE_UNTIL = new ConcurrentHashMap<>();

    /**
     * Sixty seconds in milliseconds; enterStealMode adds it to the current wall-clock time to get
     * the expiry stored in STEAL_MODE_UNTIL.
     */
    private static final long STEAL_MODE_TIMEOUT_MS = 60_000L;

    /** 战斗开始时每个玩家是否戴面罩的快照, 战斗胜负结算时清除. */
    private static final Map<UUID, Boolean> BATTLE_STARTED_WEARING = new ConcurrentHashMap<>();

    private RocketMaskStealLogic() {
    }

    /**
     * Must run before battles begin: snapshots exist only for battles started after the
     * BATTLE_STARTED_POST subscription, and isStealTarget rejects any player who has none.
     */
    public static void register() {
        // Replaces the global calculator, so every capture now passes through
        // RocketStealCaptureCalculator, which forwards non-steal throws to Cobblemon's own
        // calculator.
        Cobblemon.INSTANCE.getConfig().setCaptureCalculator(new RocketStealCaptureCalculator());

        CobblemonEvents.BATTLE_STARTED_POST.subscribe(event -> {
            PokemonBattle battle = event.getBattle();
            if (battle == null) return;
            for (com.cobblemon.mod.common.api.battles.model.actor.BattleActor actor : battle.getActors()) {
                if (actor instanceof PlayerBattleActor playerActor) {
                    ServerPlayer player = playerActor.getEntity();
                    if (player != null) {
                        // Overwrites any earlier snapshot for the same player, so the most
                        // recently started battle decides.
                        BATTLE_STARTED_WEARING.put(player.getUUID(), RocketMaskHelper.isWearingMask(player));
                        AlvoVo.LOGGER.info("[Steal] 战斗开始快照 {} 佩戴={}",
                                player.getName().getString(), BATTLE_STARTED_WEARING.get(player.getUUID()));
                    }
                }
            }
        });

        CobblemonEvents.BATTLE_VICTORY.subscribe(event -> {
            PokemonBattle battle = event.getBattle();
            if (battle == null) return;
            for (com.cobblemon.mod.common.api.battles.model.actor.BattleActor actor : battle.getActors()) {
                if (actor instanceof PlayerBattleActor playerActor) {
                    // Removal is keyed by the actor's UUID, which must equal the player UUID used
                    // when the snapshot was stored.
                    BATTLE_STARTED_WEARING.remove(playerActor.getUuid());
                }
            }
        });
    }

    public static void enterStealMode(ServerPlayer player) {
        // Calling again while already active restarts the full 60 s window from now rather than
        // adding to the old one.
        STEAL_MODE_UNTIL.put(player.getUUID(), System.currentTimeMillis() + STEAL_MODE_TIMEOUT_MS);
        AlvoVo.LOGGER.info("[Steal] 玩家 {} 进入抢夺模式", player.getName().getString());
    }

    public static void exitStealMode(UUID playerId) {
        STEAL_MODE_UNTIL.remove(playerId);
    }

    public static boolean isStealMode(ServerPlayer player) {
        Long until = STEAL_MODE_UNTIL.get(player.getUUID());
        if (until == null) return false;
        // Expiry is checked lazily on read: an expired entry is dropped here, and at exactly the
        // stored millisecond the mode still counts as active because the comparison is strict.
        if (System.currentTimeMillis() > until) {
            STEAL_MODE_UNTIL.remove(player.getUUID());
            return false;
        }
        return true;
    }

    /** steal 命中目标的完整上下文. */
    public record StealTargetInfo(
            PokemonBattle battle,
            BattleActor throwerActor,
            BattleActor npcActor,
            ActiveBattlePokemon hitBattlePokemon
    ) {}

    /**
     * 判定投球是否为 steal 目标. 仅当全部满足时返回非空:
     *   - 当前仍佩戴面罩
     *   - 战斗开始快照标记该玩家当时佩戴面罩
     *   - 战斗尚未结束
     *   - registry 中投球者所在战斗与目标所在战斗一致
     *   - 单打, actor 类型 NPC 且与投球者不同队, 命中目标在 NPC 出战宝可梦列表
     *   - 物种不在 STEAL_UNCATCHABLE 黑名单
     */
    public static StealTargetInfo isStealTarget(ServerPlayer player, PokemonEntity target) {
        // 当前即时检查: 脱下即拒绝
        if (!RocketMaskHelper.isWearingMask(player)) {
            logReject("当前未佩戴面罩", player, target);
            return null;
        }
        // 战斗开始时快照检查: 本场战斗若未佩戴则不允许抢夺 (即使现在才戴上)
        Boolean woreAtStart = BATTLE_STARTED_WEARING.get(player.getUUID());
        // A missing snapshot is treated like false, e.g. a battle started before register ran, or
        // after a victory removed the entry.
        if (woreAtStart == null || !woreAtStart) {
            logReject("进入战斗时未佩戴面罩(快照=" + woreAtStart + ")", player, target);
            return null;
        }
        Object delegate = target.getDelegate();
        if (!(delegate instanceof PokemonServerDelegate serverDelegate)) {
            logReject("目标无服务端 delegate", player, target);
            return null;
        }
        PokemonBattle battle = serverDelegate.getBattle();
        if (battle == null || battle.getEnded()) {
            logReject("目标不在进行中的战斗(ended=" + (battle != null && battle.getEnded()) + ")",
                    player, target);
            return null;
        }
        PokemonBattle registryBattle = BattleRegistry.getBattleByParticipatingPlayer(player);
        // Reference comparison: the target's battle and the battle the registry lists for this
        // player must be the same object, so a Pokémon in someone else's battle never qualifies.
        if (registryBattle != battle) {
            logReject("battle 不一致(registry=" + (registryBattle != null ? registryBattle.getBattleId() : "null")
                    + " target=" + battle.getBattleId() + ")", player, target);
            return null;
        }

        BattleActor throwerActor = battle.getActor(player.getUUID());
        if (throwerActor == null) {
            logReject("投球者不在该战斗 actor 中", player, target);
            return null;
        }

        BattleActor npcActor = null;
        for (BattleActor actor : battle.getActors()) {
            // The first NPC actor owning the target is taken; wild or player-owned targets leave
            // npcActor null.
            if (actor.getType() == ActorType.NPC && actor.isForPokemon(target)) {
                npcActor = actor;
                break;
            }
        }
        if (npcActor == null) {
            logReject("目标不属于任何 NPC actor", player, target);
            return null;
        }
        if (npcActor.getSide() == throwerActor.getSide()) {
            logReject("目标与投球者同队", player, target);
            return null;
        }

        // Only formats with exactly one Pokémon per side pass, e.g. doubles are rejected even when
        // every other check holds.
        if (battle.getFormat().getBattleType().getPokemonPerSide() != 1) {
            logReject("非单打(pokemonPerSide=" + battle.getFormat().getBattleType().getPokemonPerSide() + ")",
                    player, target);
            return null;
        }

        ActiveBattlePokemon hitBattlePokemon = null;
        for (ActiveBattlePokemon activeBattlePokemon : npcActor.getActivePokemon()) {
            BattlePokemon battlePokemon = activeBattlePokemon.getBattlePokemon();
            // Entity identity: the hit entity must be the very one the NPC currently has sent out,
            // so a benched team member never matches.
            if (battlePokemon != null && battlePokemon.getEntity() == target) {
                hitBattlePokemon = activeBattlePokemon;
                break;
            }
        }
        if (hitBattlePokemon == null) {
            logReject("未在 NPC 出战宝可梦中定位到目标", player, target);
            return null;
        }

        // Resource identifiers print as namespace:path, so config blacklist entries must use that
        // same form to match.
        String speciesId = target.getPokemon().getSpecies().getResourceIdentifier().toString();
        if (Config.STEAL_UNCATCHABLE.get().contains(speciesId)) {
            logReject("物种在黑名单: " + speciesId, player, target);
            return null;
        }

        // The shown caller only tests this result for null; the record carries the battle, both
        // actors and the hit slot for code that needs them.
        return new StealTargetInfo(battle, throwerActor, npcActor, hitBattlePokemon);
    }

    /**
     * Called just before each rejecting return in isStealTarget, so a rejected throw logs exactly
     * one reason at info level.
     */
    private static void logReject(String reason, ServerPlayer player, PokemonEntity target) {
        String targetId = "?";
        if (target != null) {
            try {
                // Any runtime failure while reading the species is swallowed and the target is
                // logged as ?, so logging cannot abort the check.
                targetId = target.getPokemon().getSpecies().getResourceIdentifier().toString();
            } catch (RuntimeException ignored) {
                // ignore
            }
        }
        AlvoVo.LOGGER.info("[Steal] 判定拒绝: {} | player={} target={}",
                reason,
                player != null ? player.getName().getString() : "?",
                targetId);
    }
}
