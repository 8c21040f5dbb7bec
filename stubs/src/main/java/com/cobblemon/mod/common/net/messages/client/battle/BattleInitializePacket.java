// Stand-in for Cobblemon's BattleInitializePacket: tells the client a battle began; it keeps a copy and opens the battle GUI.
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;

public class BattleInitializePacket extends NetworkPacket {
    private final ClientBattle battle;

    public BattleInitializePacket(PokemonBattle battle) {
        this.battle = new ClientBattle(battle.getBattleId(), side(battle.getSide1()), side(battle.getSide2()));
    }

    /**
     * Only each actor's name and type are copied. Cobblemon's packet also carries the battle
     * format and each actor's active Pokémon.
     */
    private static ClientBattleSide side(BattleSide side) {
        List<ClientBattleActor> actors = new ArrayList<>();
        for (BattleActor a : side.getActors()) {
            actors.add(new ClientBattleActor(a.getName(), a.getType()));
        }
        return new ClientBattleSide(actors);
    }

    @Override
    public void handleOnClient() {
        CobblemonClient.INSTANCE.setBattle(battle);
        Minecraft.getInstance().setScreen(new BattleGUI());
    }
}
