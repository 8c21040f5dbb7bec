// Stand-in for Cobblemon's BattleFormat: singles or doubles (Pokémon per side).
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    /**
     * Only singles is predefined here; Cobblemon's BattleFormat also has GEN_9_DOUBLES and other
     * formats.
     */
    public static final BattleFormat GEN_9_SINGLES = new BattleFormat(new BattleType(1));
    private final BattleType battleType;

    public BattleFormat(BattleType battleType) { this.battleType = battleType; }
    public BattleType getBattleType() { return battleType; }

    public static class BattleType {
        private final int pokemonPerSide;

        public BattleType(int pokemonPerSide) { this.pokemonPerSide = pokemonPerSide; }
        public int getPokemonPerSide() { return pokemonPerSide; }
    }
}
