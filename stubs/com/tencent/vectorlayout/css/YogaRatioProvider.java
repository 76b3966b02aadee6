// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the source of the unit-to-pixel ratios (rpx, pt, dp) that CSS lengths are recomputed with.
package com.tencent.vectorlayout.css;

public interface YogaRatioProvider {
    float getRpx2PxRatio();

    float getPt2PxRatio();

    float getDp2PxRatio();
}
