/*
 * Describes the stretchable region of an image as start and length on X and Y, with NO_STRETCH
 * (-1) for no region. The region counts as stretchable only when both starts are non-negative. The
 * getters that take an int factor scale starts and lengths, except that a length of 1 stays 1.
 */
package com.tencent.vectorlayout.css.attri.data;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 拉伸图片配置选项
 *
 */
@SdkMark(code = 111)
public class VLImageData {

    public static final int NO_STRETCH = -1;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Both starts are NO_STRETCH, so isStretchable returns false.
     */
    public static final VLImageData EMPTY = new VLImageData(); // 异常和默认时，所使用的拉伸值

    /** 拉伸区域X的起始点 */
    private final int mStretchXStart;
    /** 拉伸区域X的长度 */
    private final int mStretchXLength;
    /** 拉伸区域Y的起始点 */
    private final int mStretchYStart;
    /** 拉伸区域Y的长度 */
    private final int mStretchYLength;

    public VLImageData() {
        this(NO_STRETCH, NO_STRETCH);
    }

    public int getStretchXLength() {
        return mStretchXLength;
    }

    public int getStretchXStart() {
        return mStretchXStart;
    }

    public int getStretchYLength() {
        return mStretchYLength;
    }

    public int getStretchYStart() {
        return mStretchYStart;
    }

    /**
     * The lengths are fixed at 1, marking a single stretch row and column at the given starts.
     */
    public VLImageData(int chinStartX, int chinStartY) {
        mStretchXStart = chinStartX;
        mStretchXLength = 1;
        mStretchYStart = chinStartY;
        mStretchYLength = 1;
    }

    public int getStretchXLength(int radio) {
        // A length of 1 is never scaled: at factor 3, length 1 stays 1 and length 4 becomes 12.
        return mStretchXLength == 1 ? mStretchXLength : mStretchXLength * radio;
    }

    public int getStretchXStart(int radio) {
        // Starts are always scaled: start 5 at factor 3 gives 15, and NO_STRETCH becomes -3, which
        // is still negative.
        return mStretchXStart * radio;
    }

    public int getStretchYLength(int radio) {
        return mStretchYLength == 1 ? mStretchYLength : mStretchYLength * radio;
    }

    public int getStretchYStart(int radio) {
        return mStretchYStart * radio;
    }

    public VLImageData(int startX, int lengthX, int startY, int lengthY) {
        mStretchXStart = startX;
        mStretchXLength = lengthX;
        mStretchYStart = startY;
        mStretchYLength = lengthY;
    }

    public boolean isStretchable() {
        // Only the starts are checked; a zero or negative length still counts as stretchable.
        return mStretchXStart > -1 && mStretchYStart > -1;
    }

    public String toJsonString() {
        return "{" + "startX=" + mStretchXStart + ",lengthX=" + mStretchXLength + ",startY=" + mStretchYStart + ",lengthY=" + mStretchYLength + "}";
    }

    @Override
    public String toString() {
        return "VNImageData{" +
                "mStretchXStart=" + mStretchXStart +
                ", mStretchXLength=" + mStretchXLength +
                ", mStretchYStart=" + mStretchYStart +
                ", mStretchYLength=" + mStretchYLength +
                '}';
    }
}
