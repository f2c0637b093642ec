package com.ishland.c2me.opts.dfc.common.gen.jvm;

import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;

/** A compiled set of density roots, bound to one set of arguments. */
public interface CompiledEntry {

    /** The same compiled code bound to other arguments, each passed through the visitor. */
    CompiledEntry newInstance(final Object[] args, final ArgumentVisitor visitor);

    /** The roots themselves, not a copy. */
    SubCompiledDensityFunction[] getRootsUnsafe();
}
