// Stand-in for Cobblemon's CaptureContext: the outcome of a capture roll (shakes, success, critical).
package com.cobblemon.mod.common.api.pokeball.catching;

public class CaptureContext {
    public static final Companion Companion = new Companion();
    private final int numberOfShakes;
    private final boolean successfulCapture;

    /**
     * The critical flag is dropped here; Cobblemon's CaptureContext keeps it as isCriticalCapture.
     */
    public CaptureContext(int numberOfShakes, boolean isSuccessfulCapture, boolean isCriticalCapture) {
        this.numberOfShakes = numberOfShakes;
        this.successfulCapture = isSuccessfulCapture;
    }

    public int getNumberOfShakes() { return numberOfShakes; }
    public boolean isSuccessfulCapture() { return successfulCapture; }

    public static final class Companion {
        public CaptureContext successful(boolean critical) {
            return new CaptureContext(critical ? 1 : 4, true, critical);
        }
    }
}
