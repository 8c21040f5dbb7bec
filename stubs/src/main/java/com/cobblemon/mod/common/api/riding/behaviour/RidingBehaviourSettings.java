// Stand-in for Cobblemon's RidingBehaviourSettings: per-behaviour tuning (stamina use and recovery per tick).
package com.cobblemon.mod.common.api.riding.behaviour;

public class RidingBehaviourSettings {
    public float getStaminaDrain() { return 0.01f; }
    public float getStaminaRecovery() { return 0.005f; }
}
