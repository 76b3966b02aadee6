/*
 * Rounded image view whose height follows its measured width at the ratio fit_width : fit_height
 * from the KGFitImageView styleable.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;

/**
 * 此容器会自适应高度，使得与指定的宽高比一致
 */
public class KGHeightAdaptiveImageView extends RoundedImageView {
    /**
     * Width over height, fixed in the constructor. Both sides default to 1 and go through
     * getDimension, so giving them in the same unit keeps the ratio unit-free.
     */
    private final float aspectRatio;
    private float fitWidth = 1f;
    private float fitHeight = 1f;

    public KGHeightAdaptiveImageView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitImageView);
        this.fitWidth = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_width, 1f);
        this.fitHeight = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_height, 1f);
        this.aspectRatio = fitWidth / fitHeight;
        typedArray.recycle();
    }

    public KGHeightAdaptiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitImageView);
        this.fitWidth = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_width, 1f);
        this.fitHeight = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_height, 1f);
        this.aspectRatio = fitWidth / fitHeight;
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width the parent pass chose and derives the height by dividing by the ratio,
        // truncated. Example: fit_width twice fit_height gives a ratio of 2, so a 640 px width
        // yields a 320 px height.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
    }
}
