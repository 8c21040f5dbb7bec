// Stand-in for Cobblemon's swimming and flying behaviours: LIQUID is usable in water or lava (and through a leap out of it), AIR anywhere.
package com.cobblemon.mod.common.api.riding.behaviour.types;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourSettings;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class StyleBehaviour implements RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> {
    private final RidingStyle style;

    public StyleBehaviour(RidingStyle style) { this.style = style; }
    @Override
    public RidingStyle getRidingStyle(RidingBehaviourSettings settings, RidingBehaviourState state) { return style; }

    @Override
    public boolean isActive(RidingBehaviourSettings settings, RidingBehaviourState state, PokemonEntity vehicle) {
        return style != RidingStyle.LIQUID || vehicle.isInWater() || vehicle.isInLava() || !vehicle.onGround();
    }

    @Override
    public RidingBehaviourSettings createSettings() { return new RidingBehaviourSettings(); }

    @Override
    public RidingBehaviourState createDefaultState(RidingBehaviourSettings settings) {
        return new RidingBehaviourState();
    }
}
