/*
 * A FrameLayout whose measured height is capped by an optional maximum set in code. A maxHeight of
 * zero or less leaves measuring unchanged.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MaxHeightFrameLayout extends FrameLayout {
    private int maxHeight;

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, @IntRange(from = -2147483648L) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(@IntRange(from = -2147483648L) int widthMeasureSpec, @IntRange(from = -2147483648L) int heightMeasureSpec) {
        // Mode 0 is UNSPECIFIED, Integer.MIN_VALUE is AT_MOST and 1073741824 is EXACTLY. With
        // maxHeight 300: UNSPECIFIED becomes AT_MOST 300, AT_MOST 500 becomes AT_MOST 300, and
        // EXACTLY 200 stays EXACTLY 200.
        if (this.maxHeight > 0) {
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == 0) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
            } else if (heightMode == Integer.MIN_VALUE || heightMode == 1073741824) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(heightSize, this.maxHeight), heightMode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(@IntRange(from = -2147483648L) int maxHeight) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(maxHeight, this, 550717887088183L).isSupported) {
            return;
        }
        // Requests a relayout only on change. The new cap applies at the next measure.
        if (maxHeight != this.maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }
}
