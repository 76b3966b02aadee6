/*
 * Image view that measures itself so that fitCount images separated by fitPadding span the screen
 * width, with height set by the fit_width to fit_height ratio. The width source is refreshed at
 * every measure: the display metrics width, or ScreenLayoutHelper's width when a pad layout is
 * active. The parent's measure specs are replaced by exact ones.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;

public class KGFitImageView extends KGImageView {

    private int screenWidth;
    private float fitWidth = 1;
    private float fitHeight = 1;
    private int fitCount;
    private final float aspectRatio;
    private int fitPadding;

    public KGFitImageView(Context context, AttributeSet attrs,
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

    public KGFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This constructor skips init, but screenWidth is still set because onMeasure calls init
        // first.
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
        if (ScreenLayoutHelper.isPadLayout()) {
            screenWidth = ScreenLayoutHelper.getScreenWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Re-reading here picks up width changes, such as rotation or a pad layout switch, without
        // recreating the view.
        init();
        // Example: width 1200, fitCount 4 and padding 8 give (1200 - 40) / 4 = 290.
        int width = (int) ((screenWidth - (fitCount + 1) * fitPadding) / (float) fitCount);
        // Square with the default ratio; a 4 : 3 ratio turns 290 into 217.
        int height = (int) (width / aspectRatio);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        // EXACTLY forces these sizes regardless of the layout width and height.
        super.onMeasure(childWidthSpec, childHeightSpec);
    }
}
