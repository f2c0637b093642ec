// Stand-in for Minecraft's noise-chunk caches, as they carry the mod's IFastCacheLike methods.
// One plain kind serves every cache argument: values kept by exact block position.
package net.minecraft.world.level.levelgen;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;

import java.util.HashMap;

public final class PositionCache implements IFastCacheLike {

    private final HashMap<BlockPos, Double> values = new HashMap<>();
    private final DensityFunction delegate;

    /** A new empty cache with nothing to compute through, until it is given a delegate. */
    public PositionCache() {
        this(null);
    }

    private PositionCache(final DensityFunction delegate) {
        this.delegate = delegate;
    }

    @Override
    public double compute(final FunctionContext context) {
        final double cached = this.c2me$getCached(context.blockX(), context.blockY(), context.blockZ(), EvalType.NORMAL);
        if (Double.doubleToRawLongBits(cached) != Double.doubleToRawLongBits(CACHE_MISS_NAN)) return cached;
        final double value = this.delegate.compute(context);
        this.c2me$cache(context.blockX(), context.blockY(), context.blockZ(), EvalType.NORMAL, value);
        return value;
    }

    @Override
    public double c2me$getCached(final int x, final int y, final int z, final EvalType evalType) {
        return this.values.getOrDefault(new BlockPos(x, y, z), CACHE_MISS_NAN);
    }

    @Override
    public boolean c2me$getCached(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType) {
        for (int i = 0; i < res.length; ++i) {
            final Double cached = this.values.get(new BlockPos(x[i], y[i], z[i]));
            if (cached == null) return false;
            res[i] = cached;
        }
        return true;
    }

    @Override
    public void c2me$cache(final int x, final int y, final int z, final EvalType evalType, final double cached) {
        this.values.put(new BlockPos(x, y, z), cached);
    }

    @Override
    public void c2me$cache(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType) {
        for (int i = 0; i < res.length; ++i) {
            this.values.put(new BlockPos(x[i], y[i], z[i]), res[i]);
        }
    }

    /** A new empty cache of this kind, computing its misses through the delegate. */
    @Override
    public IFastCacheLike c2me$withDelegate(final DensityFunction delegate) {
        return new PositionCache(delegate);
    }

    private record BlockPos(int x, int y, int z) {
    }
}
