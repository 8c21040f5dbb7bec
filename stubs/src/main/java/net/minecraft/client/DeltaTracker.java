// Stand-in for Minecraft's DeltaTracker: the partial tick a frame is drawn at.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
