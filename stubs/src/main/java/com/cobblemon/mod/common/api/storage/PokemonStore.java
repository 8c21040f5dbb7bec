// Stand-in for Cobblemon's Pokémon stores (party, PC): an owned list of Pokémon with an optional capacity.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PokemonStore implements Iterable<Pokemon> {
    private final UUID owner;
    private final int capacity;
    private final List<Pokemon> pokemon = new ArrayList<>();

    public PokemonStore(UUID owner, int capacity) {
        this.owner = owner;
        this.capacity = capacity;
    }

    public boolean add(Pokemon p) {
        if (pokemon.size() >= capacity) return false;
        p.setOwnerUUID(owner);
        return pokemon.add(p);
    }

    public Pokemon get(int index) { return index < pokemon.size() ? pokemon.get(index) : null; }
    public int size() { return pokemon.size(); }
    @Override
    public Iterator<Pokemon> iterator() { return pokemon.iterator(); }
}
