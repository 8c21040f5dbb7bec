// Stand-in for Cobblemon's RidingBehaviourState: the changing state of an active ride (stamina 0..1).
package com.cobblemon.mod.common.api.riding.behaviour;

import com.cobblemon.mod.common.api.riding.sync.SidedRidingState;

public class RidingBehaviourState {
    private final SidedRidingState<Float> stamina = new SidedRidingState<>(1f);

    public SidedRidingState<Float> getStamina() { return stamina; }
}
