/*
 * Keeps a LinearLayout at a fixed width-to-height ratio read from XML by rewriting the measure
 * specs before LinearLayout measures. An exact side determines the other side, and when both sides
 * are exact the ratio-sized box that fits inside them is used. A ratio of 0 leaves measuring
 * unchanged.
 */
package com.zaltatro.common.widget.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGRatioLinearLayout extends LinearLayout {
    /**
     * Width divided by height. It defaults to 0 when no attribute is given, and 0 turns ratio
     * sizing off.
     */
    private float measureRatio;

    public KGRatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Reads no attributes, so measureRatio keeps 0 and onMeasure passes the specs through as
     * given.
     */
    public KGRatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // When the switch is set and SwordProxy reports the call as supported, the proxy handles
        // it and no attribute is read.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 550730771990578L).isSupported) {
            return;
        }
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout_Layout);
            measureRatio = a.getFloat(R.styleable.RatioLayout_Layout_layout_measureRatio, 0.0F);
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (measureRatio != 0.0F) {
            if (widthSpecMode != MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Only height is exact, so width = height * ratio, rounded half up by adding 0.5
                // before truncating. A ratio of 1.5 and a height of 200 give a width of 300.
                int widthSize = (int) (heightSpecSize * measureRatio + 0.5F);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode != MeasureSpec.EXACTLY) {
                int heightSize = (int) (widthSpecSize / measureRatio + 0.5F);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                int widthSizeFromHeight = (int) (heightSpecSize * measureRatio + 0.5F);
                int heightSizeFromWidth = (int) (widthSpecSize / measureRatio + 0.5F);
                // Width 300, height 300 and ratio 1.5 give widthSizeFromHeight 450 > 300, so the
                // height shrinks to 200. Width 600 and height 200 instead shrink the width to 300.
                // If neither side overflows, the specs stay as they are.
                if (widthSizeFromHeight > widthSpecSize) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSizeFromWidth, MeasureSpec.EXACTLY);
                } else if (heightSizeFromWidth > heightSpecSize) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSizeFromHeight, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
