// Stand-in for Cobblemon's storage manager: each player's party (6) and PC.
package com.cobblemon.mod.common.api.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PokemonStore> parties = new HashMap<>();
    private final Map<UUID, PokemonStore> pcs = new HashMap<>();

    public PokemonStore getParty(ServerPlayer player) {
        return parties.computeIfAbsent(player.getUUID(), u -> new PokemonStore(u, 6));
    }

    public PokemonStore getPC(ServerPlayer player) {
        // This PC never fills, unlike Cobblemon's, which has a set number of boxes.
        return pcs.computeIfAbsent(player.getUUID(), u -> new PokemonStore(u, Integer.MAX_VALUE));
    }
}
