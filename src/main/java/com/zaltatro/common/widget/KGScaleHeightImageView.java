/*
 * Image view whose height is capped at its width times fitScale, read from the h_fit_scale
 * attribute with a default of 1.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;

/**
 * 高度与宽度成一定比例的imageview
 */
public class KGScaleHeightImageView extends ImageView {
    private float fitScale;

    public KGScaleHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGScaleImageView);

        fitScale = a.getFloat(R.styleable.KGScaleHeightImageView_h_fit_scale, 1);

        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * fitScale);
        // AT_MOST lets the image be shorter than the cap; for example, width 300 and scale 0.5
        // allow up to 150 px. The incoming height spec is discarded.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height , MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
