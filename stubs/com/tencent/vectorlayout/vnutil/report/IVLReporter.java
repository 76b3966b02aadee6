// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the app's reporter for the engine's events (the app supplies none; no member is called here).
package com.tencent.vectorlayout.vnutil.report;

public interface IVLReporter {
}
