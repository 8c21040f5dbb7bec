// Stand-in for Cobblemon's default capture calculator: HP/catch-rate/ball/status/level formula, four shake rolls.
package com.cobblemon.mod.common.pokeball.catching.calculators;

import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokeball.catching.CatchRateModifier;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.CaptureCalculator;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.CriticalCaptureProvider;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.PokedexProgressCaptureMultiplierProvider;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.PokedexStatusCaptureInfluencer;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.FrozenStatus;
import com.cobblemon.mod.common.pokemon.status.statuses.persistent.SleepStatus;
import net.minecraft.world.entity.LivingEntity;

public class CobblemonCaptureCalculator implements CaptureCalculator, CriticalCaptureProvider,
        PokedexStatusCaptureInfluencer, PokedexProgressCaptureMultiplierProvider {
    public static final CobblemonCaptureCalculator INSTANCE = new CobblemonCaptureCalculator();

    @Override
    public String id() { return "cobblemon"; }

    @Override
    public CaptureContext processCapture(LivingEntity thrower, EmptyPokeBallEntity ball, PokemonEntity target) {
        CatchRateModifier mod = ball.getPokeBall().getCatchRateModifier();
        Pokemon p = target.getPokemon();
        if (mod.isGuaranteed()) return influence(thrower, target, CaptureContext.Companion.successful(false));
        float catchRate = getCatchRate(thrower, ball, target, p.getForm().getCatchRate());
        float bonus = mod.isValid(thrower, p) ? mod.value(thrower, p) : 1f;
        float inBattle = target.getBattleId() != null ? 1f : 0.5f;
        float raw = (3f * p.getMaxHealth() - 2f * p.getCurrentHealth()) * catchRate * inBattle;
        float rate = switch (mod.behavior(thrower, p)) {
            case MULTIPLY -> raw * bonus;
            case DIVIDE -> raw / bonus;
            case ADD -> raw + bonus;
            case SUBTRACT -> raw - bonus;
        } / (3f * p.getMaxHealth());
        PersistentStatus s = p.getStatus() == null ? null : p.getStatus().getStatus();
        rate *= s == null ? 1f : (s instanceof SleepStatus || s instanceof FrozenStatus) ? 2.5f : 1.5f;
        if (p.getLevel() < 13) rate *= Math.max((36 - 2 * p.getLevel()) / 10f, 1f);
        if (shouldHaveCriticalCapture(thrower, rate)) return influence(thrower, target, CaptureContext.Companion.successful(true));
        int shakeProbability = Math.round(65536 / (float) Math.pow(255 / rate, .1875));
        int shakes = 0;
        for (int i = 0; i < 4; i++) if (kotlin.random.Random.Default.nextInt(65537) < shakeProbability) shakes++;
        return influence(thrower, target, new CaptureContext(shakes, shakes == 4, false));
    }
}
