/*
 * Describes one box shadow: horizontal and vertical offset, blur and spread as YogaValues, plus a
 * color and a style. Corner radii, border widths and view size are set on it later. recompute
 * passes a ratio provider to every YogaValue it holds. scale copies the current pixel numbers,
 * times a render ratio, into a VLBoxShadowScaleData. getRadii expands the four corner values into
 * the eight-float x/y form held in a reused buffer.
 */
package com.tencent.vectorlayout.css.attri.data;

import android.graphics.PointF;
import android.graphics.Rect;

import com.tencent.vectorlayout.css.YogaRatioClient;
import com.tencent.vectorlayout.css.YogaRatioProvider;
import com.tencent.vectorlayout.css.YogaValue;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import java.util.Arrays;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 阴影具体数据
 *
 */
@SdkMark(code = 111)
public class VLBoxShadowData implements YogaRatioClient {
    /** 默认值，即不使用阴影效果 */
    public static final int NONE = -1;
    /** 阴影展开效果 */
    public static final int OUTSET = 0;
    /** 阴影收缩效果，往内部渗透 */
    public static final int INSET = 1;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Shared instance with style NONE and every length ZERO.
     */
    public static final VLBoxShadowData NO_BOX_SHADOW = new VLBoxShadowData();

    /** 水平距离 */
    private final YogaValue mHOffset;
    /** 垂直距离 */
    private final YogaValue mVOffset;
    /** 阴影颜色 */
    private final int mColor;
    /** 阴影模式，不设置时为正常阴影，可配置为向内渗透效果 */
    private final int mStyle;

    /** 模糊范围 */
    private final YogaValue mBlur;
    /** 阴影扩展范围 */
    private final YogaValue mSpread;

    /** 裁剪左上角坐标 */
    private final PointF mTopLeft;
    /** 圆角值 */
    private final YogaValue mRadii[];
    /** view宽度*/
    private int mViewWidth;
    /** view高度 */
    private int mViewHeight;
    /** view描边像素值 */
    private final YogaValue mBorderWidths[];

    /**
     * Scratch buffer that getRadii returns each time; its contents are overwritten on the next
     * call.
     */
    private final float mTmpRadii[];

    public VLBoxShadowData() {
        this(YogaValue.ZERO, YogaValue.ZERO, YogaValue.ZERO, YogaValue.ZERO, 0, NONE);
    }

    /**
     * The YogaValues are kept by reference, so recompute here changes the caller's instances as
     * well.
     */
    public VLBoxShadowData(YogaValue hOffset, YogaValue vOffset, YogaValue blur, YogaValue spread, int color, int style) {
        mHOffset = hOffset;
        mVOffset = vOffset;
        mBlur = blur;
        mSpread = spread;
        mColor = color;
        mStyle = style;

        mTopLeft = new PointF();
        mRadii = new YogaValue[4];
        // All four slots point at the shared ZERO constant until setRadii or setBorderWidths
        // replaces them.
        Arrays.fill(mRadii, YogaValue.ZERO);
        mBorderWidths = new YogaValue[4];
        Arrays.fill(mBorderWidths, YogaValue.ZERO);
        mTmpRadii = new float[8];
    }

    public float getBlur() {
        return mBlur.getValue();
    }

    /**
     * 获取对应selection描边对应的像素值
     */
    public float getBorderWidth(int selection) {
        // selection must be 0 to 3, or the array access throws.
        return mBorderWidths[selection].getValue();
    }

    public int getColor() {
        return mColor;
    }

    /**
     * 获取阴影在水平方向的偏移距离
     */
    public float getHOffset() {
        return mHOffset.getValue();
    }

    /**
     * 获取view默认位置的圆角值
     */
    public float[] getRadii() {
        // Each corner fills an x and a y slot with the same value: radii 4,4,8,8 give
        // [4,4,4,4,8,8,8,8].
        for (int i = mRadii.length - 1; i >= 0; i--) {
            final int index = i * 2;
            final float value = mRadii[i].getValue();
            mTmpRadii[index] = value;
            mTmpRadii[index + 1] = value;
        }
        return mTmpRadii;
    }

    /**
     * 获取阴影的扩展范围
     */
    public float getSpread() {
        return mSpread.getValue();
    }

    public int getStyle() {
        return mStyle;
    }

