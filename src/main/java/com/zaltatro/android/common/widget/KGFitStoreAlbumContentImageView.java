/*
 * Sizes an image to one cell of an evenly spaced row that spans the full screen width. Each
 * constructor reads width, height, column count and padding from the KGFitImageView styleable and
 * fixes the aspect ratio once. onMeasure then recomputes the cell size from the current screen
 * width and passes exact specs to the parent measure.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;

/**
 * 根据屏幕宽度、列数和间距计算尺寸的 ImageView
 */
public class KGFitStoreAlbumContentImageView extends KGImageView {
    /**
     * Width divided by height from fit_width and fit_height, both defaulting to 1. Both go through
     * getDimension, so giving them in the same unit keeps the ratio unit-free.
     */
    private final float aspectRatio;
    private float fitWidth = 1f;
    private float fitHeight = 1f;
    private int fitCount;
    private int fitPadding;

    private int screenWidth;

    public KGFitStoreAlbumContentImageView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitImageView);
        this.fitWidth = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_width, 1f);
        this.fitHeight = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_height, 1f);
        fitCount = typedArray.getInt(
                R.styleable.KGFitImageView_fit_count, 1);
        fitPadding = typedArray.getDimensionPixelSize(
                R.styleable.KGFitImageView_fit_padding, 0);
        this.aspectRatio = fitWidth / fitHeight;
        typedArray.recycle();
    }

    public KGFitStoreAlbumContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitImageView);
        this.fitWidth = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_width, 1f);
        this.fitHeight = typedArray.getDimension(
                R.styleable.KGFitImageView_fit_height, 1f);
        fitCount = typedArray.getInt(
                R.styleable.KGFitImageView_fit_count, 1);
        fitPadding = typedArray.getDimensionPixelSize(
                R.styleable.KGFitImageView_fit_padding, 0);
        this.aspectRatio = fitWidth / fitHeight;
        typedArray.recycle();
    }

    private void init() {
        // Re-read on every measure, so a new screen width after a rotation shows on the next
        // layout pass.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        init();
        // There are fitCount + 1 gaps: one at each outer edge and one between each pair of cells.
        // Example: a 1080 px screen, 3 columns and 15 px padding leave 1080 - 60 = 1020, which
        // gives 340 per cell. A 2:1 ratio then makes the computed height 170.
        int contentWidth = screenWidth - (fitCount + 1) * fitPadding;
        int scaledWidth = (int) (contentWidth / (float) fitCount);
        int scaledHeight = (int) (scaledWidth / aspectRatio);
        int widthMeasureSpec1 = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY);
        int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);
        // 宽高均按计算出的高度测量
        super.onMeasure(heightMeasureSpec1, heightMeasureSpec1);
    }

}
