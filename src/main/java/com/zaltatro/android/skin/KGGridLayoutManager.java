/*
 * GridLayoutManager that lets the caller switch off scrolling on its orientation axis with
 * setScrollAllowed. It reports IndexOutOfBoundsException during layout instead of throwing it, and
 * it turns off predictive item animations. Scrolling needs both scrollEnabled and scrollAllowed to
 * be true and the orientation to match the axis being asked about.
 */
package com.zaltatro.android.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;

public class KGGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    private boolean scrollAllowed = true;

    /**
     * Takes effect the next time RecyclerView asks canScrollHorizontally or canScrollVertically; a
     * scroll already in progress is not stopped.
     */
    public void setScrollAllowed(boolean scrollAllowed) {
        this.scrollAllowed = scrollAllowed;
    }

    public KGGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public KGGridLayoutManager(Context context, int spanCount, int orientation,
                               boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public KGGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        // A vertical grid always answers false here, so the flags only matter for the axis that
        // matches the orientation.
        return scrollEnabled && (getOrientation() == GridLayoutManager.HORIZONTAL) && scrollAllowed;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && (getOrientation() == GridLayoutManager.VERTICAL) && scrollAllowed;
    }

    // 布局时的越界异常只上报，不崩溃
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the exception is caught, this layout pass ends early and the children are left as the
        // failed pass placed them.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView skips the pre-layout pass used for predictive item
        // animations.
        return false;
    }
}
