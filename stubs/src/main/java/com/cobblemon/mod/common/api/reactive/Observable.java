// Stand-in for Cobblemon's observables: handlers subscribe, emitted values reach them in order.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Observable<T> {
    private final List<Consumer<T>> handlers = new CopyOnWriteArrayList<>();

    public void subscribe(Consumer<T> handler) { handlers.add(handler); }
    public void emit(T value) { for (Consumer<T> h : handlers) h.accept(value); }
}
