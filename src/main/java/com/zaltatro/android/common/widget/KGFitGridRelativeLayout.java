/*
 * Relative layout that caps its height so that designCount cells fit across the screen's shorter
 * side at a design aspect ratio. The shorter side is taken once at construction, so the cap is the
 * same in portrait and landscape. Width is left to the parent's spec. design_width and
 * design_height only matter as a ratio.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;

public class KGFitGridRelativeLayout extends RelativeLayout {

    private int screenSize;
    private float designWidth = 239;
    private float designHeight = 196;
    private int designCount;
    private final float aspectRatio;

    public KGFitGridRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        initScreenSize();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitGridRelativeLayout);
        designWidth = a.getDimension(
                R.styleable.KGFitGridRelativeLayout_design_width, 239);
        designHeight = a.getDimension(
                R.styleable.KGFitGridRelativeLayout_design_height, 196);
        designCount = a.getInt(
                R.styleable.KGFitGridRelativeLayout_design_count, 2);
        aspectRatio = designWidth / designHeight;
        a.recycle();
    }

    public KGFitGridRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScreenSize();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitGridRelativeLayout);
        designWidth = a.getDimension(
                R.styleable.KGFitGridRelativeLayout_design_width, 239);
        designHeight = a.getDimension(
                R.styleable.KGFitGridRelativeLayout_design_height, 196);
        designCount = a.getInt(
                R.styleable.KGFitGridRelativeLayout_design_count, 2);
        aspectRatio = designWidth / designHeight;
        a.recycle();
    }

    private void initScreenSize() {
        DisplayMetrics dm = getContext().getResources()
                .getDisplayMetrics();
        int widthScreen = dm.widthPixels;
        int heightScreen = dm.heightPixels;
        // Takes the shorter side: a 1080 x 1920 screen gives 1080 in either orientation.
        if (widthScreen < heightScreen) {
            screenSize = widthScreen;
        } else {
            screenSize = heightScreen;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1080 / 2 / (239 / 196) gives about 442.8, truncated to 442.
        int height = (int) ((float) screenSize / designCount / aspectRatio);
        // AT_MOST lets content be shorter than the cap but never taller.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
