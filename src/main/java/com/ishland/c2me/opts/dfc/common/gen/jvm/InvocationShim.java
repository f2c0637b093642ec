/*
 * Each call a compiled entry makes into the host goes through one of four static methods here.
 * Each method passes its arguments unchanged to a single host call and returns the result. Nothing
 * is stored, so the calls need no particular order and threads share no state.
 */
package com.ishland.c2me.opts.dfc.common.gen.jvm;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.DensityFunction;

/** Compiled entries reach the host only through these calls, so they name one class for it. */
public final class InvocationShim {

    /**
     * The constructor is private, so the class is never instantiated and only the static
     * forwarders are used.
     */
    private InvocationShim() {
    }

    public static double invokeDensityFunctionNoiseSample(final DensityFunction.NoiseHolder noise, final double x, final double y, final double z) {
        return noise.getValue(x, y, z);
    }

    public static double invokeDensityFunctionSample(final DensityFunction function, final DensityFunction.FunctionContext context) {
        return function.compute(context);
    }

    public static void invokeDensityFunctionFill(final DensityFunction function, final double[] res, final DensityFunction.ContextProvider provider) {
        function.fillArray(res, provider);
    }

    /**
     * clampedMap maps the value linearly and clamps at both ends: a value of 5 over [0, 10] onto
     * [0, 2] gives (5 - 0) / 10 = 0.5, and 0 + 0.5 * 2 = 1.
     */
    public static double invokeMathHelperClampedMap(final double value, final double fromMin, final double fromMax, final double toMin, final double toMax) {
        return Mth.clampedMap(value, fromMin, fromMax, toMin, toMax);
    }
}
