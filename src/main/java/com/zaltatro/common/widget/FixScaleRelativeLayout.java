/*
 * RelativeLayout whose height is forced to its width times a height-to-width ratio read from the
 * scale_width and scale_height attributes. Both constructors read the same two attributes, and
 * onMeasure turns the ratio into an exact height spec; the width spec is passed through unchanged.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;

public class FixScaleRelativeLayout extends RelativeLayout {
    /**
     * Protected so subclasses can read or change it; -1, or any value of 0 or less, leaves the
     * height spec as the parent gave it.
     */
    protected float ratio = -1; //高宽比

    public FixScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixScaleRelativeLayout);

        int fw = a.getInt(R.styleable.FixScaleRelativeLayout_scale_width, 0);
        int fh = a.getInt(R.styleable.FixScaleRelativeLayout_scale_height, 0);
        // Both attributes must be positive for a ratio to be set: scale_width 4 and scale_height 3
        // give 0.75.
        if (fw > 0 && fh > 0) {
            ratio = (float) fh / (float) fw;
        }

        a.recycle();
    }

    public FixScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixScaleRelativeLayout, defStyle, 0);

        int fw = a.getInt(R.styleable.FixScaleRelativeLayout_scale_width, 0);
        int fh = a.getInt(R.styleable.FixScaleRelativeLayout_scale_height, 0);
        if (fw > 0 && fh > 0) {
            ratio = (float) fh / (float) fw;
        }

        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0)// 如果指定了宽高比，就重新计算高度
        {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 800 with ratio 0.75 gives an exact height of 600. Any fraction is
            // truncated by the int cast.
            int height = (int) (width * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // 通过指的宽高计算出ViewGroup的大小。没有设置成fill_parent的chld不计算
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
