package com.ishland.c2me.opts.dfc.common.ast;

/** The kind of evaluation a cache is asked for. The host's calls enter with NORMAL. */
public enum EvalType {
    NORMAL
}
