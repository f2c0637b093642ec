package com.ishland.c2me.opts.dfc.common.gen.jvm.vif;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * One block position as the host's context. It carries the EvalType and DfcObjectCache, so a
 * compiled function sampled through it goes on with them. DfcObjectCache reuses it via reset.
 */
public final class NoisePosVanillaInterface implements DensityFunction.FunctionContext {

    private int x;
    private int y;
    private int z;
    private EvalType evalType;
    private DfcObjectCache dfcObjectCache;

    public NoisePosVanillaInterface(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.reset(x, y, z, evalType, dfcObjectCache);
    }

    public void reset(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.evalType = evalType;
        this.dfcObjectCache = dfcObjectCache;
    }

    @Override
    public int blockX() {
        return this.x;
    }

    @Override
    public int blockY() {
        return this.y;
    }

    @Override
    public int blockZ() {
        return this.z;
    }

    public EvalType getEvalType() {
        return this.evalType;
    }

    public DfcObjectCache getDfcObjectCache() {
        return this.dfcObjectCache;
    }
}
