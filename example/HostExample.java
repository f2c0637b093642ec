// An example of the host's part, as Minecraft's noise chunk does it: it hands DfcCompiled_2 its
// noise holders, density functions and caches, samples the six roots, and rebinds the entry as
// for the next chunk. Start it with x y z triples on the command line.
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;
import com.ishland.c2me.opts.dfc.common.gen.jvm.CompiledEntry;
import com.ishland.c2me.opts.dfc.common.gen.jvm.SubCompiledDensityFunction;
import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;

import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.PositionCache;

public final class HostExample {

    private static final String[] ROOT_NAMES = { "temperature", "vegetation", "final_density", "final_final_density", "multiNoiseSampler_temperature", "multiNoiseSampler_vegetation" };

    public static void main(final String[] args) {
        if (args.length < 3) {
            System.out.println("usage: x y z [x y z ...]");
            return;
        }
        final int[] x = new int[args.length / 3];
        final int[] y = new int[x.length];
        final int[] z = new int[x.length];
        for (int i = 0; i < x.length; ++i) {
            x[i] = Integer.parseInt(args[3 * i]);
            y[i] = Integer.parseInt(args[3 * i + 1]);
            z[i] = Integer.parseInt(args[3 * i + 2]);
        }
        // The constructor's order: noise A, noise B, 2D cache A, flat cache A, noise C, 2D cache B,
        // flat cache B, noise D, noise E, density function, interpolated cache, beardifier.
        final Object[] arguments = {
            new DensityFunction.NoiseHolder(1L), new DensityFunction.NoiseHolder(2L), new PositionCache(), new PositionCache(),
            new DensityFunction.NoiseHolder(3L), new PositionCache(), new PositionCache(), new DensityFunction.NoiseHolder(4L),
            new DensityFunction.NoiseHolder(5L), (DensityFunction) context -> 0.02 * context.blockX() - 1.3, new PositionCache(),
            (DensityFunction) context -> 0.001 * context.blockZ()
        };
        final DfcCompiled_2 entry = new DfcCompiled_2(arguments, visitor(false));
        print("entry", entry, x, y, z);
        print("rebound", entry.newInstance(entry.getArgs(), visitor(true)), x, y, z);
    }

    private static ArgumentVisitor visitor(final boolean newCaches) {
        return new ArgumentVisitor() {
            @Override
            public DensityFunction apply(final DensityFunction densityFunction) {
                // The next chunk starts with empty caches; all else is handed on.
                return (newCaches && densityFunction instanceof IFastCacheLike) ? new PositionCache() : densityFunction;
            }

            @Override
            public DensityFunction.NoiseHolder apply(final DensityFunction.NoiseHolder noiseHolder) {
                return noiseHolder;
            }
        };
    }

    private static void print(final String label, final CompiledEntry entry, final int[] x, final int[] y, final int[] z) {
        // The host's own provider, with no EvalType or object cache of the mod's.
        final DensityFunction.ContextProvider provider = new DensityFunction.ContextProvider() {
            @Override
            public DensityFunction.FunctionContext forIndex(final int index) {
                return new DensityFunction.SinglePointContext(x[index], y[index], z[index]);
            }

            @Override
            public void fillAllDirectly(final double[] res, final DensityFunction function) {
                for (int i = 0; i < res.length; ++i) {
                    res[i] = function.compute(this.forIndex(i));
                }
            }
        };
        final SubCompiledDensityFunction[] roots = entry.getRootsUnsafe();
        for (int root = 0; root < roots.length; ++root) {
            final double[] res = new double[x.length];
            roots[root].fillArray(res, provider);
            for (int i = 0; i < x.length; ++i) {
                final double value = roots[root].compute(provider.forIndex(i));
                System.out.printf("%s %s (%d, %d, %d): compute %s, fillArray %s%n", label, ROOT_NAMES[root], x[i], y[i], z[i], value, res[i]);
            }
        }
    }
}
