package com.zaltatro.common.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling text of the consent dialog: at most the given share of the screen height, so the
 * buttons below it stay on screen.
 */
public class PrivacyHeightScrollView extends ScrollView {

    private float maxHeightRatio;

    public PrivacyHeightScrollView(Context context) {
        super(context);
    }

    public PrivacyHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** ratio of the screen height; 0 or less: no limit. */
    public void setMaxHeightRatio(float ratio) {
        maxHeightRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeightRatio > 0) {
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * maxHeightRatio);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
