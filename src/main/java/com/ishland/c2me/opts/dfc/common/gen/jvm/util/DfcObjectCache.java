package com.ishland.c2me.opts.dfc.common.gen.jvm.util;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.NoisePosVanillaInterface;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Lends scratch objects to compiled entries and takes them back. Only what has come back is lent
 * again, so a borrower never shares its object with another. One instance serves one thread.
 */
public final class DfcObjectCache {

    private final HashMap<Integer, ArrayDeque<double[]>> doubleArrays = new HashMap<>();
    private final ArrayDeque<NoisePosVanillaInterface> noisePositions = new ArrayDeque<>();

    /** An array of exactly size slots. A reused array keeps its old values unless zero is set. */
    public double[] getDoubleArray(final int size, final boolean zero) {
        final ArrayDeque<double[]> free = this.doubleArrays.get(size);
        final double[] array = (free == null) ? null : free.poll();
        if (array == null) return new double[size];
        if (zero) Arrays.fill(array, 0.0);
        return array;
    }

    public void recycle(final double[] array) {
        this.doubleArrays.computeIfAbsent(array.length, size -> new ArrayDeque<>()).push(array);
    }

    public NoisePosVanillaInterface getNoisePosVanillaInterface(final int x, final int y, final int z, final EvalType evalType, final DfcObjectCache dfcObjectCache) {
        final NoisePosVanillaInterface noisePos = this.noisePositions.poll();
        if (noisePos == null) return new NoisePosVanillaInterface(x, y, z, evalType, dfcObjectCache);
        noisePos.reset(x, y, z, evalType, dfcObjectCache);
        return noisePos;
    }

    public void recycle(final NoisePosVanillaInterface noisePos) {
        this.noisePositions.push(noisePos);
    }
}
