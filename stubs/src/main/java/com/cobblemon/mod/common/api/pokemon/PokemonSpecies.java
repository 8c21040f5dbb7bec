// Stand-in for Cobblemon's species registry: a small built-in set of species, looked up by name.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.LinkedHashMap;
import java.util.Map;
import static com.cobblemon.mod.common.api.types.ElementalTypes.*;

/**
 * Only the sixteen species added below exist in this stub, unlike Cobblemon, which loads its
 * species from data files.
 */
public final class PokemonSpecies {
    private static final Map<String, Species> BY_NAME = new LinkedHashMap<>();

    static {
        add("pidgey", NORMAL, FLYING, 255, 40);
        add("rattata", NORMAL, null, 255, 30);
        add("caterpie", BUG, null, 255, 45);
        add("magikarp", WATER, null, 255, 20);
        add("geodude", ROCK, GROUND, 255, 40);
        add("eevee", NORMAL, null, 45, 55);
        add("onix", ROCK, GROUND, 45, 35);
        add("ponyta", FIRE, null, 190, 50);
        add("lapras", WATER, ICE, 45, 130);
        add("dratini", DRAGON, null, 45, 41);
        add("aerodactyl", ROCK, FLYING, 45, 80);
        add("larvitar", ROCK, GROUND, 45, 50);
        add("mewtwo", PSYCHIC, null, 3, 106);
        add("charizard", FIRE, FLYING, 45, 78);
        add("steelix", STEEL, GROUND, 25, 75);
        add("wailord", WATER, null, 60, 170);
    }

    private PokemonSpecies() {}

    private static void add(String name, ElementalType a, ElementalType b, int catchRate, int baseHp) {
        register(new Species(name, a, b, catchRate, baseHp));
    }

    public static void register(Species species) { BY_NAME.put(species.getName(), species); }
    public static Species getByName(String name) { return BY_NAME.get(name.toLowerCase()); }
}
