/*
 * Rounded image view that reports a square size equal to the width spec, without running the
 * parent class's own measuring.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.roundedimageview.RoundedImageView;

/**
 * 正方形圆角图片
 */
public class SquareRoundedImageView extends RoundedImageView {

    public SquareRoundedImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRoundedImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken whatever the spec mode, so AT_MOST 300 gives 300 by 300 even when the
        // image is smaller.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
