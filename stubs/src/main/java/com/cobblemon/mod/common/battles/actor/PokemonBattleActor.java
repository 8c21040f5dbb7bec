// Stand-in for Cobblemon's wild Pokémon battle actor: a wild Pokémon fighting for itself.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;

public class PokemonBattleActor extends BattleActor implements EntityBackedBattleActor<PokemonEntity> {
    private final PokemonEntity entity;

    public PokemonBattleActor(PokemonEntity entity) {
        super(entity.getPokemon().getUuid(), entity.getPokemon().getDisplayName(false), List.of(entity.getPokemon()));
        this.entity = entity;
    }

    @Override
    public ActorType getType() { return ActorType.WILD; }
    @Override
    public PokemonEntity getEntity() { return entity; }
}
