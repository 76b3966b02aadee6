// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a CSS value that recomputes its pixels when the unit ratios change.
package com.tencent.vectorlayout.css;

public interface YogaRatioClient {
    void recompute(YogaRatioProvider provider);
}
