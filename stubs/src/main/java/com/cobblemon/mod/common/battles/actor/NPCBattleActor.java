// Stand-in for Cobblemon's NPC battle actor: a non-player trainer entity and its team.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;

public class NPCBattleActor extends BattleActor implements EntityBackedBattleActor<LivingEntity> {
    private final LivingEntity npc;

    public NPCBattleActor(LivingEntity npc, List<Pokemon> team) {
        super(npc.getUUID(), npc.getName(), team);
        this.npc = npc;
    }

    @Override
    public ActorType getType() { return ActorType.NPC; }
    @Override
    public LivingEntity getEntity() { return npc; }
}
