// Stand-in for Cobblemon's HorseState: state of an active horse-like land ride.
package com.cobblemon.mod.common.api.riding.behaviour.types.land;

import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourState;

public class HorseState extends RidingBehaviourState {
}
