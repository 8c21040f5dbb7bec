// Stand-in for Cobblemon's battle end message: the client drops its battle and closes the battle GUI.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import java.util.UUID;
import net.minecraft.client.Minecraft;

public class BattleEndPacket extends NetworkPacket {
    private final UUID battleId;

    public BattleEndPacket(UUID battleId) { this.battleId = battleId; }

    @Override
    public void handleOnClient() {
        ClientBattle b = CobblemonClient.INSTANCE.getBattle();
        if (b == null || !b.getBattleId().equals(battleId)) return;
        if (Minecraft.getInstance().screen instanceof BattleGUI gui) gui.onClose();
        CobblemonClient.INSTANCE.setBattle(null);
    }
}
