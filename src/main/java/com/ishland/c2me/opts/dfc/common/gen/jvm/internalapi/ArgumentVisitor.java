package com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * A compiled entry passes each argument through this as it binds it. Each call gives back an
 * argument of the same kind, and a null argument passes through as null.
 */
public interface ArgumentVisitor {

    DensityFunction apply(final DensityFunction densityFunction);

    DensityFunction.NoiseHolder apply(final DensityFunction.NoiseHolder noiseHolder);
}
