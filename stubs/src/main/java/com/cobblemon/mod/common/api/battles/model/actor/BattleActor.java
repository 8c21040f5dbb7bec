// Stand-in for Cobblemon's BattleActor: one participant of a battle with its team, active Pokémon and side.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BattleActor {
    private final UUID uuid;
    private final Component name;
    private final List<BattlePokemon> pokemonList = new ArrayList<>();
    private final List<ActiveBattlePokemon> activePokemon = new ArrayList<>();
    private final List<ShowdownActionResponse> responses = new ArrayList<>();
    private String showdownId = "";
    private BattleSide side;

    protected BattleActor(UUID uuid, Component name, List<Pokemon> team) {
        this.uuid = uuid;
        this.name = name;
        for (Pokemon p : team) pokemonList.add(new BattlePokemon(p));
    }

    public abstract ActorType getType();

    public UUID getUuid() { return uuid; }
    public Component getName() { return name; }
    public List<BattlePokemon> getPokemonList() { return pokemonList; }
    public List<ActiveBattlePokemon> getActivePokemon() { return activePokemon; }
    public String getShowdownId() { return showdownId; }
    public void setShowdownId(String showdownId) { this.showdownId = showdownId; }
    public BattleSide getSide() { return side; }
    public void setSide(BattleSide side) { this.side = side; }
    /**
     * This is always empty in this stub's base class, whereas in Cobblemon a player's actor
     * returns its own UUID.
     */
    public Iterable<UUID> getPlayerUUIDs() { return List.of(); }

    public boolean isForPokemon(PokemonEntity entity) {
        for (BattlePokemon bp : pokemonList) if (entity != null && bp.getEntity() == entity) return true;
        return false;
    }

    public void forceChoose(ShowdownActionResponse response) { responses.add(response); }
}
