// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// trace constants: the engine generation a report belongs to (TDF cards report V2).
package com.tencent.vectorlayout.vnutil.trace;

public final class TraceConstants {
    private TraceConstants() {
    }

    public enum BigVersion {
        V2
    }
}
