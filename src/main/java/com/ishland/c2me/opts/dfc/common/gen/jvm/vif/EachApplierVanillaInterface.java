package com.ishland.c2me.opts.dfc.common.gen.jvm.vif;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * A batch of positions as the host's context provider, so that a vanilla function can fill it.
 * Position i is (x[i], y[i], z[i]), and it carries the batch's EvalType and DfcObjectCache.
 */
public final class EachApplierVanillaInterface implements DensityFunction.ContextProvider {

    private final int[] x;
    private final int[] y;
    private final int[] z;
    private final EvalType evalType;
    private final DfcObjectCache dfcObjectCache;

    public EachApplierVanillaInterface(final int[] x, final int[] y, final int[] z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.evalType = evalType;
        this.dfcObjectCache = dfcObjectCache;
    }

    @Override
    public DensityFunction.FunctionContext forIndex(final int index) {
        return new NoisePosVanillaInterface(this.x[index], this.y[index], this.z[index], this.evalType, this.dfcObjectCache);
    }

    @Override
    public void fillAllDirectly(final double[] res, final DensityFunction function) {
        for (int i = 0; i < res.length; ++i) {
            res[i] = function.compute(this.forIndex(i));
        }
    }

    public EvalType getEvalType() {
        return this.evalType;
    }

    public DfcObjectCache getDfcObjectCache() {
        return this.dfcObjectCache;
    }
}
