// Stand-in for Minecraft's DensityFunction: no registry serves Minecraft, so this holds only the
// parts that the compiled entries and the example call.
package net.minecraft.world.level.levelgen;

public interface DensityFunction {

    double compute(final FunctionContext context);

    default void fillArray(final double[] res, final ContextProvider provider) {
        provider.fillAllDirectly(res, this);
    }

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    interface ContextProvider {
        FunctionContext forIndex(final int index);

        void fillAllDirectly(final double[] res, final DensityFunction function);
    }

    /** The host's plain context for one block position. */
    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }

    /**
     * A deterministic noise in [-1, 1]. Each coordinate has its own weight, so swapping two
     * arguments gives another value.
     */
    final class NoiseHolder {
        private final long seed;

        public NoiseHolder(final long seed) {
            this.seed = seed;
        }

        public double getValue(final double x, final double y, final double z) {
            return Math.sin(this.seed + 0.37 * x + 0.61 * y + 0.83 * z);
        }
    }
}
