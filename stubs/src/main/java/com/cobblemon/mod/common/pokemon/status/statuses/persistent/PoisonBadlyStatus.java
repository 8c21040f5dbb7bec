// Stand-in for Cobblemon's PoisonBadlyStatus: the poison_badly persistent status.
package com.cobblemon.mod.common.pokemon.status.statuses.persistent;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

public class PoisonBadlyStatus extends PersistentStatus {
    public PoisonBadlyStatus() { super("poison_badly"); }
}
