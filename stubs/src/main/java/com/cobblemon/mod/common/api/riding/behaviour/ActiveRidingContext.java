// Stand-in for Cobblemon's ActiveRidingContext: the style in use with its behaviour, settings and state.
package com.cobblemon.mod.common.api.riding.behaviour;

import com.cobblemon.mod.common.api.riding.RidingStyle;

public class ActiveRidingContext {
    private final RidingStyle style;
    private final RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> behaviour;
    private final RidingBehaviourSettings settings;
    private final RidingBehaviourState state;

    public ActiveRidingContext(RidingStyle style, RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> behaviour,
                               RidingBehaviourSettings settings, RidingBehaviourState state) {
        this.style = style;
        this.behaviour = behaviour;
        this.settings = settings;
        this.state = state;
    }

    public RidingStyle getStyle() { return style; }
    public RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> getBehaviour() { return behaviour; }
    public RidingBehaviourSettings getSettings() { return settings; }
    public RidingBehaviourState getState() { return state; }
}
