// Stand-in for Cobblemon's Pokémon spawn action: puts a new wild Pokémon on a free spot of the zone.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.core.BlockPos;

public class PokemonSpawnAction extends SpawnAction<EntitySpawnResult> {
    public PokemonSpawnAction(SpawningZoneInput input, SpawnDetail detail) { super(input, detail); }

    @Override
    public EntitySpawnResult complete() {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        int level = r.nextInt(detail.getMinLevel(), detail.getMaxLevel() + 1);
        PokemonEntity entity = new PokemonEntity(input.getLevel(), new Pokemon(detail.getSpecies(), level));
        BlockPos p = input.getSpots().get(r.nextInt(input.getSpots().size()));
        entity.setPos(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
        input.getLevel().addFreshEntity(entity);
        return new EntitySpawnResult(List.of(entity));
    }
}
