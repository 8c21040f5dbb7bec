// Stand-in for Cobblemon's ClientBattleActor: a battle participant as the client sees it.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import net.minecraft.network.chat.Component;

public class ClientBattleActor {
    private final ActorType type;

    public ClientBattleActor(Component displayName, ActorType type) {
        this.type = type;
    }

    public ActorType getType() { return type; }
}
