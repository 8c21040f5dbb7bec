// Stand-in for Cobblemon's Species: a kind of Pokémon with its types, catch rate and base HP.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.resources.ResourceLocation;

public class Species {
    private final String name;
    private final FormData standardForm;
    private final int baseHp;

    public Species(String name, ElementalType primaryType, ElementalType secondaryType, int catchRate, int baseHp) {
        this.name = name;
        this.baseHp = baseHp;
        this.standardForm = new FormData(primaryType, secondaryType, catchRate);
    }

    public String getName() { return name; }

    /**
     * Built from the lower-cased name here; Cobblemon assigns the identifier when it loads
     * species.
     */
    public ResourceLocation getResourceIdentifier() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase());
    }

    public FormData getStandardForm() { return standardForm; }
    public int getBaseHp() { return baseHp; }
}
