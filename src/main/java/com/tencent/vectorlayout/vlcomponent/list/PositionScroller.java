/*
 * Scrolls a RecyclerView to an adapter position, either through RecyclerView's own scrolling or by
 * starting this smooth scroller on the layout manager. startScrollToPosition picks the route from
 * the position mode and speed, and the mode and speed it passes in are then read by the two
 * overrides. calculateDtToFit decides where the target view comes to rest, and
 * calculateSpeedPerPixel sets how fast the scroll moves.
 */
package com.tencent.vectorlayout.vlcomponent.list;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 平滑滚动到指定位置的 LinearSmoothScroller
 */
@SdkMark(code = 111)
public class PositionScroller extends LinearSmoothScroller {

    private static final String TAG = "PositionScroller";

    private static final float MILLISECONDS_PER_INCH = 100f;
    private static final float FAST_SCROLL_SPEED_RATIO = 3f;

    public static final int POSITION_MODE_DEFAULT = 0;
    public static final int POSITION_MODE_CENTER = 1;
    public static final int POSITION_MODE_TOP = 2;

    private final int mPositionMode;
    /**
     * Only values above zero change the scroll speed. Zero or less keeps the library default.
     */
    private final float mSmoothSpeed;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public PositionScroller(Context context) {
        this(context, POSITION_MODE_DEFAULT, 0);
    }

    public PositionScroller(Context context, int positionMode, float smoothSpeed) {
        super(context);
        mPositionMode = positionMode;
        mSmoothSpeed = smoothSpeed;
    }

    /**
     * Returns without doing anything if there is no list or no layout manager, so callers may pass
     * either before the list is attached.
     */
    public static void startScrollToPosition(
            RecyclerView listView,
            int position,
            int positionMode,
            float smoothSpeed) {

        if (listView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = listView.getLayoutManager();
        if (lm == null) {
            return;
        }

        if (positionMode < 0) {
            positionMode = POSITION_MODE_DEFAULT;
        }

        RecyclerView.SmoothScroller scroller = null;
        switch (positionMode) {
            case POSITION_MODE_DEFAULT:
            default:
                // Default mode hands off to RecyclerView, so only the sign of smoothSpeed matters
                // here and its size is ignored.
                if (smoothSpeed > 0) {
                    listView.smoothScrollToPosition(position);
                } else {
                    listView.scrollToPosition(position);
                }
                break;
            case POSITION_MODE_CENTER:
                // Center mode always scrolls smoothly, even when smoothSpeed is zero, because
                // centering is done only through calculateDtToFit.
                scroller = new PositionScroller(listView.getContext(), positionMode, smoothSpeed);
                break;
            case POSITION_MODE_TOP:
                // smoothSpeed > 0 时才采用平滑滚动，否则直接 scrollToPositionWithOffset。
                if (smoothSpeed > 0) {
                    scroller = new PositionScroller(listView.getContext(), positionMode, smoothSpeed);
                } else if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                }
                break;
        }

        // The target position must be set before startSmoothScroll, so the scroller knows which
        // view to look for.
        if (scroller != null) {
            scroller.setTargetPosition(position);
            lm.startSmoothScroll(scroller);
        }
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (mPositionMode) {
            case POSITION_MODE_DEFAULT:
            default:
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
            // Example: view 100..300 in box 0..1000 gives centers 200 and 500, so it returns 300
            // and the view's center lands on the box's center.
            case POSITION_MODE_CENTER: {
                int childCenter = viewStart + (viewEnd - viewStart) / 2;
                int containerCenter = boxStart + (boxEnd - boxStart) / 2;
                return containerCenter - childCenter;
            }
            case POSITION_MODE_TOP:
                // Example: a view starting at 400 in a box starting at 0 returns -400, which moves
                // the view to the box's leading edge.
                return boxStart - viewStart;
        }
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        float result;
        if (mSmoothSpeed > 0) {
            // Example: speed 2 on a 400 dpi screen gives 100*2/400 = 0.5 ms per pixel, so a larger
            // smoothSpeed makes the scroll slower.
            result = (MILLISECONDS_PER_INCH * mSmoothSpeed / (float) displayMetrics.densityDpi);
        } else {
            result = super.calculateSpeedPerPixel(displayMetrics);
        }

        VLLogger.v(TAG, "calculateSpeedPerPixel-result = " + result + ", mSmoothSpeed = " + mSmoothSpeed);
        return result;
    }

}
