// Stand-in for Cobblemon's CobblemonEvents: the battle events the mod listens to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleStartedPostEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.reactive.Observable;

public final class CobblemonEvents {
    public static final Observable<BattleStartedPostEvent> BATTLE_STARTED_POST = new Observable<>();
    public static final Observable<BattleVictoryEvent> BATTLE_VICTORY = new Observable<>();

    private CobblemonEvents() {}
}
