// Stand-in for Cobblemon's ScheduledTask: runs its action every `interval` ticks until expired.
package com.cobblemon.mod.common.api.scheduling;

import java.util.function.Consumer;

public class ScheduledTask {
    private final int interval;
    private final Consumer<ScheduledTask> action;
    private int ticks;
    private boolean expired;

    public ScheduledTask(int interval, Consumer<ScheduledTask> action) {
        this.interval = Math.max(1, interval);
        this.action = action;
    }

    public void tick() { if (!expired && ++ticks % interval == 0) action.accept(this); }
    public void expire() { expired = true; }
    public boolean isExpired() { return expired; }
}
