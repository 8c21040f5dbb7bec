// Stand-in for Cobblemon's ParalysisStatus: the paralysis persistent status.
package com.cobblemon.mod.common.pokemon.status.statuses.persistent;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

public class ParalysisStatus extends PersistentStatus {
    public ParalysisStatus() { super("paralysis"); }
}
