// Stand-in for Cobblemon's synced riding value: a value of the riding state that one side may set.
package com.cobblemon.mod.common.api.riding.sync;

public class SidedRidingState<T> {
    private T value;

    public SidedRidingState(T value) { this.value = value; }
    public T get() { return value; }
    public void set(T value, boolean forced) { this.value = value; }
}
