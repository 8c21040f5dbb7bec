// Stand-in for Cobblemon's ClientBattleActor: a battle participant as the client sees it.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import net.minecraft.network.chat.Component;

public class ClientBattleActor {
    private final Component displayName;
    private final ActorType type;

    public ClientBattleActor(Component displayName, ActorType type) {
        this.displayName = displayName;
        this.type = type;
    }

    public Component getDisplayName() { return displayName; }
    public ActorType getType() { return type; }
}
