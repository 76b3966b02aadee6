/*
 * ImageView whose height is forced from its drawable's aspect ratio, applied to a width of screen
 * width minus 50dp; both values are fixed at construction. A drawable must already be set when the
 * constructor runs.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.utils.DeviceInfoUtils;

public class FitImageView extends ImageView {

    private int imageWidth;
    private double aspectRatio;

    public FitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: screen width 1080 and dpToPx(50) returning 150 give imageWidth 930.
        imageWidth = DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dpToPx(getContext(), 50);
        aspectRatio = (double) getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 400x200 drawable gives aspectRatio 2, so height = 930 / 2 = 465. The incoming
        // width spec is passed through unchanged.
        int height = (int) (imageWidth / aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