    /**
     * 获取阴影在目标canvas上真实占用像素
     */
    public Rect getTargetCanvasRect(int bmpWidth, int bmpHeight) {
        // The sum is cut to int before it is doubled. Example: blur 2.5, spread 1 and offset -3
        // sum to 6.5, which becomes 6 and adds 12 pixels.
        bmpWidth += (int) (mBlur.getValue() + mSpread.getValue() + Math.abs(mHOffset.getValue())) * 2;
        bmpHeight += (int) (mBlur.getValue() + mSpread.getValue() + Math.abs(mVOffset.getValue())) * 2;
        return new Rect(0, 0, bmpWidth, bmpHeight);
    }

    public PointF getTopLeft() {
        return mTopLeft;
    }

    /**
     * 获取阴影在垂直方向的偏移距离
     */
    public float getVOffset() {
        return mVOffset.getValue();
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public boolean hasShadow() {
        // True for any style other than NONE. With style NONE it is true only while the view width
        // or height is still zero.
        return mStyle != -1 || mViewWidth == 0 || mViewHeight == 0;
    }

    @Override
    public void recompute(YogaRatioProvider provider) {
        // Shared ZERO defaults are px values, so recomputing them changes nothing.
        mHOffset.recompute(provider);
        mVOffset.recompute(provider);
        mBlur.recompute(provider);
        mSpread.recompute(provider);
        for (YogaValue value : mRadii) {
            value.recompute(provider);
        }
        for (YogaValue value : mBorderWidths) {
            value.recompute(provider);
        }
    }

    public VLBoxShadowScaleData scale(float renderRadio) {
        // A ratio outside 0 to 1 becomes 1, so scaling never enlarges; 1.5 is treated as 1.
        if (renderRadio < 0 || renderRadio > 1) {
            // 异常数据的处理
            renderRadio = 1;
        }

        VLBoxShadowScaleData options2 = new VLBoxShadowScaleData(
                mHOffset.getValue() * renderRadio,
                mVOffset.getValue() * renderRadio,
                mBlur.getValue() * renderRadio,
                mSpread.getValue() * renderRadio,
                mColor, mStyle);

        options2.mTopLeft.x = mTopLeft.x * renderRadio;
        options2.mTopLeft.y = mTopLeft.y * renderRadio;
        // getRadii refreshes the buffer from the current radii, and all eight entries are scaled.
        float[] radii = getRadii();
        for (int i = 0; i < radii.length; i++) {
            options2.mRadii[i] = radii[i] * renderRadio;
        }
        // Sizes are cut to whole pixels: width 101 at ratio 0.5 becomes 50.
        options2.mViewWidth = (int) (mViewWidth * renderRadio);
        options2.mViewHeight = (int) (mViewHeight * renderRadio);
        options2.mBorderWidths[0] = mBorderWidths[0].getValue() * renderRadio;
        options2.mBorderWidths[1] = mBorderWidths[1].getValue() * renderRadio;
        options2.mBorderWidths[2] = mBorderWidths[2].getValue() * renderRadio;
        options2.mBorderWidths[3] = mBorderWidths[3].getValue() * renderRadio;

        // The log string is built only when the log level allows verbose output.
        if (VLLogger.VL_LOG_LEVEL <= 0) {
            VLLogger.v("VNBoxShadowData", "Scaled BoxShadowOptions: [" + renderRadio + "] " + options2.toString());
        }

        return options2;
    }

    public void setBorderWidths(YogaValue[] pixes) {
        // A null array or one whose length is not 4 is ignored, and the previous values stay. Only
        // the references are copied into the array.
        if (pixes == null || pixes.length != mBorderWidths.length) {
            // 异常数据的处理
            return;
        }

        System.arraycopy(pixes, 0, mBorderWidths, 0, mBorderWidths.length);
    }

    public void setRadii(YogaValue[] radii) {
        if (radii == null || radii.length != mRadii.length) {
            // 异常数据的处理
            return;
        }

        System.arraycopy(radii, 0, mRadii, 0, mRadii.length);
    }

    public void setViewHeight(int viewHeight) {
        mViewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        mViewWidth = viewWidth;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BoxShadowOptions{");
        sb.append("h-shadow=").append(mHOffset);
        sb.append(", v-shadow=").append(mVOffset);
        sb.append(", blur=").append(mBlur);
        sb.append(", spread=").append(mSpread);
        sb.append(", corner-radius=").append(mRadii);
        sb.append(", color=#").append(Integer.toHexString(mColor));
        // Any style other than INSET, NONE included, prints as "outset".
        sb.append(", inset=").append(mStyle == INSET ? "inset" : "outset");
        sb.append('}');
        return sb.toString();
    }
}
