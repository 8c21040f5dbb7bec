// Stand-in for Cobblemon's HorseSettings: settings of the horse-like land behaviour.
package com.cobblemon.mod.common.api.riding.behaviour.types.land;

import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourSettings;

public class HorseSettings extends RidingBehaviourSettings {
}
