/*
 * Decides capture outcomes for every thrown ball once it is installed as Cobblemon's capture
 * calculator. processCapture asks RocketMaskStealLogic.isStealTarget whether a server player's
 * throw is a steal; if it is not, the throw goes unchanged to Cobblemon's own calculator.
 * processStealCapture scores steal throws. It rebuilds a catch rate from HP, species rate, ball
 * behaviour, status and level, scales it by STEAL_CATCH_RATE_MULTIPLIER, then rolls four shakes,
 * with bonusStatusFor, applyBehavior and findHighestThrowerLevel as helpers. influence and
 * getCatchRate are not defined here and come from the implemented interfaces.
 */
package com.alvovo.examplemod.rocket;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokeball.catching.CatchRateModifier;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.CaptureCalculator;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.CriticalCaptureProvider;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.PokedexProgressCaptureMultiplierProvider;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.PokedexStatusCaptureInfluencer;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokeball.catching.calculators.CobblemonCaptureCalculator;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.BurnStatus;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.FrozenStatus;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.ParalysisStatus;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.PoisonBadlyStatus;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.PoisonStatus;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.SleepStatus;
import com.alvovo.examplemod.AlvoVo;

import java.util.UUID;

import kotlin.random.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * 替换 Cobblemon Config.captureCalculator. 仅当目标是合法 steal 目标时走独立路径,
 * 其它情况完全委托给 CobblemonCaptureCalculator.INSTANCE.
 *
 * 抢夺路径沿用原版抓捕公式, 最终抓捕率再乘以 STEAL_CATCH_RATE_MULTIPLIER;
 * 4 次摇动全过才成功.
 */
public final class RocketStealCaptureCalculator implements CaptureCalculator, CriticalCaptureProvider, PokedexStatusCaptureInfluencer, PokedexProgressCaptureMultiplierProvider {

    /**
     * Applied once after every other factor, so a steal is five times harder: a final rate of 50
     * becomes 10.
     */
    private static final float STEAL_CATCH_RATE_MULTIPLIER = 0.2F;

    /**
     * Every non-steal throw is handed to this shared Cobblemon instance untouched.
     */
    private final CaptureCalculator delegate = CobblemonCaptureCalculator.INSTANCE;

    @Override
    public String id() {
        return "alvovo_rocket_steal";
    }

    @Override
    public CaptureContext processCapture(LivingEntity thrower, EmptyPokeBallEntity pokeBallEntity, PokemonEntity target) {
        // isStealTarget runs, and logs its rejection reason, on each throw by a server player;
        // other throwers skip it and go straight to the delegate.
        if (thrower instanceof ServerPlayer player && RocketMaskStealLogic.isStealTarget(player, target) != null) {
            return processStealCapture(player, pokeBallEntity, target);
        }
        return delegate.processCapture(thrower, pokeBallEntity, target);
    }

    private CaptureContext processStealCapture(ServerPlayer thrower, EmptyPokeBallEntity pokeBallEntity, PokemonEntity target) {
        PokeBall pokeBall = pokeBallEntity.getPokeBall();
        Pokemon pokemon = target.getPokemon();
        AlvoVo.LOGGER.info("[Steal] processStealCapture ball={} guaranteed={} target={}",
                pokeBall.getName(),
                pokeBall.getCatchRateModifier().isGuaranteed(),
                pokemon.getSpecies().getResourceIdentifier());

        // A guaranteed ball succeeds outright, skipping the steal multiplier and the shake rolls.
        if (pokeBall.getCatchRateModifier().isGuaranteed()) {
            return influence(thrower, target, CaptureContext.Companion.successful(false));
        }

        float darkGrass = 1F;                 // 暗草修正固定为 1
        // Halves the rate when the target reports no battle id.
        float inBattleModifier = target.getBattleId() != null ? 1 : 0.5f;
        // getCatchRate is an inherited interface default, given the form's base catch rate.
        float catchRate = getCatchRate(thrower, pokeBallEntity, target,
                pokemon.getForm().getCatchRate());

        boolean validModifier = pokeBall.getCatchRateModifier().isValid(thrower, pokemon);
        float bonusStatus = bonusStatusFor(pokemon);
        // Low-level targets get a bonus: level 5 gives (36-10)/10 = 2.6, level 12 gives 1.2, and
        // level 13 or above gives 1.
        float bonusLevel = pokemon.getLevel() < 13
                ? Math.max((float) (36 - 2 * pokemon.getLevel()) / 10, 1f)
                : 1f;
        // When the ball's modifier does not apply, the value falls back to 1 but the ball's
        // behaviour is still applied below, so MULTIPLY and DIVIDE become neutral while ADD and
        // SUBTRACT still shift the value by 1.
        float ballBonus = validModifier ? pokeBall.getCatchRateModifier().value(thrower, pokemon) : 1f;

        // 基础值: 血量项 * 暗草修正 * 物种抓捕率 * 战斗内修正
        float rawAdditive = (3 * pokemon.getMaxHealth() - 2 * pokemon.getCurrentHealth()) * darkGrass
                * catchRate * inBattleModifier;
        // 按精灵球的修正方式套用球倍率, 再乘状态与等级加成
        float modifiedCatchRate = applyBehavior(pokeBall.getCatchRateModifier().behavior(thrower, pokemon),
                rawAdditive, ballBonus) / (3 * pokemon.getMaxHealth());
        // HP term example: max 100 and current 50 give 300-100 = 200, and dividing by 3*100 leaves
        // 2/3 of the ball-adjusted rate; at full HP the factor is 1/3.
        modifiedCatchRate *= bonusStatus * bonusLevel;

        // 目标等级高于己方最高等级时降低抓捕率
        var highestLevel = findHighestThrowerLevel(thrower, pokemon);
        if (highestLevel != null && highestLevel < pokemon.getLevel()) {
            // Scales by the level gap over half the configured maximum level, clamped to [0.1, 1]:
            // with a maximum of 100, a gap of 10 gives 1-10/50 = 0.8, and a gap of 45 or more hits
            // the 0.1 floor.
            modifiedCatchRate *= Math.max(0.1F, Math.min(1, 1 - (float) (pokemon.getLevel() - highestLevel) / (Cobblemon.INSTANCE.getConfig().getMaxPokemonLevel() / 2F)));
        }

        // steal 路径: 抓捕率整体乘 STEAL_CATCH_RATE_MULTIPLIER, non-steal 路径不经过此行
        modifiedCatchRate *= STEAL_CATCH_RATE_MULTIPLIER;

        // 4 次摇动判定, 每次独立随机
        int shakeProbability = Math.round(65536 / (float) Math.pow(255 / modifiedCatchRate, .1875));
        int shakes = 0;
        for (int i = 0; i < 4; i++) {
            // Draws 0..65536 inclusive, compared against the threshold independently on each of
            // the four rolls.
            int n = Random.Default.nextInt(65537);
            if (n < shakeProbability) {
                shakes++;
            }
        }
        boolean successful = shakes == 4;
        // A failed throw reports at least one shake even when none passed; a success always
        // reports four.
        return influence(thrower, target, new CaptureContext(successful ? 4 : Math.max(1, shakes), successful, false));
    }

