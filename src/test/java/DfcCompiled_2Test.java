/*
 * These tests check DfcCompiled_2 against closed formulas. Each binds five noises, two density
 * functions and five host caches in the constructor's argument order, samples each of the six
 * roots by compute and by fillArray, and compares the results with expected. Other tests read and
 * write the caches directly to see which levels a root fills or skips. The rest check that
 * DfcObjectCache lends only objects that came back, that newInstance visits the arguments in index
 * order, and that HostExample prints matching lines. Each test builds its own entries, so no cache
 * state carries from one test to another.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;
import com.ishland.c2me.opts.dfc.common.gen.jvm.CompiledEntry;
import com.ishland.c2me.opts.dfc.common.gen.jvm.SubCompiledDensityFunction;
import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.EachApplierVanillaInterface;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.NoisePosVanillaInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunction.NoiseHolder;
import net.minecraft.world.level.levelgen.DensityFunction.SinglePointContext;
import net.minecraft.world.level.levelgen.PositionCache;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DfcCompiled_2Test {

    /**
     * Seeds 1 to 5 give five different noises, and args places them at indexes 0, 1, 4, 7 and 8.
     */
    private static final NoiseHolder A = new NoiseHolder(1L);
    private static final NoiseHolder B = new NoiseHolder(2L);
    private static final NoiseHolder C = new NoiseHolder(3L);
    private static final NoiseHolder D = new NoiseHolder(4L);
    private static final NoiseHolder E = new NoiseHolder(5L);
    /**
     * This goes in at index 9. At x = 8 it gives 0.16 - 1.3 = -1.14, which expected clamps to -1.0
     * before halving.
     */
    private static final DensityFunction DENSITY = context -> 0.02 * context.blockX() - 1.3;
    /**
     * This goes in at index 11 and is added only to root 3, so root 3 exceeds root 2 by 0.001 * z,
     * for example 0.005 at z = 5.
     */
    private static final DensityFunction BEARDIFIER = context -> 0.001 * context.blockZ();
    // Both y gradients at 0, between 0 and 1, and at 1.
    private static final int[] X = { 8, -3, 0, 17, 5, 40 };
    /**
     * -23 lies halfway up the first ramp, since (-23 + 30) / 14 = 0.5, and 181 lies halfway down
     * the second, since 1 - (181 - 170) / 22 = 0.5.
     */
    private static final int[] Y = { -40, -23, 0, 100, 181, 200 };
    private static final int[] Z = { 5, 11, -7, 3, 0, -2 };

    /**
     * This visitor hands every argument back unchanged and records nothing, for tests that need no
     * effect from the visitor.
     */
    private static final ArgumentVisitor HAND_ON = visitor(argument -> { });

    /**
     * The visitor reports each argument to onEach before returning it as is, so a test can watch
     * the order of visits or act on an argument while the constructor binds it.
     */
    private static ArgumentVisitor visitor(final Consumer<Object> onEach) {
        return new ArgumentVisitor() {
            @Override
            public DensityFunction apply(final DensityFunction densityFunction) {
                onEach.accept(densityFunction);
                return densityFunction;
            }

            @Override
            public NoiseHolder apply(final NoiseHolder noiseHolder) {
                onEach.accept(noiseHolder);
                return noiseHolder;
            }
        };
    }

    /**
     * With cached false, the five cache slots (2, 3, 5, 6, 10) are null, which the visitor passes
     * through as null, so the roots run with no cache at all.
     */
    private static Object[] args(final boolean cached, final DensityFunction density, final DensityFunction beardifier) {
        return new Object[] { A, B, hostCache(cached), hostCache(cached), C, hostCache(cached), hostCache(cached), D, E, density, hostCache(cached), beardifier };
    }

    private static PositionCache hostCache(final boolean cached) {
        return cached ? new PositionCache() : null;
    }

    private static DfcCompiled_2 entry(final boolean cached) {
        return new DfcCompiled_2(args(cached, DENSITY, BEARDIFIER), HAND_ON);
    }

    /**
     * This is the cubic squeeze the formulas use: clamp to [-1, 1], then v/2 - v³/24. At v = 1 it
     * gives 0.5 - 1/24, the value the gradient test expects.
     */
    private static double squeeze(final double value) {
        final double v = Math.min(Math.max(value, -1.0), 1.0);
        return v / 2.0 - v * v * v / 24.0;
    }

    /**
     * This is a 0-to-1 ramp over [from, to], clamped at both ends; for example, ramp(-23, -30,
     * -16) = 7 / 14 = 0.5.
     */
    private static double ramp(final double y, final double from, final double to) {
        return Math.min(Math.max((y - from) / (to - from), 0.0), 1.0);
    }

    /** Each root's value, from the formulas in DfcCompiled_2's comments. */
    private static double expected(final int root, final int x, final int y, final int z) {
        // Roots 0, 1, 4 and 5 sample at shifted coordinates: the block position over 4 plus four
        // times noise B for x, or noise C for z. These are the values later found in caches 2, 3,
        // 5 and 6.
        final double offsetX = x / 4.0 + 4.0 * B.getValue(x / 4.0, 0.0, z / 4.0);
        final double offsetZ = z / 4.0 + 4.0 * C.getValue(z / 4.0, x / 4.0, 0.0);
        // Noise E is sampled at a stretched position, clamped to [-1, 0.6] and then squeezed.
        final double noiseE = squeeze(Math.max(-1.0, Math.min(0.6, E.getValue(3.5 * x, 10.6 * y, 3.5 * z))));
        // The density input is clamped to [-1, -0.6] and halved, so it always lies in [-0.5,
        // -0.3].
        final double density = 0.5 * Math.max(-1.0, Math.min(-0.6, DENSITY.compute(new SinglePointContext(x, y, z))));
        final double gradientA = ramp(y, -30.0, -16.0);
        final double gradientB = 1.0 - ramp(y, 170.0, 192.0);
        // With gradientA at 0, the result is squeeze(0.64 * 2.5) = squeeze(1.6), which clamps to
        // 1. With gradientA at 1 and gradientB at 0, it is squeeze(0.64 * 0.9375) = squeeze(0.6).
        // The noise-times-density term counts only when both gradients are nonzero.
        final double finalDensity = squeeze(0.64 * (2.5 + gradientA * (-2.5 + 0.9375 + gradientB * (-0.9375 - 0.6 * noiseE * density))));
        // Roots 4 and 5 repeat the formulas of roots 0 and 1, and among roots 0 to 5 the default
        // branch is reached only by root 3.
        return switch (root) {
            case 0, 4 -> A.getValue(offsetX, 0.0, offsetZ);
            case 1, 5 -> D.getValue(offsetX, 0.0, offsetZ);
            case 2 -> finalDensity;
            default -> finalDensity + 0.001 * z;
        };
    }

    /**
     * fillArray runs through the mod's own provider, so the entry takes NORMAL and the given
     * DfcObjectCache from it instead of the thread's cache.
     */
    private static double[] fill(final DensityFunction function, final int[] x, final int[] y, final int[] z, final DfcObjectCache objects) {
        final double[] res = new double[x.length];
        function.fillArray(res, new EachApplierVanillaInterface(x, y, z, EvalType.NORMAL, objects));
        return res;
    }

    @ParameterizedTest
    @ValueSource(ints = { 0, 1, 2, 3, 4, 5 })
    void rootGivesItsFormulaThroughComputeAndFillArray(final int root) {
        // entry(false) leaves every cache slot null, so each value comes straight from the
        // formulas; the 1e-12 tolerance allows for rounding from a different order of operations.
        final SubCompiledDensityFunction function = entry(false).getRootsUnsafe()[root];
        final double[] batch = fill(function, X, Y, Z, new DfcObjectCache());
        for (int i = 0; i < X.length; ++i) {
            // A SinglePointContext is a host context, so this call takes the NORMAL path with the
            // thread's own DfcObjectCache.
            assertEquals(expected(root, X[i], Y[i], Z[i]), function.compute(new SinglePointContext(X[i], Y[i], Z[i])), 1e-12);
            assertEquals(expected(root, X[i], Y[i], Z[i]), batch[i], 1e-12);
        }
    }

    @Test
    void densityFunctionIsNeverSampledWhereTheYGradientIsZero() {
        final int[] calls = new int[1];
        // The function returns a running count, so only how often it runs matters, not what it
        // returns.
        final DensityFunction counted = context -> ++calls[0];
        final SubCompiledDensityFunction finalDensity = new DfcCompiled_2(args(false, counted, BEARDIFIER), HAND_ON).getRootsUnsafe()[2];
        // Below y = -30 the first gradient is 0, above y = 192 the second one is.
        assertEquals(0.5 - 1.0 / 24.0, finalDensity.compute(new SinglePointContext(3, -30, 4)), 1e-15);
        // y = -64 lies below the first ramp and y = 200 above the second, so neither position
        // should reach the density function.
        fill(finalDensity, new int[] { 3, 3 }, new int[] { -64, 200 }, new int[] { 4, 4 }, new DfcObjectCache());
        assertEquals(0, calls[0]);
        // At y = 100 both gradients are 1, so the density term is needed and the count becomes 1.
        finalDensity.compute(new SinglePointContext(3, 100, 4));
        assertEquals(1, calls[0]);
    }

    @Test
    void beardifierSeesTheBatchEvalTypeAndObjectsOnBothPaths() {
        final List<DensityFunction.FunctionContext> seen = new ArrayList<>();
        // The beardifier records every context it receives, so the test can check each context's
        // class, z coordinate and object cache.
        final DensityFunction beardifier = context -> {
            seen.add(context);
            return 0.001 * context.blockZ();
        };
        final SubCompiledDensityFunction withBeardifier = new DfcCompiled_2(args(false, DENSITY, beardifier), HAND_ON).getRootsUnsafe()[3];
        final DfcObjectCache objects = new DfcObjectCache();
        // One position takes the borrowed-position path, more go through EachApplierVanillaInterface.
        assertEquals(expected(3, 8, -23, 5), fill(withBeardifier, new int[] { 8 }, new int[] { -23 }, new int[] { 5 }, objects)[0], 1e-12);
        // This reuses the same objects instance as the single-position call; seen index 0 belongs
        // to that call, so batch position i sits at seen index i + 1.
        final double[] batch = fill(withBeardifier, X, Y, Z, objects);
        for (int i = 0; i < X.length; ++i) {
            assertEquals(expected(3, X[i], Y[i], Z[i]), batch[i], 1e-12);
            assertEquals(Z[i], seen.get(i + 1).blockZ());
        }
        assertEquals(1 + X.length, seen.size());
        for (final DensityFunction.FunctionContext context : seen) {
            // The cast holds for contexts from both paths, and each context carries the batch's
            // objects rather than the thread's cache.
            assertSame(objects, ((NoisePosVanillaInterface) context).getDfcObjectCache());
        }
    }

    @Test
    void objectCacheNeverLendsWhatIsStillOut() {
        final DfcObjectCache objects = new DfcObjectCache();
        // Nothing has been recycled yet, so both calls allocate fresh arrays.
        final double[] first = objects.getDoubleArray(4, false);
        final double[] second = objects.getDoubleArray(4, false);
        assertNotSame(first, second);
        first[2] = 7.0;
        objects.recycle(first);
        // The recycled first array is the only free one of length 4, and zero set to true clears
        // the 7.0 written at index 2.
        final double[] third = objects.getDoubleArray(4, true);
        assertNotSame(second, third);
        assertEquals(4, third.length);
        assertEquals(0.0, third[2]);
        final NoisePosVanillaInterface position = objects.getNoisePosVanillaInterface(1, 2, 3, EvalType.NORMAL, objects);
        // position is still out on loan, so this request has to create another object.
        assertNotSame(position, objects.getNoisePosVanillaInterface(4, 5, 6, EvalType.NORMAL, objects));
        objects.recycle(position);
        // After recycling, the pooled object is reset to (7, 8, 9), so blockZ reads 9.
        assertEquals(9, objects.getNoisePosVanillaInterface(7, 8, 9, EvalType.NORMAL, objects).blockZ());
    }

    // The host's caches, as the example hands them in.

    private static IFastCacheLike cache(final CompiledEntry entry, final int index) {
        // The cast works only when the slot holds a cache, which entry(true) puts at indexes 2, 3,
        // 5, 6 and 10.
        return (IFastCacheLike) ((DfcCompiled_2) entry).getArgs()[index];
    }

    private static double cached(final CompiledEntry entry, final int index, final int i) {
        // A miss returns CACHE_MISS_NAN, so callers compare raw bits, because NaN never equals
        // itself.
        return cache(entry, index).c2me$getCached(X[i], Y[i], Z[i], EvalType.NORMAL);
    }

    @Test
    void storedFlatCacheValuesAreTheOffsetsOfTheTemperatureAndVegetationRoots() {
        final DfcCompiled_2 entry = entry(true);
        final double[] offsetsA = { 1.5, -2.0, 0.0, 3.25, -0.5, 7.0 };
        final double[] offsetsB = { 0.5, 1.0, -3.0, 0.0, 2.5, -1.0 };
        // Seeding flat caches 3 and 6 with arbitrary offsets makes the roots use those offsets
        // instead of 4 * B and 4 * C; at position 0 the noise x becomes 8 / 4 + 1.5 = 3.5.
        cache(entry, 3).c2me$cache(offsetsA, X, Y, Z, EvalType.NORMAL);
        cache(entry, 6).c2me$cache(offsetsB, X, Y, Z, EvalType.NORMAL);
        final SubCompiledDensityFunction[] roots = entry.getRootsUnsafe();
        final double[] temperature = fill(roots[0], X, Y, Z, new DfcObjectCache());
        final double[] vegetation = fill(roots[1], X, Y, Z, new DfcObjectCache());
        for (int i = 0; i < X.length; ++i) {
            final double noiseX = X[i] / 4.0 + offsetsA[i];
            final double noiseZ = Z[i] / 4.0 + offsetsB[i];
            assertEquals(A.getValue(noiseX, 0.0, noiseZ), temperature[i], 1e-12);
            assertEquals(A.getValue(noiseX, 0.0, noiseZ), roots[0].compute(new SinglePointContext(X[i], Y[i], Z[i])), 1e-12);
            assertEquals(D.getValue(noiseX, 0.0, noiseZ), vegetation[i], 1e-12);
            // A hit computes nothing below it.
            assertEquals(Double.doubleToRawLongBits(IFastCacheLike.CACHE_MISS_NAN), Double.doubleToRawLongBits(cached(entry, 2, i)));
        }
    }

    @Test
    void missesFillTheFlatCacheAndThe2dCacheUnderIt() {
        final DfcCompiled_2 single = entry(true);
        // Two separate entries let the single-position path and the batch path each start from
        // empty caches, so neither can fill the other's.
        final DfcCompiled_2 batch = entry(true);
        fill(batch.getRootsUnsafe()[1], X, Y, Z, new DfcObjectCache());
        for (int i = 0; i < X.length; ++i) {
            single.getRootsUnsafe()[1].compute(new SinglePointContext(X[i], Y[i], Z[i]));
            // The z offset calls C with its first two arguments swapped, and the noise's per-axis
            // weights make that a different value.
            final double quadrupleB = 4.0 * B.getValue(X[i] / 4.0, 0.0, Z[i] / 4.0);
            final double quadrupleC = 4.0 * C.getValue(Z[i] / 4.0, X[i] / 4.0, 0.0);
            for (final DfcCompiled_2 entry : new DfcCompiled_2[] { single, batch }) {
                // After a single miss, the 2D cache and the flat cache above it both hold the same
                // offset.
                assertEquals(quadrupleB, cached(entry, 2, i), 1e-12);
                assertEquals(quadrupleB, cached(entry, 3, i), 1e-12);
                assertEquals(quadrupleC, cached(entry, 5, i), 1e-12);
                assertEquals(quadrupleC, cached(entry, 6, i), 1e-12);
            }
        }
    }

    @Test
    void uncachedRootsBypassTheCachesAndEqualTheCachedOnes() {
        final DfcCompiled_2 entry = entry(true);
        final SubCompiledDensityFunction[] roots = entry.getRootsUnsafe();
        final double[] temperature = fill(roots[4], X, Y, Z, new DfcObjectCache());
        final double[] vegetation = fill(roots[5], X, Y, Z, new DfcObjectCache());
        for (int i = 0; i < X.length; ++i) {
            final SinglePointContext context = new SinglePointContext(X[i], Y[i], Z[i]);
            // This is checked before roots[0] runs at this position, because that call fills cache
            // 3 here.
            assertEquals(Double.doubleToRawLongBits(IFastCacheLike.CACHE_MISS_NAN), Double.doubleToRawLongBits(cached(entry, 3, i)));
            assertEquals(roots[0].compute(context), temperature[i], 1e-12);
            assertEquals(roots[1].compute(context), vegetation[i], 1e-12);
        }
    }

    @Test
    void aCachesOwnComputeRunsTheDelegateFromDfcCompiled() {
        final DfcCompiled_2 entry = entry(true);
        final SinglePointContext context = new SinglePointContext(X[1], Y[1], Z[1]);
        // A cache sampled directly by the host, with no root involved, still runs the delegate the
        // entry bound to it and returns the x offset.
        assertEquals(4.0 * B.getValue(X[1] / 4.0, 0.0, Z[1] / 4.0), cache(entry, 3).compute(context), 1e-12);
        // Flat cache A's delegate goes through 2D cache A, which is filled on the way.
        assertEquals(4.0 * B.getValue(X[1] / 4.0, 0.0, Z[1] / 4.0), cached(entry, 2, 1), 1e-12);
        // Cache 10's delegate gives the value before the final 0.64 scaling and squeeze, so
        // applying both reproduces root 2.
        assertEquals(expected(2, X[1], Y[1], Z[1]), squeeze(0.64 * cache(entry, 10).compute(context)), 1e-12);
    }

    @Test
    void aVisitorMaySampleCachesWhileTheConstructorRuns() {
        final SinglePointContext context = new SinglePointContext(X[3], Y[3], Z[3]);
        final List<Double> sampled = new ArrayList<>();
        // The visitor samples each cache as soon as it is handed over, before the constructor
        // returns.
        new DfcCompiled_2(args(true, DENSITY, BEARDIFIER), visitor(argument -> {
            if (argument instanceof IFastCacheLike cache) sampled.add(cache.compute(context));
        }));
        final double quadrupleB = 4.0 * B.getValue(X[3] / 4.0, 0.0, Z[3] / 4.0);
        final double quadrupleC = 4.0 * C.getValue(Z[3] / 4.0, X[3] / 4.0, 0.0);
        // The caches at indexes 2, 3, 5 and 6 already give their offsets when visited, and the
        // fifth sample comes from cache 10.
        assertEquals(List.of(quadrupleB, quadrupleB, quadrupleC, quadrupleC), sampled.subList(0, 4));
        assertEquals(expected(2, X[3], Y[3], Z[3]), squeeze(0.64 * sampled.get(4)), 1e-12);
    }

    @Test
    void newInstanceVisitsTheArgumentsInIndexOrderAndGivesTheSameValues() {
        final DfcCompiled_2 entry = entry(true);
        final List<Object> visited = new ArrayList<>();
        // The source entry's own arguments are rebound, and the visitor records each one as it
        // hands it back.
        final CompiledEntry rebound = entry.newInstance(entry.getArgs(), visitor(visited::add));
        final Object[] reboundArgs = ((DfcCompiled_2) rebound).getArgs();
        assertEquals(12, visited.size());
        for (int i = 0; i < visited.size(); ++i) {
            // Each value the visitor returned is stored at the index where it was visited, in
            // order 0 to 11.
            assertSame(reboundArgs[i], visited.get(i));
        }
        // Index 9, the plain density function, is not a cache and is handed on as the same object.
        assertSame(entry.getArgs()[9], reboundArgs[9]);
        for (int root = 0; root < 6; ++root) {
            final double[] batch = fill(rebound.getRootsUnsafe()[root], X, Y, Z, new DfcObjectCache());
            for (int i = 0; i < X.length; ++i) {
                assertEquals(expected(root, X[i], Y[i], Z[i]), batch[i], 1e-12);
            }
        }
    }

    @Test
    void exampleStartPrintsEqualComputeAndFillArrayForTheEntryAndTheRebound() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintStream console = System.out;
        // System.out is restored in finally, so a failure does not leave later tests printing into
        // the buffer.
        System.setOut(new PrintStream(out));
        try {
            HostExample.main(new String[] { "8", "-23", "5", "0", "100", "3" });
        } finally {
            System.setOut(console);
        }
        final String[] lines = out.toString().split("\\R");
        // Two points times six roots gives 12 lines per label, with the entry's lines first and
        // the rebound's lines after.
        assertEquals(24, lines.length);
        for (int i = 0; i < 12; ++i) {
            // Splitting on both separators leaves three parts: the prefix, the compute value and
            // the fillArray value.
            final String[] values = lines[i].split(": compute |, fillArray ");
            assertEquals(values[1], values[2]);
            assertEquals(lines[i].substring("entry".length()), lines[i + 12].substring("rebound".length()));
        }
    }
}
