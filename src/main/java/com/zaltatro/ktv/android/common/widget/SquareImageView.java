/*
 * Image view meant to show square: its measure step passes the width spec as the height spec too,
 * so the parent class sizes the view from its width alone.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.UserCenterCornerImageView;

/**
 * 正方形的控件
 */
public class SquareImageView extends UserCenterCornerImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This width comes from the previous measure pass, and is 0 before the first one; the
        // super call below measures again and sets the size that remains.
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
        // the width spec is used for both dimensions to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
