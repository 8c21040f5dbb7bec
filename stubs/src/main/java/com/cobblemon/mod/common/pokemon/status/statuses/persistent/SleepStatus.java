// Stand-in for Cobblemon's SleepStatus: the sleep persistent status.
package com.cobblemon.mod.common.pokemon.status.statuses.persistent;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

public class SleepStatus extends PersistentStatus {
    public SleepStatus() { super("sleep"); }
}
