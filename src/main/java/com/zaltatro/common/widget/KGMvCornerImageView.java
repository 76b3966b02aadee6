/*
 * Image view whose height is always set, EXACTLY, to 9/16 of its measured width, whatever the
 * parent's height spec is.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class KGMvCornerImageView extends KGCornerImageView {

    public KGMvCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGMvCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 320 gives a height of 180; the product is truncated to an int.
        int height = (int) (width * 9f / 16);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
