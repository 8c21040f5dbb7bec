// Stand-in for Cobblemon's FormData: a form of a species with its types and catch rate.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class FormData {
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final int catchRate;

    public FormData(ElementalType primaryType, ElementalType secondaryType, int catchRate) {
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.catchRate = catchRate;
    }

    public ElementalType getPrimaryType() { return primaryType; }
    public ElementalType getSecondaryType() { return secondaryType; }
    public int getCatchRate() { return catchRate; }
}
