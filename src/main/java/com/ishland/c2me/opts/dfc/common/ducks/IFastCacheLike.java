package com.ishland.c2me.opts.dfc.common.ducks;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;

import net.minecraft.world.level.levelgen.DensityFunction;

/** What the host's caches carry, so that compiled entries can read and fill them directly. */
public interface IFastCacheLike extends DensityFunction {

    /**
     * A cache answers this exact NaN when it holds no value. Compiled entries compare its raw bits,
     * so a stored NaN of any other pattern still counts as a hit.
     */
    double CACHE_MISS_NAN = Double.longBitsToDouble(9222769054270909007L);

    /** The stored value, or CACHE_MISS_NAN where there is none. */
    double c2me$getCached(final int x, final int y, final int z, final EvalType evalType);

    /** True only when every slot of res was filled from the cache. */
    boolean c2me$getCached(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType);

    void c2me$cache(final int x, final int y, final int z, final EvalType evalType, final double cached);

    void c2me$cache(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType);

    /** The cache that computes its misses through the delegate. */
    IFastCacheLike c2me$withDelegate(final DensityFunction delegate);
}
