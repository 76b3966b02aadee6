/*
 * Holds a layout length: the number as written, the unit it came from (px, rpx, pt or dp) and a
 * Yoga unit. The pixel value is the written number times a ratio that recompute takes from a
 * YogaRatioProvider according to the source unit. Recomputing again after the provider's ratios
 * change rescales the value. equals compares the unit and the converted value.
 */
package com.tencent.vectorlayout.css;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.facebook.yoga.YogaUnit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 用来表示一个布局尺寸值
 *
 */
@SdkMark(code = 111)
public class YogaValue implements YogaRatioClient {

    /**
     * Source-retention IntDef: it only lets lint check that srcType arguments are one of the four
     * SRC_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SRC_PX, SRC_RPX, SRC_PT, SRC_DP})
    @SdkMark(code = 111)
    public @interface SrcType {
    }

    public static final int SRC_PX = 0;
    public static final int SRC_RPX = 1;
    public static final int SRC_PT = 2;
    public static final int SRC_DP = 3;

    static {
        SdkLoadIndicator_111.trigger();
    }

    // 预先准备好的相对固定值，以便于复用
    public static final YogaValue UNDEFINED = new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
    /**
     * These constants are shared. They use the px constructor, so recompute finds ratio 1
     * unchanged and never alters them.
     */
    public static final YogaValue ZERO = new YogaValue(0, YogaUnit.POINT);
    public static final YogaValue AUTO = new YogaValue(Float.NaN, YogaUnit.AUTO);
    public static final YogaValue MAX = new YogaValue(Float.MAX_VALUE, YogaUnit.POINT);
    public static final YogaValue FULL_PERCENT = new YogaValue(100, YogaUnit.PERCENT);

    protected YogaUnit unit = YogaUnit.POINT;
    protected float value;
    private final float  oriValue;
    private final int    srcType; // 原始值的类型，给重新计算提供依据
    private float        ratio;

    public YogaValue(float oriValue, YogaUnit unit) {
        this.srcType = SRC_PX;
        this.oriValue = oriValue;
        // Ratio 1 with SRC_PX matches what recompute would choose, so later recomputes leave value
        // alone.
        this.ratio = 1;
        this.value = oriValue;
        this.unit = unit;
    }

    public YogaValue(float oriValue, @SrcType int srcType, @NonNull YogaRatioProvider provider) {
        this.oriValue = oriValue;
        this.srcType = srcType;
        // ratio starts at 0 here, so the first recompute sets value. Example: 10 in dp with a dp
        // ratio of 3 gives value 30; unit stays POINT.
        recompute(provider);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // The exact class check keeps subclasses from ever being equal. Two UNDEFINED values are
        // equal whatever their numbers are. Float.compare treats NaN as equal to NaN, and 0.0 as
        // different from -0.0.
        if (o != null && o.getClass() == YogaValue.class) {
            final YogaValue dpValue = (YogaValue) o;
            return unit == dpValue.unit
                    && (unit == YogaUnit.UNDEFINED || Float.compare(value, dpValue.value) == 0);
        }
        return false;
    }

    public YogaUnit getUnit() {
        return unit;
    }

    public float getValue() {
        return value;
    }

    public boolean isLinkToParentSize() {
        return false;
    }

    @Override
    public void recompute(YogaRatioProvider provider) {
        float newRatio;
        switch (srcType) {
            case SRC_RPX:
                newRatio = provider.getRpx2PxRatio();
                break;

            case SRC_PT:
                newRatio = provider.getPt2PxRatio();
                break;

            case SRC_DP:
                newRatio = provider.getDp2PxRatio();
                break;

            case SRC_PX:
            default:
                newRatio = 1;
                break;
        }

        // Skips the multiplication when the ratio has not changed; value is always derived from
        // oriValue, so recomputing never compounds.
        if (ratio != newRatio) {
            ratio = newRatio;
            this.value = oriValue * newRatio;
        }
    }

    @NonNull
    @Override
    public String toString() {
        switch (unit) {
            case AUTO:
                return "auto";

            case PERCENT:
                return value + "%";

            // Converted px values print their pixel number; other source units print the number as
            // written with its unit, e.g. "10.0dp" rather than "30.0px".
            case POINT:
                switch (srcType) {
                    case SRC_PX:
                        return value + "px";

                    case SRC_RPX:
                        return oriValue + "rpx";

                    case SRC_PT:
                        return oriValue + "pt";

                    case SRC_DP:
                        return oriValue + "dp";

                    default: break;
                }
            // A POINT value with an unknown srcType falls through to here and prints "undefined".
            case UNDEFINED:
            default:
                return "undefined";
        }
    }

    public boolean updateParentSize(float parentSize) {
        return false;
    }

    /**
     * 只做值的拷贝，也就是其布局的处理逻辑一致
     */
    public YogaValue valueClone() {
        // The copy is built from the converted value as px with ratio 1, so it keeps its current
        // size through later recomputes. Example: 10dp at ratio 3 clones to a fixed 30.
        return new YogaValue(value, unit);
    }
}
