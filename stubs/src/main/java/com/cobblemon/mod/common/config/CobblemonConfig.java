// Stand-in for Cobblemon's config: the capture calculator in use and a few limits.
package com.cobblemon.mod.common.config;

import com.cobblemon.mod.common.api.pokeball.catching.calculators.CaptureCalculator;
import com.cobblemon.mod.common.pokeball.catching.calculators.CobblemonCaptureCalculator;

public class CobblemonConfig {
    private CaptureCalculator captureCalculator = CobblemonCaptureCalculator.INSTANCE;
    private int maxPokemonLevel = 100;
    private float pokeSnackPokemonPerChunk = 2f;

    public CaptureCalculator getCaptureCalculator() { return captureCalculator; }

    public void setCaptureCalculator(CaptureCalculator captureCalculator) {
        this.captureCalculator = captureCalculator;
    }

    public int getMaxPokemonLevel() { return maxPokemonLevel; }
    public float getPokeSnackPokemonPerChunk() { return pokeSnackPokemonPerChunk; }
}
