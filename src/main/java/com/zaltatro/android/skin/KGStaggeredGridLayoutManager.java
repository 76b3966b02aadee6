/*
 * StaggeredGridLayoutManager that reports IndexOutOfBoundsException thrown while laying out
 * children, without throwing it, and that turns off predictive item animations. Its constructors
 * pass straight through to the base class.
 */
package com.zaltatro.android.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class KGStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private final Map<Integer, Size> itemSizes = new HashMap<>();

    public KGStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public KGStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 布局时的越界异常只上报，不崩溃
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // A caught exception ends this layout pass early, and the children stay as the failed
            // pass left them.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView skips the pre-layout pass used for predictive
        // animations.
        return false;
    }
}
