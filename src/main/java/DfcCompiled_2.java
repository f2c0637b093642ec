/*
 * Evaluates six numbered roots, each as a scalar evalSingle_N method and as an evalMulti_N method
 * that fills a result array for parallel coordinate arrays. Both forms are built from small
 * private helpers that scale coordinates, sample noise holders and density functions through
 * InvocationShim, clamp, and apply the cubic curve v/2 - v³/24. Roots 0, 1, 2 and 3 read values
 * through optional IFastCacheLike fields; roots 4 and 5 recompute the same noise offsets with no
 * cache. The constructor wraps each cache so that on a miss it calls back into this instance's
 * helpers. Scratch arrays and position objects are borrowed from the DfcObjectCache argument and
 * returned once read.
 */
import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;
import com.ishland.c2me.opts.dfc.common.gen.jvm.CompiledEntry;
import com.ishland.c2me.opts.dfc.common.gen.jvm.InvocationShim;
import com.ishland.c2me.opts.dfc.common.gen.jvm.SubCompiledDensityFunction;
import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.EachApplierVanillaInterface;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.NoisePosVanillaInterface;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Holds the twelve arguments and exposes the six root pairs through getRootsUnsafe; getArgs and
 * newInstance use the same argument order, so one can rebuild an instance from the other.
 */
public final class DfcCompiled_2 implements CompiledEntry {

    /**
     * Sampled at (x/4 + flat cache A, 0, z/4 + flat cache B) by root 0, and at (x/4 + 4·noiseB, 0,
     * z/4 + 4·noiseC) by root 4.
     */
    private final DensityFunction.NoiseHolder noiseA;
    private final DensityFunction.NoiseHolder noiseB;
    /**
     * May be null, and then every read computes 4 · noiseB at (x/4, 0, z/4) directly and stores
     * nothing; when set it is the wrapped, visitor-processed form made in the constructor.
     */
    private final IFastCacheLike cache2dA;
    /**
     * Sits in front of cache2dA: a miss here asks cache2dA, which may miss in turn and compute the
     * noise; null skips this level only.
     */
    private final IFastCacheLike flatCacheA;
    /**
     * Sampled with its first two arguments swapped relative to noiseB: (z/4, x/4, 0).
     */
    private final DensityFunction.NoiseHolder noiseC;
    private final IFastCacheLike cache2dB;
    private final IFastCacheLike flatCacheB;
    private final DensityFunction.NoiseHolder noiseD;
    /**
     * Sampled at (3.5x, 10.6y, 3.5z) inside the final-density chain; its result is limited to the
     * range -1 to 0.6 before use.
     */
    private final DensityFunction.NoiseHolder noiseE;
    /**
     * Sampled through a pooled NoisePosVanillaInterface; its result is limited to the range -1 to
     * -0.6 before use.
     */
    private final DensityFunction densityFunction;
    /**
     * Holds baseOffsetPositive values, before the 0.64 scale and the cubic curve are applied, for
     * roots 2 and 3.
     */
    private final IFastCacheLike interpolatedCache;
    /**
     * Added unchanged to the final density in root 3.
     */
    private final DensityFunction beardifier;

