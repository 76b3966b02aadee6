/*
 * An ImageView that measures as a square whose side is the width its parent offers.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetWorkSquareImageView extends ImageView {

    public NetWorkSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NetWorkSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetWorkSquareImageView(Context context) {
        super(context);
    }

    /**
     * Uses the width spec's size whatever its mode and ignores the height spec, so 300 px wide
     * gives 300 x 300.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width,width);
    }
}
