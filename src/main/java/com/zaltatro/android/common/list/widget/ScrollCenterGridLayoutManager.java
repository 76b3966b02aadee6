/*
 * Grid layout manager whose smooth scrolls bring the target item to the middle of the scrolling
 * area rather than only into view. smoothScrollToPosition builds a new centering scroller for each
 * request, sets the target position and starts it. That scroller overrides two calculations: the
 * distance, so the item's center lines up with the area's center, and the speed, which uses a
 * fixed time per pixel scaled by screen density. Measuring and laying out the grid are inherited
 * unchanged from GridLayoutManager.
 */
package com.zaltatro.android.common.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持布局在列表中居中移动的GridLayoutManager
 */
public class ScrollCenterGridLayoutManager extends GridLayoutManager {

    public ScrollCenterGridLayoutManager(Context context, AttributeSet attrs,
                                         @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int defStyleAttr,
                                         @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollCenterGridLayoutManager(Context context,
                                         @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int spanCount) {
        super(context, spanCount);
    }

    public ScrollCenterGridLayoutManager(Context context,
                                         @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int spanCount,
                                         @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int orientation,
                                         boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int position) {
        // The state argument is not consulted, and the position is handed to the scroller as-is.
        RecyclerView.SmoothScroller scroller = new GridCenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * 自定义SmoothScroller——居中对齐
     */
    private static class GridCenterSmoothScroller extends LinearSmoothScroller {

        public GridCenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int viewStart,
                                    @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int viewEnd,
                                    @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int boxStart,
                                    @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int boxEnd,
                                    @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int snapPreference) {
            // Centers are found with integer halving, and snapPreference is ignored, so start or
            // end snapping never applies. Example: a view spanning 100..300 has center 200 and a
            // box spanning 0..1000 has center 500, so the result is 300 and the view shifts 300 px
            // toward the end.
            int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            return boxCenter - viewCenter;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel are 100 / densityDpi, four times the library default of 25 /
            // densityDpi, so these scrolls are slower. At 480 dpi each pixel takes about 0.21 ms,
            // so a 1000 px scroll lasts roughly 208 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
