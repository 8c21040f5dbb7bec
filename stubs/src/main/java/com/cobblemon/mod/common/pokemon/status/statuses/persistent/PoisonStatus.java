// Stand-in for Cobblemon's PoisonStatus: the poison persistent status.
package com.cobblemon.mod.common.pokemon.status.statuses.persistent;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

public class PoisonStatus extends PersistentStatus {
    public PoisonStatus() { super("poison"); }
}
