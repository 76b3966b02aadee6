// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a box shadow in pixels scaled for drawing (VLBoxShadowData.scale fills it): offsets, blur, spread, colour, style
// (VLBoxShadowData.OUTSET/INSET), top-left point, 8 corner radii (x/y per corner), view size and 4 border widths.
package com.tencent.vectorlayout.css.attri.data;

import android.graphics.PointF;

import java.util.Arrays;

public class VLBoxShadowScaleData {
    final float mHOffset;
    final float mVOffset;
    final float mBlur;
    final float mSpread;
    final int mColor;
    final int mStyle;
    final PointF mTopLeft = new PointF();
    final float[] mRadii = new float[8];
    int mViewWidth;
    int mViewHeight;
    final float[] mBorderWidths = new float[4];

    public VLBoxShadowScaleData(float hOffset, float vOffset, float blur, float spread, int color, int style) {
        mHOffset = hOffset;
        mVOffset = vOffset;
        mBlur = blur;
        mSpread = spread;
        mColor = color;
        mStyle = style;
    }

    @Override
    public String toString() {
        return "BoxShadowScaleData{h-shadow=" + mHOffset + ", v-shadow=" + mVOffset + ", blur=" + mBlur
                + ", spread=" + mSpread + ", color=#" + Integer.toHexString(mColor)
                + ", inset=" + (mStyle == VLBoxShadowData.INSET ? "inset" : "outset")
                + ", topLeft=" + mTopLeft.x + "," + mTopLeft.y + ", radii=" + Arrays.toString(mRadii)
                + ", view=" + mViewWidth + "x" + mViewHeight + ", borderWidths=" + Arrays.toString(mBorderWidths) + "}";
    }
}
