/*
 * Image view whose height follows its measured width by a height-over-width ratio. The ratio comes
 * from fit_width and fit_height in the KGFitImageView styleable and can be changed at runtime
 * through setAspectRatio.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.UserCenterCornerImageView;

/**
 * 按指定宽高比自适应高度的图片控件
 */
public class KGHeightAdaptiveNetworkImageView extends UserCenterCornerImageView {
    private float aspectRatio;
    private float fitWidth = 1f;
    private float fitHeight = 1f;

    public KGHeightAdaptiveNetworkImageView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public KGHeightAdaptiveNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitImageView);
        this.fitWidth = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_width, 1f);
        this.fitHeight = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_height, 1f);
        setAspectRatio(fitWidth, fitHeight);
        typedArray.recycle();
    }

    /**
     * Stores height over width, the inverse of the other fit views. It does not request a layout,
     * so a new ratio shows on the next measure.
     */
    public void setAspectRatio(float fitWidth, float fitHeight) {
        this.aspectRatio = fitHeight / fitWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: setAspectRatio(4, 3) stores 0.75, so a 600 px width gives a 450 px height,
        // truncated to an int.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * aspectRatio));
    }
}
