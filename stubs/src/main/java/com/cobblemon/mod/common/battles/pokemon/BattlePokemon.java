// Stand-in for Cobblemon's BattlePokemon: a Pokémon as it takes part in a battle.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon pokemon;
    private boolean gone;

    public BattlePokemon(Pokemon pokemon) { this.pokemon = pokemon; }
    public Pokemon getEffectedPokemon() { return pokemon; }
    public PokemonEntity getEntity() { return pokemon.getEntity(); }
    public void setGone(boolean gone) { this.gone = gone; }
}
