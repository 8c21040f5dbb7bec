// Stand-in for Cobblemon's SingleActionRequest: the client is asked to choose an action for one battle position.
package com.cobblemon.mod.common.client.battle;

public class SingleActionRequest {
    private final ClientBattleActor actor;

    public SingleActionRequest(ClientBattleActor actor) { this.actor = actor; }
    public ClientBattleActor getActor() { return actor; }
}
