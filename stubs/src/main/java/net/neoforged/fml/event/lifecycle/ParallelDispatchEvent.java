// Stand-in for FML's ParallelDispatchEvent: a setup event whose listeners may queue work for the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    // Host: runs the queued work in order, after the event has gone round.
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
