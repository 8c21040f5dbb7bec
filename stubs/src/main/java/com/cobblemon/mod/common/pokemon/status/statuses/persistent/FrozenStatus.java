// Stand-in for Cobblemon's FrozenStatus: the frozen persistent status.
package com.cobblemon.mod.common.pokemon.status.statuses.persistent;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

public class FrozenStatus extends PersistentStatus {
    public FrozenStatus() { super("frozen"); }
}