    /**
     * Root 0, scalar form: noiseA sampled at cache-offset coordinates.
     */
    public final double evalSingle_0_temperature(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.sampleNoiseA(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Example: at x = 8, z = 4 with both flat caches yielding 1.0, this samples noiseA at (3.0,
     * 0.0, 2.0); the y argument is always 0.0, so y only matters to the caches' keys.
     */
    private final double sampleNoiseA(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(this.noiseA, this.scaledXPlusFlatCacheA(x, y, z, evalType, dfcObjectCache), 0.0, this.scaledZPlusFlatCacheB(x, y, z, evalType, dfcObjectCache));
    }

    /**
     * Adds x/4 to the flat cache A value; the same offset feeds both noiseA (root 0) and noiseD
     * (root 1).
     */
    private final double scaledXPlusFlatCacheA(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.scaledX(x, y, z, evalType, dfcObjectCache)
                +  this.sampleFlatCacheA(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Example: x = 6 gives 1.5; the int widens to double exactly, so no rounding happens before
     * the multiply.
     */
    private final double scaledX(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 0.25 * this.coordX(x, y, z, evalType, dfcObjectCache);
    }

    private final double coordX(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return x;
    }

    /**
     * Read-through cache: a hit returns the stored value, a miss computes via cache2dA and stores
     * the result, and a null cache passes straight through without storing.
     */
    private final double sampleFlatCacheA(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.flatCacheA == null) return this.sampleCache2dA(x, y, z, evalType, dfcObjectCache);
        final double cached = this.flatCacheA.c2me$getCached(x, y, z, evalType);
        // Misses are signalled by a NaN sentinel; == is false for every NaN, so the raw bit
        // patterns are compared, which also keeps a NaN with a different pattern from being taken
        // as a miss.
        if (Double.doubleToRawLongBits(cached) != Double.doubleToRawLongBits(IFastCacheLike.CACHE_MISS_NAN)) return cached;
        final double cache = this.sampleCache2dA(x, y, z, evalType, dfcObjectCache);
        // The store happens only after the value is fully computed, so a failure in the lower
        // levels leaves nothing cached for this position.
        this.flatCacheA.c2me$cache(x, y, z, evalType, cache);
        return cache;
    }

    /**
     * Second cache level under flatCacheA, with the same hit, miss and null rules; on a miss it
     * computes 4 · noiseB.
     */
    private final double sampleCache2dA(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.cache2dA == null) return this.quadrupleSampleB(x, y, z, evalType, dfcObjectCache);
        final double cached = this.cache2dA.c2me$getCached(x, y, z, evalType);
        if (Double.doubleToRawLongBits(cached) != Double.doubleToRawLongBits(IFastCacheLike.CACHE_MISS_NAN)) return cached;
        final double cache = this.quadrupleSampleB(x, y, z, evalType, dfcObjectCache);
        this.cache2dA.c2me$cache(x, y, z, evalType, cache);
        return cache;
    }

    /**
     * Example: noiseB yielding 0.25 gives 1.0.
     */
    private final double quadrupleSampleB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 4.0 * this.sampleNoiseB(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Unlike noiseA, noiseB gets the plain scaled coordinates with no cache offsets: (x/4, 0,
     * z/4).
     */
    private final double sampleNoiseB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(this.noiseB, this.scaledX(x, y, z, evalType, dfcObjectCache), 0.0, this.scaledZ(x, y, z, evalType, dfcObjectCache));
    }

    private final double scaledZ(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 0.25 * this.coordZ(x, y, z, evalType, dfcObjectCache);
    }

    private final double coordZ(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return z;
    }

    /**
     * Batch form of quadrupleSampleB: res first receives noiseB samples and is then scaled in
     * place, element by element.
     */
    private final void fillQuadrupleSampleB(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSampleNoiseB(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] *= 4.0;
        }
    }

    /**
     * res first holds the scaled x values and arg2 the scaled z values; each slot is then
     * overwritten by the noise sample, which is safe because index i is read before it is written.
     */
    private final void fillSampleNoiseB(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        // Borrowed scratch array sized to res; it must go back to the pool only after the loop
        // that reads it.
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledX(res, x, y, z, evalType, dfcObjectCache);
        this.fillScaledZ(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(this.noiseB, res[i], 0.0, arg2[i]);
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Fills res with x values and then multiplies each by 0.25; x must have at least res.length
     * entries.
     */
    private final void fillScaledX(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillCoordX(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] *= 0.25;
        }
    }

    /**
     * Loops over res.length, so a longer x array is only partly read and a shorter one throws.
     */
    private final void fillCoordX(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        for (int i = 0; i < res.length; ++i) {
            res[i] = x[i];
        }
    }

    /**
     * Same as fillScaledX but for z, which must have at least res.length entries.
     */
    private final void fillScaledZ(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillCoordZ(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] *= 0.25;
        }
    }

    private final void fillCoordZ(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        for (int i = 0; i < res.length; ++i) {
            res[i] = z[i];
        }
    }

    /**
     * Gives the cache a delegate that computes 4 · noiseB, scalar or batched, so a miss inside the
     * cache object calls back into this instance; a null argument stays null, which selects the
     * uncached paths.
     */
    private final Object postprocessCache2dA(final Object arg) {
        final IFastCacheLike argWrapper = (IFastCacheLike)arg;
        if (argWrapper == null) return argWrapper;
        // The method references capture this and read fields only when called; noiseB is already
        // assigned at that point in the constructor.
        return argWrapper.c2me$withDelegate(new SubCompiledDensityFunction(this::quadrupleSampleB, this::fillQuadrupleSampleB, argWrapper));
    }

    /**
     * Batch form of sampleCache2dA, with the same null and miss handling applied to the whole
     * array.
     */
    private final void fillCache2dA(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.cache2dA == null) {
            this.fillQuadrupleSampleB(res, x, y, z, evalType, dfcObjectCache);
            return;
        }
        // A true result means res already holds every value, so nothing is computed; on false the
        // whole batch is computed and stored, even if some positions were present.
        if (this.cache2dA.c2me$getCached(res, x, y, z, evalType)) return;
        this.fillQuadrupleSampleB(res, x, y, z, evalType, dfcObjectCache);
        this.cache2dA.c2me$cache(res, x, y, z, evalType);
    }

