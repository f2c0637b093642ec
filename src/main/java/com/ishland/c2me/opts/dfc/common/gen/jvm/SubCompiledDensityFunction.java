package com.ishland.c2me.opts.dfc.common.gen.jvm;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.EachApplierVanillaInterface;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.NoisePosVanillaInterface;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * A compiled expression as a host DensityFunction. A context or provider of the mod's own carries
 * the EvalType and DfcObjectCache to go on with. Any other comes from the host, so it starts a
 * NORMAL evaluation with the calling thread's DfcObjectCache.
 */
public final class SubCompiledDensityFunction implements DensityFunction {

    // A DfcObjectCache is not shared between threads.
    private static final ThreadLocal<DfcObjectCache> THREAD_OBJECT_CACHE = ThreadLocal.withInitial(DfcObjectCache::new);

    private final SingleEvaluator singleEvaluator;
    private final MultiEvaluator multiEvaluator;

    /**
     * The vanilla function that this stands for (null for the roots) is named by the compiled
     * code, but nothing here evaluates it.
     */
    public SubCompiledDensityFunction(final SingleEvaluator singleEvaluator, final MultiEvaluator multiEvaluator, final DensityFunction vanillaFunction) {
        this.singleEvaluator = singleEvaluator;
        this.multiEvaluator = multiEvaluator;
    }

    @Override
    public double compute(final FunctionContext context) {
        if (context instanceof NoisePosVanillaInterface noisePos) {
            return this.singleEvaluator.evalSingle(context.blockX(), context.blockY(), context.blockZ(), noisePos.getEvalType(), noisePos.getDfcObjectCache());
        }
        return this.singleEvaluator.evalSingle(context.blockX(), context.blockY(), context.blockZ(), EvalType.NORMAL, THREAD_OBJECT_CACHE.get());
    }

    @Override
    public void fillArray(final double[] res, final ContextProvider provider) {
        final int[] x = new int[res.length];
        final int[] y = new int[res.length];
        final int[] z = new int[res.length];
        for (int i = 0; i < res.length; ++i) {
            final FunctionContext context = provider.forIndex(i);
            x[i] = context.blockX();
            y[i] = context.blockY();
            z[i] = context.blockZ();
        }
        if (provider instanceof EachApplierVanillaInterface applier) {
            this.multiEvaluator.evalMulti(res, x, y, z, applier.getEvalType(), applier.getDfcObjectCache());
            return;
        }
        this.multiEvaluator.evalMulti(res, x, y, z, EvalType.NORMAL, THREAD_OBJECT_CACHE.get());
    }

    @FunctionalInterface
    public interface SingleEvaluator {
        double evalSingle(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache);
    }

    @FunctionalInterface
    public interface MultiEvaluator {
        void evalMulti(final double[] res, final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache);
    }
}
