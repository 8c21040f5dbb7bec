// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world, rideable through its riding controller.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

public class PokemonEntity extends LivingEntity {
    public static final EntityType<PokemonEntity> TYPE = new EntityType<>("cobblemon:pokemon");
    private final Pokemon pokemon;
    private final RidingController ridingController = new RidingController(this);
    private final PokemonServerDelegate delegate;
    private UUID battleId;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(TYPE, level);
        this.pokemon = pokemon;
        // On the client this stub leaves the delegate null, while Cobblemon gives client-side
        // entities a client delegate.
        this.delegate = level.isClientSide ? null : new PokemonServerDelegate(this);
        pokemon.setEntity(this);
    }

    public Pokemon getPokemon() { return pokemon; }
    public RidingController getRidingController() { return ridingController; }
    public PokemonServerDelegate getDelegate() { return delegate; }
    public UUID getBattleId() { return battleId; }
    public void setBattleId(UUID battleId) { this.battleId = battleId; }

    public LivingEntity getOwner() {
        UUID owner = pokemon.getOwnerUUID();
        return owner == null ? null : level().getPlayerByUUID(owner);
    }

    @Override
    public LivingEntity getControllingPassenger() { return getFirstPassenger() instanceof Player p ? p : null; }
    @Override
    public boolean canStandOnFluid(FluidState fluidState) { return false; }

    @Override
    public boolean fireImmune() {
        return pokemon.getPrimaryType() == ElementalTypes.FIRE || pokemon.getSecondaryType() == ElementalTypes.FIRE
                || super.fireImmune();
    }

    @Override
    public void tick() {
        super.tick();
        ridingController.tick();
    }
}
