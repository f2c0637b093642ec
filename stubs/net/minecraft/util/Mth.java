// Stand-in for Minecraft's Mth: only the one helper that the compiled entries call.
package net.minecraft.util;

public final class Mth {

    private Mth() {
    }

    /** Maps [fromMin, fromMax] linearly onto [toMin, toMax], and clamps outside that range. */
    public static double clampedMap(final double value, final double fromMin, final double fromMax, final double toMin, final double toMax) {
        final double t = Math.min(Math.max((value - fromMin) / (fromMax - fromMin), 0.0), 1.0);
        return toMin + t * (toMax - toMin);
    }
}