    /**
     * Combines the raw value with the ball bonus according to the ball's behaviour; the switch
     * handles each of the four constants.
     */
    private float applyBehavior(CatchRateModifier.Behavior behavior, float input, float value) {
        return switch (behavior) {
            case MULTIPLY -> input * value;
            case DIVIDE -> input / value;
            case ADD -> input + value;
            case SUBTRACT -> input - value;
        };
    }

    /**
     * Sleep or freeze gives 2.5; paralysis, burn or either poison gives 1.5; no status or any
     * other status gives 1.
     */
    private float bonusStatusFor(Pokemon pokemon) {
        if (pokemon.getStatus() == null) return 1f;
        Object status = pokemon.getStatus().getStatus();
        if (status instanceof SleepStatus || status instanceof FrozenStatus) return 2.5f;
        if (status instanceof ParalysisStatus || status instanceof BurnStatus
                || status instanceof PoisonStatus || status instanceof PoisonBadlyStatus) return 1.5f;
        return 1f;
    }

    /** 找到出战列表含该宝可梦的对手 actor(投球玩家以外), 返回其对面(投球方)出战宝可梦最高等级; 找不到返 null(无拦截). */
    private Integer findHighestThrowerLevel(ServerPlayer thrower, Pokemon aimed) {
        PokemonEntity entity = aimed.getEntity();
        // Each lookup step returns null when it fails, which the caller reads as no level penalty.
        if (entity == null) return null;
        UUID battleId = entity.getBattleId();
        if (battleId == null) return null;
        PokemonBattle battle = com.cobblemon.mod.common.battles.BattleRegistry.getBattle(battleId);
        if (battle == null) return null;

        com.cobblemon.mod.common.api.battles.model.actor.BattleActor targetActor = null;
        for (com.cobblemon.mod.common.api.battles.model.actor.BattleActor actor : battle.getActors()) {
            // Skips the thrower's own actor and takes the first other actor whose active Pokémon
            // has the aimed Pokémon's UUID.
            if (!actor.getUuid().equals(thrower.getUUID())) {
                for (com.cobblemon.mod.common.battles.ActiveBattlePokemon activeBattlePokemon : actor.getActivePokemon()) {
                    var bp = activeBattlePokemon.getBattlePokemon();
                    if (bp != null && bp.getEffectedPokemon().getUuid().equals(aimed.getUuid())) {
                        targetActor = actor;
                        break;
                    }
                }
                if (targetActor != null) break;
            }
        }
        if (targetActor == null) return null; // 非对手出战宝可梦, 无拦截

        // Starts at 1, so an opposite side with no active Pokémon yields 1 and any target above
        // level 1 is scaled down. The scan covers every actor on the side opposite the target's
        // owner, not only the thrower.
        int maxOpp = 1;
        for (com.cobblemon.mod.common.battles.ActiveBattlePokemon activeBattlePokemon : targetActor.getSide().getOppositeSide().getActivePokemon()) {
            if (activeBattlePokemon.getBattlePokemon() != null) {
                maxOpp = Math.max(maxOpp, activeBattlePokemon.getBattlePokemon().getEffectedPokemon().getLevel());
            }
        }
        return maxOpp;
    }
}
