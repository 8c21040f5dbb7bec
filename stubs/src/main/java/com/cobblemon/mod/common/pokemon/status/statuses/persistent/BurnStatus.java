// Stand-in for Cobblemon's BurnStatus: the burn persistent status.
package com.cobblemon.mod.common.pokemon.status.statuses.persistent;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

public class BurnStatus extends PersistentStatus {
    public BurnStatus() { super("burn"); }
}
