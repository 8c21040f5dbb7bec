// Stand-in for Cobblemon's player extension functions: a player's party and PC.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {}

    public static PokemonStore party(ServerPlayer player) { return Cobblemon.INSTANCE.getStorage().getParty(player); }
    public static PokemonStore pc(ServerPlayer player) { return Cobblemon.INSTANCE.getStorage().getPC(player); }
}
