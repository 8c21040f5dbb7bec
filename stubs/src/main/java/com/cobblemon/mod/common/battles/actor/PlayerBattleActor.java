// Stand-in for Cobblemon's PlayerBattleActor: a player and their party in a battle.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerBattleActor extends BattleActor implements EntityBackedBattleActor<ServerPlayer> {
    private final ServerPlayer player;

    public PlayerBattleActor(ServerPlayer player, List<Pokemon> team) {
        super(player.getUUID(), player.getName(), team);
        this.player = player;
    }

    @Override
    public ActorType getType() { return ActorType.PLAYER; }
    @Override
    public ServerPlayer getEntity() { return player; }
    @Override
    public Iterable<UUID> getPlayerUUIDs() { return List.of(getUuid()); }
}
