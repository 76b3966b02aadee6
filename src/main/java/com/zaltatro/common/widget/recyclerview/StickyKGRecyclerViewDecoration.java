/*
 * Item decoration that tells the sticky-header base class where the list is and which items are
 * sticky, shifting indices for a head item at position 0. getFirstVisiblePosition handles linear,
 * grid and staggered layouts, and findStickyPosition walks back to the nearest sticky item. After
 * the base class draws, onDraw passes the canvas to an optional listener.
 */
package com.zaltatro.common.widget.recyclerview;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.uilib.widget.recyclerview.sticky.StickyHeadContainer;
import com.zaltatro.uilib.widget.recyclerview.sticky.StickyJudgeable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import stickyheader.StickyHeaderDecoration;

/**
 * <pre>
 * StickyKGRecyclerView 使用的吸顶 ItemDecoration
 *
 * </pre>
 */
public class StickyKGRecyclerViewDecoration extends StickyHeaderDecoration {

    private OnDrawListener onDrawListener;
    /**
     * Per-span first visible positions from the latest staggered-grid query, replaced with a new
     * array on each call.
     */
    private int[] firstVisiblePositions;


    public interface OnDrawListener {
        void onCanvasDraw(Canvas canvas);
    }

    public StickyKGRecyclerViewDecoration(StickyHeadContainer stickyHeadContainer, StickyJudgeable stickyJudgeable) {
        super(stickyHeadContainer, stickyJudgeable);
    }

    @Override
    public int getFirstVisiblePosition(RecyclerView.LayoutManager manager) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(manager, this, 542316930932275L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Grid managers are also LinearLayoutManager and use the same method, and any other
        // manager type leaves the result at 0. A staggered grid takes the smallest position across
        // its spans; for example, spans reporting 4 and 2 give 2.
        int firstVisibleItemPosition = 0;
        if (manager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = ((StaggeredGridLayoutManager) manager);
            int[] streamCount = new int[staggeredManager.getSpanCount()];
            staggeredManager.findFirstVisibleItemPositions(firstVisiblePositions = streamCount);
            int minPosition = Integer.MAX_VALUE;
            for (int pos : firstVisiblePositions) {
                minPosition = Math.min(pos, minPosition);
            }
            firstVisibleItemPosition = minPosition;
        }

        // 如果adapter getItemViewType(0) == -100，吸附头部的position 需要减去1
        if (adapter.getItemViewType(0) == -100 && firstVisibleItemPosition > 0) {
            // Applies only when the adapter reports view type -100 at position 0. Positions after
            // it move down by one, while position 0 stays 0.
            firstVisibleItemPosition = firstVisibleItemPosition - 1;
        }
        return firstVisibleItemPosition;
    }


    @Override
    public int findStickyPosition(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 542308340997681L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (stickyJudgeable != null) {
            // Returns the nearest sticky index at or below i, or -1 when there is none or no
            // judgeable is set. For example, with sticky items at 0 and 7, i = 10 gives 7 and i =
            // 5 gives 0.
            for (int p = i; p >= 0; p--) {
                if (stickyJudgeable.isStickyItem(p)) {
                    return p;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isStickyView(RecyclerView parent, View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parent, view, this, 542321225899572L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int position = parent.getChildAdapterPosition(view);
        // -1 means the view has no adapter position, for example while it is being removed.
        // Otherwise the index is shifted by one for the head item.
        if (position == -1) {
            return false;
        }
        if (adapter != null && stickyJudgeable != null) {
            int index = position - 1;
            return stickyJudgeable.isStickyItem(index);
        }
        return false;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onDrawListener, this, 542329815834166L).isSupported) {
            return;
        }
        this.onDrawListener = onDrawListener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(c, parent, state, this, 542325520866869L).isSupported) {
            return;
        }
        // The listener runs after the base drawing but before RecyclerView draws its items, so any
        // clip it applies limits those items.
        super.onDraw(c, parent, state);

        if (onDrawListener != null) {
            onDrawListener.onCanvasDraw(c);
        }
    }
}
