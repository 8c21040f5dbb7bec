// Stand-in for Cobblemon's PokeBall: a ball kind (id + catch-rate modifier); the common balls are built in.
package com.cobblemon.mod.common.pokeball;

import com.cobblemon.mod.common.api.pokeball.catching.CatchRateModifier;
import net.minecraft.resources.ResourceLocation;

public class PokeBall {
    /**
     * Only four kinds here; Cobblemon has many more, such as the dusk ball.
     */
    public static final PokeBall POKE_BALL = reg("poke_ball", CatchRateModifier.multiplier(1f));
    public static final PokeBall GREAT_BALL = reg("great_ball", CatchRateModifier.multiplier(1.5f));
    public static final PokeBall ULTRA_BALL = reg("ultra_ball", CatchRateModifier.multiplier(2f));
    public static final PokeBall MASTER_BALL = reg("master_ball", CatchRateModifier.GUARANTEED);

    private final ResourceLocation name;
    private final CatchRateModifier catchRateModifier;

    public PokeBall(ResourceLocation name, CatchRateModifier catchRateModifier) {
        this.name = name;
        this.catchRateModifier = catchRateModifier;
    }

    private static PokeBall reg(String path, CatchRateModifier modifier) {
        return new PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", path), modifier);
    }

    public ResourceLocation getName() { return name; }
    public CatchRateModifier getCatchRateModifier() { return catchRateModifier; }
}