    /**
     * Delegates flat cache A misses to sampleCache2dA and fillCache2dA, so a miss still goes
     * through cache2dA; cache2dA is assigned on the line before this call in the constructor.
     */
    private final Object postprocessFlatCacheA(final Object arg) {
        final IFastCacheLike argWrapper = (IFastCacheLike)arg;
        if (argWrapper == null) return argWrapper;
        return argWrapper.c2me$withDelegate(new SubCompiledDensityFunction(this::sampleCache2dA, this::fillCache2dA, argWrapper));
    }

    /**
     * Z counterpart of scaledXPlusFlatCacheA: z/4 plus the flat cache B value.
     */
    private final double scaledZPlusFlatCacheB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.scaledZ(x, y, z, evalType, dfcObjectCache)
                + this.sampleFlatCacheB(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Same read-through rules as sampleFlatCacheA, but backed by cache2dB and noiseC.
     */
    private final double sampleFlatCacheB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.flatCacheB == null) return this.sampleCache2dB(x, y, z, evalType, dfcObjectCache);
        final double cached = this.flatCacheB.c2me$getCached(x, y, z, evalType);
        if (Double.doubleToRawLongBits(cached) != Double.doubleToRawLongBits(IFastCacheLike.CACHE_MISS_NAN)) return cached;
        final double cache = this.sampleCache2dB(x, y, z, evalType, dfcObjectCache);
        this.flatCacheB.c2me$cache(x, y, z, evalType, cache);
        return cache;
    }

    /**
     * On a miss or a null cache this computes 4 · noiseC; a hit returns the stored value
     * unchanged.
     */
    private final double sampleCache2dB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.cache2dB == null) return this.quadrupleSampleNoiseC(x, y, z, evalType, dfcObjectCache);
        final double cached = this.cache2dB.c2me$getCached(x, y, z, evalType);
        if (Double.doubleToRawLongBits(cached) != Double.doubleToRawLongBits(IFastCacheLike.CACHE_MISS_NAN)) return cached;
        final double cache = this.quadrupleSampleNoiseC(x, y, z, evalType, dfcObjectCache);
        this.cache2dB.c2me$cache(x, y, z, evalType, cache);
        return cache;
    }

    /**
     * Example: noiseC yielding -0.5 gives -2.0.
     */
    private final double quadrupleSampleNoiseC(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 4.0 * this.sampleNoiseC(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Example: x = 4, z = 8 samples noiseC at (2.0, 1.0, 0.0), because z/4 is passed first and x/4
     * second.
     */
    private final double sampleNoiseC(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(this.noiseC, this.scaledZ(x, y, z, evalType, dfcObjectCache), this.scaledX(x, y, z, evalType, dfcObjectCache), 0.0);
    }

    /**
     * Batch form of quadrupleSampleNoiseC; res holds raw noise samples until the scaling loop
     * runs.
     */
    private final void fillQuadrupleSampleNoiseC(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSampleNoiseC(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] *= 4.0;
        }
    }

    /**
     * As in fillSampleNoiseB, but res takes the scaled z values and arg2 the scaled x values,
     * matching the swapped argument order of the scalar form.
     */
    private final void fillSampleNoiseC(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledZ(res, x, y, z, evalType, dfcObjectCache);
        this.fillScaledX(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(this.noiseC, res[i], arg2[i], 0.0);
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Gives cache2dB a delegate computing 4 · noiseC; noiseC is assigned before this call in the
     * constructor.
     */
    private final Object postprocessCache2dB(final Object arg) {
        final IFastCacheLike argWrapper = (IFastCacheLike)arg;
        if (argWrapper == null) return argWrapper;
        return argWrapper.c2me$withDelegate(new SubCompiledDensityFunction(this::quadrupleSampleNoiseC, this::fillQuadrupleSampleNoiseC, argWrapper));
    }

    /**
     * Batch form of sampleCache2dB; the whole array is either taken from the cache or recomputed
     * and stored.
     */
    private final void fillCache2dB(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.cache2dB == null) {
            this.fillQuadrupleSampleNoiseC(res, x, y, z, evalType, dfcObjectCache);
            return;
        }
        if (this.cache2dB.c2me$getCached(res, x, y, z, evalType)) return;
        this.fillQuadrupleSampleNoiseC(res, x, y, z, evalType, dfcObjectCache);
        this.cache2dB.c2me$cache(res, x, y, z, evalType);
    }

    /**
     * Delegates flat cache B misses through cache2dB, in the same way as postprocessFlatCacheA
     * does for the A side.
     */
    private final Object postprocessFlatCacheB(final Object arg) {
        final IFastCacheLike argWrapper = (IFastCacheLike)arg;
        if (argWrapper == null) return argWrapper;
        return argWrapper.c2me$withDelegate(new SubCompiledDensityFunction(this::sampleCache2dB, this::fillCache2dB, argWrapper));
    }

    /**
     * Root 0, batch form; res, x, y and z are parallel, and res.length sets how many positions are
     * evaluated.
     */
    public final void evalMulti_0_temperature(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSampleNoiseA(res, x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Computes both offset arrays in full before sampling noiseA, so all lookups in flat cache A
     * happen before any lookup in flat cache B.
     */
    private final void fillSampleNoiseA(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledXPlusFlatCacheA(res, x, y, z, evalType, dfcObjectCache);
        this.fillScaledZPlusFlatCacheB(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(this.noiseA, res[i], 0.0, arg2[i]);
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * res gets x/4 and the borrowed arg2 gets the flat cache A values; they are summed in place
     * and arg2 is returned to the pool.
     */
    private final void fillScaledXPlusFlatCacheA(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledX(res, x, y, z, evalType, dfcObjectCache);
        this.fillFlatCacheA(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] += arg2[i];
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Batch form of sampleFlatCacheA: a hit fills res, a miss fills it through fillCache2dA and
     * stores the result, and null skips this level.
     */
    private final void fillFlatCacheA(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.flatCacheA == null) {
            this.fillCache2dA(res, x, y, z, evalType, dfcObjectCache);
            return;
        }
        if (this.flatCacheA.c2me$getCached(res, x, y, z, evalType)) return;
        this.fillCache2dA(res, x, y, z, evalType, dfcObjectCache);
        this.flatCacheA.c2me$cache(res, x, y, z, evalType);
    }

    /**
     * Z counterpart of fillScaledXPlusFlatCacheA, using flat cache B.
     */
    private final void fillScaledZPlusFlatCacheB(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledZ(res, x, y, z, evalType, dfcObjectCache);
        this.fillFlatCacheB(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] += arg2[i];
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Batch form of sampleFlatCacheB, with the same hit, miss and null handling.
     */
    private final void fillFlatCacheB(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.flatCacheB == null) {
            this.fillCache2dB(res, x, y, z, evalType, dfcObjectCache);
            return;
        }
        if (this.flatCacheB.c2me$getCached(res, x, y, z, evalType)) return;
        this.fillCache2dB(res, x, y, z, evalType, dfcObjectCache);
        this.flatCacheB.c2me$cache(res, x, y, z, evalType);
    }

    /**
     * Root 1, scalar form: the same cache-offset coordinates as root 0, but sampled with noiseD.
     */
    public final double evalSingle_1_vegetation(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.sampleNoiseD(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Shares both offset helpers with sampleNoiseA, so the two roots read the same cached values
     * for a position.
     */
    private final double sampleNoiseD(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(this.noiseD, this.scaledXPlusFlatCacheA(x, y, z, evalType, dfcObjectCache), 0.0, this.scaledZPlusFlatCacheB(x, y, z, evalType, dfcObjectCache));
    }

    /**
     * Root 1, batch form.
     */
    public final void evalMulti_1_vegetation(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSampleNoiseD(res, x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Differs from fillSampleNoiseA only in sampling noiseD.
     */
    private final void fillSampleNoiseD(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledXPlusFlatCacheA(res, x, y, z, evalType, dfcObjectCache);
        this.fillScaledZPlusFlatCacheB(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(this.noiseD, res[i], 0.0, arg2[i]);
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Root 2, scalar form: the interpolated value, scaled by 0.64, then clamped and curved.
     */
    public final double evalSingle_2_final_density(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.squeezeScaled(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Clamps to the range -1 to 1 and applies v/2 - v³/24. Example: an input of 3.0 clamps to 1.0
     * and gives 0.5 - 1/24 ≈ 0.4583; 0.5 gives 0.25 - 0.125/24 ≈ 0.2448.
     */
    private final double squeezeScaled(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double v = Math.min(Math.max(this.scaledInterpolated(x, y, z, evalType, dfcObjectCache), -1.0), 1.0);
        return v / 2.0 - v * (v * v) / 24.0;
    }

    /**
     * Example: a cached value of 2.5 becomes 1.6, which squeezeScaled then clamps to 1.0.
     */
    private final double scaledInterpolated(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 0.64 * this.sampleInterpolatedCache(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Read-through over interpolatedCache with the NaN-sentinel miss test; null computes
     * baseOffsetPositive every time.
     */
    private final double sampleInterpolatedCache(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.interpolatedCache == null) return this.baseOffsetPositive(x, y, z, evalType, dfcObjectCache);
        final double cached = this.interpolatedCache.c2me$getCached(x, y, z, evalType);
        if (Double.doubleToRawLongBits(cached) != Double.doubleToRawLongBits(IFastCacheLike.CACHE_MISS_NAN)) return cached;
        final double cache = this.baseOffsetPositive(x, y, z, evalType, dfcObjectCache);
        this.interpolatedCache.c2me$cache(x, y, z, evalType, cache);
        return cache;
    }

    /**
     * Expands to 2.5 + gA · (-2.5 + 0.9375 + gB · (-0.9375 + negatedProduct)). Example: gA = 0
     * gives 2.5; gA = 1 with gB = 0 gives 0.9375.
     */
    private final double baseOffsetPositive(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 2.5 + this.yGradientProductA(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * gA is the y-based value from yClampedGradientA; when it is exactly 0.0 the whole inner chain
     * is skipped, including the noiseE and densityFunction samples.
     */
    private final double yGradientProductA(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double v = this.yClampedGradientA(x, y, z, evalType, dfcObjectCache);
        if (v == 0.0) return 0.0;
        return v * this.baseOffsetNegative(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Depends only on y, passing the range -30 to -16 and the target range 0 to 1 to the
     * clamped-map helper.
     */
    private final double yClampedGradientA(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeMathHelperClampedMap(y, -30.0, -16.0, 0.0, 1.0);
    }

    /**
     * Example: an inner value of 0.9375 gives -1.5625.
     */
    private final double baseOffsetNegative(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return -2.5 + this.offsetPositiveSmall(x, y, z, evalType, dfcObjectCache);
    }

    private final double offsetPositiveSmall(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 0.9375 + this.yGradientProductB(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Same short-circuit as yGradientProductA: gB of 0.0 skips negatedProduct and its two samples.
     */
    private final double yGradientProductB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double v = this.yClampedGradientB(x, y, z, evalType, dfcObjectCache);
        if (v == 0.0) return 0.0;
        return v * this.offsetNegativeSmall(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Depends only on y, with the target range reversed (1 down to 0) over 170 to 192.
     */
    private final double yClampedGradientB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeMathHelperClampedMap(y, 170.0, 192.0, 1.0, 0.0);
    }

    private final double offsetNegativeSmall(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return -0.9375 + this.negatedProduct(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Multiplies the scaled noiseE term by oneSidedScale; a zero first factor skips sampling
     * densityFunction.
     */
    private final double negatedProduct(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double v = this.scaledSqueezed(x, y, z, evalType, dfcObjectCache);
        if (v == 0.0) return 0.0;
        return v * this.oneSidedScale(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Example: squeezeMax yielding 0.291 gives about -0.1746.
     */
    private final double scaledSqueezed(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return -0.6 * this.squeezeMax(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * The clamp has no effect here, because maxFloorNegOne already limits v to the range -1 to
     * 0.6. Example: v = 0.6 gives 0.3 - 0.216/24 = 0.291.
     */
    private final double squeezeMax(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double v = Math.min(Math.max(this.maxFloorNegOne(x, y, z, evalType, dfcObjectCache), -1.0), 1.0);
        return v / 2.0 - v * (v * v) / 24.0;
    }

    /**
     * Together with minCeilingPosPointSix this bounds the noiseE sample to the range -1 to 0.6.
     * Example: -1.4 becomes -1.0.
     */
    private final double maxFloorNegOne(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return Math.max(-1.0, this.minCeilingPosPointSix(x, y, z, evalType, dfcObjectCache));
    }

    private final double minCeilingPosPointSix(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return Math.min(0.6, this.sampleNoiseE(x, y, z, evalType, dfcObjectCache));
    }

    /**
     * Example: x = 2, y = 1, z = 2 samples noiseE at (7.0, 10.6, 7.0); all three coordinates are
     * used, unlike the other noise holders here.
     */
    private final double sampleNoiseE(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(this.noiseE, this.scaledCoordX(x, y, z, evalType, dfcObjectCache), this.scaledCoordY(x, y, z, evalType, dfcObjectCache), this.scaledCoordZ(x, y, z, evalType, dfcObjectCache));
    }

    private final double scaledCoordX(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 3.5 * this.coordX(x, y, z, evalType, dfcObjectCache);
    }

    private final double scaledCoordY(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 10.6 * this.coordY(x, y, z, evalType, dfcObjectCache);
    }

    private final double coordY(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return y;
    }

    private final double scaledCoordZ(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return 3.5 * this.coordZ(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Keeps positive values and halves others. Example: -0.8 gives -0.4.
     */
    private final double oneSidedScale(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double v = this.maxFloorNegOneB(x, y, z, evalType, dfcObjectCache);
        return (v > 0.0) ? v : (v * 0.5);
    }

    /**
     * With minCeilingNegPointSix this bounds the densityFunction sample to the range -1 to -0.6.
     */
    private final double maxFloorNegOneB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return Math.max(-1.0, this.minCeilingNegPointSix(x, y, z, evalType, dfcObjectCache));
    }

    private final double minCeilingNegPointSix(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return Math.min(-0.6, this.sampleDensityFunction(x, y, z, evalType, dfcObjectCache));
    }

    /**
     * Borrows a position object for (x, y, z), samples densityFunction with it, and returns it to
     * the pool before returning the value.
     */
    private final double sampleDensityFunction(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final NoisePosVanillaInterface noisePos = dfcObjectCache.getNoisePosVanillaInterface(x, y, z, evalType, dfcObjectCache);
        final double res = InvocationShim.invokeDensityFunctionSample(this.densityFunction, noisePos);
        dfcObjectCache.recycle(noisePos);
        return res;
    }

    /**
     * Batch form of baseOffsetPositive; adds 2.5 to each gA · inner product computed by
     * fillYGradientProductA.
     */
    private final void fillBaseOffsetPositive(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillYGradientProductA(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = 2.5 + res[i];
        }
    }

    /**
     * The y mapping is batched, but each non-zero entry calls the scalar baseOffsetNegative for
     * its own position; entries that are exactly 0.0 skip every inner sample.
     */
    private final void fillYGradientProductA(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillYClampedGradientA(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = ((res[i] == 0.0) ? 0.0 : (res[i] * this.baseOffsetNegative(x[i], y[i], z[i], evalType, dfcObjectCache)));
        }
    }

    /**
     * Batch form of yClampedGradientA; only y is read.
     */
    private final void fillYClampedGradientA(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        for (int i = 0; i < res.length; ++i) {
            res[i] = InvocationShim.invokeMathHelperClampedMap(y[i], -30.0, -16.0, 0.0, 1.0);
        }
    }

    /**
     * Gives interpolatedCache a delegate computing baseOffsetPositive; noiseE and densityFunction,
     * which that chain reads, are assigned before this call in the constructor.
     */
    private final Object postprocessInterpolatedCache(final Object arg) {
        final IFastCacheLike argWrapper = (IFastCacheLike)arg;
        if (argWrapper == null) return argWrapper;
        return argWrapper.c2me$withDelegate(new SubCompiledDensityFunction(this::baseOffsetPositive, this::fillBaseOffsetPositive, argWrapper));
    }

    /**
     * Root 2, batch form.
     */
    public final void evalMulti_2_final_density(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSqueezeScaled(res, x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Applies the same clamp and cubic as squeezeScaled, element by element, after the scaled
     * values are in res.
     */
    private final void fillSqueezeScaled(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillScaledInterpolated(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            final double v = Math.min(Math.max(res[i], -1.0), 1.0);
            res[i] = v / 2.0 - v * (v * v) / 24.0;
        }
    }

    /**
     * Batch form of scaledInterpolated: cached or computed values times 0.64.
     */
    private final void fillScaledInterpolated(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSampleInterpolatedCache(res, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] *= 0.64;
        }
    }

    /**
     * A hit fills res; a miss computes the full batch through fillBaseOffsetPositive and stores
     * it; null always computes.
     */
    private final void fillSampleInterpolatedCache(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        if (this.interpolatedCache == null) {
            this.fillBaseOffsetPositive(res, x, y, z, evalType, dfcObjectCache);
            return;
        }
        if (this.interpolatedCache.c2me$getCached(res, x, y, z, evalType)) return;
        this.fillBaseOffsetPositive(res, x, y, z, evalType, dfcObjectCache);
        this.interpolatedCache.c2me$cache(res, x, y, z, evalType);
    }

    /**
     * Root 3, scalar form: root 2's value plus the beardifier sample.
     */
    public final double evalSingle_3_final_final_density(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.finalDensityPlusBeardifier(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Reuses squeezeScaled, so root 3 reads interpolatedCache just as root 2 does.
     */
    private final double finalDensityPlusBeardifier(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.squeezeScaled(x, y, z, evalType, dfcObjectCache)
                +  this.sampleBeardifier(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Same borrow, sample and recycle sequence as sampleDensityFunction, applied to beardifier.
     */
    private final double sampleBeardifier(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final NoisePosVanillaInterface noisePos = dfcObjectCache.getNoisePosVanillaInterface(x, y, z, evalType, dfcObjectCache);
        final double res = InvocationShim.invokeDensityFunctionSample(this.beardifier, noisePos);
        dfcObjectCache.recycle(noisePos);
        return res;
    }

    /**
     * Root 3, batch form.
     */
    public final void evalMulti_3_final_final_density(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillFinalDensityPlusBeardifier(res, x, y, z, evalType, dfcObjectCache);
    }

    /**
     * res takes the squeezed density and the borrowed arg2 takes the beardifier values; they are
     * summed in place.
     */
    private final void fillFinalDensityPlusBeardifier(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillSqueezeScaled(res, x, y, z, evalType, dfcObjectCache);
        this.fillSampleBeardifier(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] += arg2[i];
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Samples beardifier into res, either at one position or through the batch fill call.
     */
    private final void fillSampleBeardifier(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        // A lone position is sampled directly at index 0 with a pooled position object, instead of
        // creating an EachApplierVanillaInterface.
        if (res.length <= 1) {
            final NoisePosVanillaInterface noisePos = dfcObjectCache.getNoisePosVanillaInterface(x[0], y[0], z[0], evalType, dfcObjectCache);
            res[0] = InvocationShim.invokeDensityFunctionSample(this.beardifier, noisePos);
            dfcObjectCache.recycle(noisePos);
            return;
        }
        // Hands the whole coordinate set to beardifier's fill, wrapped in a new
        // EachApplierVanillaInterface, which is not taken from the pool.
        InvocationShim.invokeDensityFunctionFill(this.beardifier, res, new EachApplierVanillaInterface(x, y, z, evalType, dfcObjectCache));
    }

    /**
     * Root 4, scalar form: noiseA like root 0, but with uncached offsets.
     */
    public final double evalSingle_4_multiNoiseSampler_temperature(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.sampleNoiseAComposite(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Example: at x = 8, z = 4 with noiseB yielding 0.25 and noiseC yielding 0.0, this samples
     * noiseA at (3.0, 0.0, 1.0).
     */
    private final double sampleNoiseAComposite(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(this.noiseA, this.scaledXPlusQuadrupleSampleB(x, y, z, evalType, dfcObjectCache), 0.0, this.scaledZPlusQuadrupleSampleNoiseC(x, y, z, evalType, dfcObjectCache));
    }

    /**
     * Calls quadrupleSampleB directly, bypassing both cache levels that root 0 uses.
     */
    private final double scaledXPlusQuadrupleSampleB(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.scaledX(x, y, z, evalType, dfcObjectCache)
                +  this.quadrupleSampleB(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Calls quadrupleSampleNoiseC directly, bypassing flatCacheB and cache2dB.
     */
    private final double scaledZPlusQuadrupleSampleNoiseC(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.scaledZ(x, y, z, evalType, dfcObjectCache)
                + this.quadrupleSampleNoiseC(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Root 4, batch form.
     */
    public final void evalMulti_4_multiNoiseSampler_temperature(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSampleNoiseAComposite(res, x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Same structure as fillSampleNoiseA, but built on the uncached offset fills.
     */
    private final void fillSampleNoiseAComposite(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledXPlusQuadrupleSampleB(res, x, y, z, evalType, dfcObjectCache);
        this.fillScaledZPlusQuadrupleSampleNoiseC(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(this.noiseA, res[i], 0.0, arg2[i]);
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * res gets x/4 and arg2 gets 4 · noiseB; they are summed in place, with no cache read or
     * write.
     */
    private final void fillScaledXPlusQuadrupleSampleB(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledX(res, x, y, z, evalType, dfcObjectCache);
        this.fillQuadrupleSampleB(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] += arg2[i];
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Z counterpart of fillScaledXPlusQuadrupleSampleB, using 4 · noiseC.
     */
    private final void fillScaledZPlusQuadrupleSampleNoiseC(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledZ(res, x, y, z, evalType, dfcObjectCache);
        this.fillQuadrupleSampleNoiseC(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] += arg2[i];
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * Root 5, scalar form: noiseD at the uncached offsets, as in root 4.
     */
    public final double evalSingle_5_multiNoiseSampler_vegetation(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return this.sampleNoiseDComposite(x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Differs from sampleNoiseAComposite only in the noise holder sampled.
     */
    private final double sampleNoiseDComposite(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(this.noiseD, this.scaledXPlusQuadrupleSampleB(x, y, z, evalType, dfcObjectCache), 0.0, this.scaledZPlusQuadrupleSampleNoiseC(x, y, z, evalType, dfcObjectCache));
    }

    /**
     * Root 5, batch form.
     */
    public final void evalMulti_5_multiNoiseSampler_vegetation(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.fillSampleNoiseDComposite(res, x, y, z, evalType, dfcObjectCache);
    }

    /**
     * Differs from fillSampleNoiseAComposite only in sampling noiseD.
     */
    private final void fillSampleNoiseDComposite(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final double[] arg2 = dfcObjectCache.getDoubleArray(res.length, false);
        this.fillScaledXPlusQuadrupleSampleB(res, x, y, z, evalType, dfcObjectCache);
        this.fillScaledZPlusQuadrupleSampleNoiseC(arg2, x, y, z, evalType, dfcObjectCache);
        for (int i = 0; i < res.length; ++i) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(this.noiseD, res[i], 0.0, arg2[i]);
        }
        dfcObjectCache.recycle(arg2);
    }

    /**
     * The six root pairs, in the same order as the evalSingle_N and evalMulti_N suffixes 0 to 5.
     */
    private final SubCompiledDensityFunction[] roots;
    /**
     * args must have twelve entries in the order read below; each value goes through
     * visitor.apply, and the cache entries are first wrapped by their postprocess method.
     */
    public DfcCompiled_2(final Object[] args, final ArgumentVisitor visitor) {
        this.noiseA = visitor.apply((DensityFunction.NoiseHolder)args[0]);
        this.noiseB = visitor.apply((DensityFunction.NoiseHolder)args[1]);
        // Each postprocess wraps a cache with delegates that read fields assigned on earlier
        // lines; keeping this order means those fields are set even if a delegate is called during
        // construction.
        this.cache2dA = (IFastCacheLike)visitor.apply((IFastCacheLike)this.postprocessCache2dA(args[2]));
        this.flatCacheA = (IFastCacheLike)visitor.apply((IFastCacheLike)this.postprocessFlatCacheA(args[3]));
        this.noiseC = visitor.apply((DensityFunction.NoiseHolder)args[4]);
        this.cache2dB = (IFastCacheLike)visitor.apply((IFastCacheLike)this.postprocessCache2dB(args[5]));
        this.flatCacheB = (IFastCacheLike)visitor.apply((IFastCacheLike)this.postprocessFlatCacheB(args[6]));
        this.noiseD = visitor.apply((DensityFunction.NoiseHolder)args[7]);
        this.noiseE = visitor.apply((DensityFunction.NoiseHolder)args[8]);
        this.densityFunction = visitor.apply((DensityFunction)args[9]);
        // interpolatedCache is assigned after noiseE and densityFunction, the two fields its
        // delegate chain samples.
        this.interpolatedCache = (IFastCacheLike)visitor.apply((IFastCacheLike)this.postprocessInterpolatedCache(args[10]));
        this.beardifier = visitor.apply((DensityFunction)args[11]);
        // Each root pairs a scalar method with its batch method; the third argument is null here,
        // whereas the cache delegates pass the cache object itself.
        this.roots = new SubCompiledDensityFunction[] {
            new SubCompiledDensityFunction(this::evalSingle_0_temperature, this::evalMulti_0_temperature, null),
            new SubCompiledDensityFunction(this::evalSingle_1_vegetation, this::evalMulti_1_vegetation, null),
            new SubCompiledDensityFunction(this::evalSingle_2_final_density, this::evalMulti_2_final_density, null),
            new SubCompiledDensityFunction(this::evalSingle_3_final_final_density, this::evalMulti_3_final_final_density, null),
            new SubCompiledDensityFunction(this::evalSingle_4_multiNoiseSampler_temperature, this::evalMulti_4_multiNoiseSampler_temperature, null),
            new SubCompiledDensityFunction(this::evalSingle_5_multiNoiseSampler_vegetation, this::evalMulti_5_multiNoiseSampler_vegetation, null)
        };
    }

    /**
     * Returns a new array in the same order the constructor reads; the cache entries are the
     * stored wrapped, visited objects rather than the original arguments.
     */
    public final Object[] getArgs() {
        return new Object[] { this.noiseA, this.noiseB, this.cache2dA, this.flatCacheA, this.noiseC, this.cache2dB, this.flatCacheB, this.noiseD, this.noiseE, this.densityFunction, this.interpolatedCache, this.beardifier };
    }

    /**
     * Builds a fresh instance from an argument array in getArgs order, applying the given visitor
     * to each entry.
     */
    @Override
    public final CompiledEntry newInstance(final Object[] args, final ArgumentVisitor visitor) {
        return new DfcCompiled_2(args, visitor);
    }

    /**
     * Returns the internal array itself, so changes made by a caller affect this instance.
     */
    @Override
    public final SubCompiledDensityFunction[] getRootsUnsafe() {
        return this.roots;
    }
}
