// Stand-in for Cobblemon's Pokemon: one Pokémon's data (species, level, health, status, owner, ball, entity).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;
import java.util.UUID;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private final Species species;
    private final int level;
    private int currentHealth;
    private PersistentStatusContainer status;
    private PokeBall caughtBall;
    private UUID ownerUUID;
    private PokemonEntity entity;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
        this.currentHealth = getMaxHealth();
    }

    public static Pokemon of(String speciesName, int level) {
        return new Pokemon(PokemonSpecies.getByName(speciesName), level);
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public FormData getForm() { return species.getStandardForm(); }
    public ElementalType getPrimaryType() { return getForm().getPrimaryType(); }
    public ElementalType getSecondaryType() { return getForm().getSecondaryType(); }
    public int getLevel() { return level; }
    /**
     * There is no IV or EV term, unlike Cobblemon's stat formula: base 45 at level 5 gives
     * 450/100+5+10 = 19.
     */
    public int getMaxHealth() { return 2 * species.getBaseHp() * level / 100 + level + 10; }
    public int getCurrentHealth() { return currentHealth; }
    public PersistentStatusContainer getStatus() { return status; }
    public PokeBall getCaughtBall() { return caughtBall; }
    public void setCaughtBall(PokeBall ball) { caughtBall = ball; }
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID owner) { ownerUUID = owner; }
    public PokemonEntity getEntity() { return entity != null && !entity.isRemoved() ? entity : null; }
    public void setEntity(PokemonEntity entity) { this.entity = entity; }

    /**
     * This is always the capitalized species name; Cobblemon's returns the nickname when one is
     * set and a translated species name otherwise.
     */
    public MutableComponent getDisplayName(boolean showTitle) {
        String n = species.getName();
        return Component.literal(Character.toUpperCase(n.charAt(0)) + n.substring(1));
    }

    public Pokemon clone(boolean newUUID, RegistryAccess registryAccess) {
        Pokemon c = new Pokemon(species, level);
        if (!newUUID) c.uuid = uuid;
        c.currentHealth = currentHealth;
        c.status = status;
        c.caughtBall = caughtBall;
        c.ownerUUID = ownerUUID;
        return c;
    }
}
