/*
 * Image view whose measured size is derived from the screen width rather than the parent's
 * constraints, so that fitCount images with fitPadding gaps fill a row. The screen width is read
 * once at construction. fit_width and fit_height only set the aspect ratio, so their units cancel
 * out. Both constructors read the same KGFitImageView attributes.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;

public class KGFitAlbumContentImageView extends KGImageView {

    private int screenWidth;
    private float fitWidth = 1;
    private float fitHeight = 1;
    private int fitCount;
    /**
     * fitWidth / fitHeight; with the defaults of 1 it is 1, giving square images.
     */
    private final float aspectRatio;
    private int fitPadding;

    public KGFitAlbumContentImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        init();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitImageView);
        fitWidth = a.getDimension(R.styleable.KGFitImageView_fit_width, 1);
        fitHeight = a.getDimension(R.styleable.KGFitImageView_fit_height, 1);
        fitCount = a.getInt(R.styleable.KGFitImageView_fit_count, 1);
        fitPadding = a.getDimensionPixelSize(R.styleable.KGFitImageView_fit_padding, 0);
        aspectRatio = fitWidth / fitHeight;
        a.recycle();
    }

    public KGFitAlbumContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitImageView);
        fitWidth = a.getDimension(R.styleable.KGFitImageView_fit_width, 1);
        fitHeight = a.getDimension(R.styleable.KGFitImageView_fit_height, 1);
        fitCount = a.getInt(R.styleable.KGFitImageView_fit_count, 1);
        fitPadding = a.getDimensionPixelSize(R.styleable.KGFitImageView_fit_padding, 0);
        aspectRatio = fitWidth / fitHeight;
        a.recycle();
    }

    private void init() {
        DisplayMetrics dm = getContext().getResources()
                .getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Subtracts fitCount + 1 gaps: a 1080 px screen with 3 images and 10 px padding gives
        // (1080 - 40) / 3 = 346.
        int width = (int) ((screenWidth - (fitCount + 1) * fitPadding) / (float) fitCount);
        // Height follows the ratio: with fitWidth 16 and fitHeight 9, width 346 gives 194.
        int height = (int) (width / aspectRatio);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(childHeightSpec, childHeightSpec);
    }
}
