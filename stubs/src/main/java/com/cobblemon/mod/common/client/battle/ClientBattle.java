// Stand-in for Cobblemon's ClientBattle: the client's view of a battle, which can be minimised.
package com.cobblemon.mod.common.client.battle;

import java.util.UUID;

public class ClientBattle {
    private final UUID battleId;
    private final ClientBattleSide side1;
    private final ClientBattleSide side2;
    private boolean minimised;

    public ClientBattle(UUID battleId, ClientBattleSide side1, ClientBattleSide side2) {
        this.battleId = battleId;
        this.side1 = side1;
        this.side2 = side2;
    }

    public UUID getBattleId() { return battleId; }
    public ClientBattleSide getSide1() { return side1; }
    public ClientBattleSide getSide2() { return side2; }
    public boolean getMinimised() { return minimised; }
    public void setMinimised(boolean minimised) { this.minimised = minimised; }
}
