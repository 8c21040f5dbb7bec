// Stand-in for Cobblemon's spawn pools: the buckets with their usual weights and a built-in world pool.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import java.util.ArrayList;
import java.util.List;

public final class CobblemonSpawnPools {
    public static final CobblemonSpawnPools INSTANCE = new CobblemonSpawnPools();
    private final List<SpawnBucket> buckets = List.of(new SpawnBucket("common", 93.8f), new SpawnBucket("uncommon", 5f),
            new SpawnBucket("rare", 1f), new SpawnBucket("ultra-rare", 0.2f));
    private final List<SpawnDetail> worldSpawnPool = new ArrayList<>();

    private CobblemonSpawnPools() {
        String[][] bySpecies = {{"pidgey", "rattata", "caterpie", "magikarp", "geodude"}, {"eevee", "onix", "ponyta"},
                {"lapras", "dratini", "aerodactyl"}, {"larvitar"}};
        for (int b = 0; b < bySpecies.length; b++) {
            for (String s : bySpecies[b]) worldSpawnPool.add(new SpawnDetail(PokemonSpecies.getByName(s), buckets.get(b), 1f, 5, 30));
        }
    }

    public List<SpawnBucket> getBuckets() { return buckets; }
    public List<SpawnDetail> getWORLD_SPAWN_POOL() { return worldSpawnPool; }
}
