// Stand-in for Cobblemon's SingleActionRequest: the client is asked to choose an action for one battle position.
package com.cobblemon.mod.common.client.battle;

public class SingleActionRequest {
    public SingleActionRequest(ClientBattleActor actor) {}
}
