// Stand-in for Cobblemon's ClientBattleSide: the actors of one side as the client sees them.
package com.cobblemon.mod.common.client.battle;

import java.util.List;

public class ClientBattleSide {
    private final List<ClientBattleActor> actors;

    public ClientBattleSide(List<ClientBattleActor> actors) { this.actors = actors; }
    public List<ClientBattleActor> getActors() { return actors; }
}
