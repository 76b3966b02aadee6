/*
 * Keeps a corner image view square by passing the width measure spec as both the width and the
 * height to the superclass measurement.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宽高相等的圆角图片View
 */
public class KgSquareCornerImageView extends KGCornerImageView {

    public KgSquareCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
