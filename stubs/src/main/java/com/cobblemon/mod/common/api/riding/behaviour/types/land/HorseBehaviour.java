// Stand-in for Cobblemon's HorseBehaviour: land riding, usable while the mount is out of water.
package com.cobblemon.mod.common.api.riding.behaviour.types.land;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class HorseBehaviour implements RidingBehaviour<HorseSettings, HorseState> {
    @Override
    public RidingStyle getRidingStyle(HorseSettings settings, HorseState state) { return RidingStyle.LAND; }

    @Override
    public boolean isActive(HorseSettings settings, HorseState state, PokemonEntity vehicle) {
        return !vehicle.isInWater();
    }

    @Override
    public HorseSettings createSettings() { return new HorseSettings(); }
    @Override
    public HorseState createDefaultState(HorseSettings settings) { return new HorseState(); }
}
