/*
 * Pull-to-refresh container around a data-collecting RecyclerView, fixed to vertical scrolling.
 * The overridden readiness checks allow a pull from the start or end only when the first or last
 * adapter item is laid out as a child and its edge lies within the list's bounds. An absent or
 * empty adapter allows pulling from both ends.
 */
package com.zaltatro.fanxing.dynamics.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.widget.listview.extra.RotateLoadingLayout;
import com.zaltatro.common.widget.listview.extra.LoadingLayout;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<KgDataRecylerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // Vertical start and end modes get a RotateLoadingLayout; any other mode falls back to the
        // base layout.
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL
                && (mode == Mode.PULL_FROM_START || mode == Mode.PULL_FROM_END)) {
            LoadingLayout layout = new RotateLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
            return layout;
        }
        return super.createLoadingLayout(context, mode, attrs);
    }

    @Override
    protected KgDataRecylerView createRefreshableView(Context context, AttributeSet attrs) {
        KgDataRecylerView recyclerView = new KgDataRecylerView(context, attrs);
        // A fixed resource id lets the view be found by id and have its state saved and restored
        // like a layout-declared view.
        recyclerView.setId(R.id.fx_pull_to_refresh_recycler_view);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    private int getFirstVisiblePosition() {
        final View firstVisibleChild = mRefreshableView.getChildAt(0);
        // Returns -1 when no child is attached; getChildAdapterPosition itself can also give
        // NO_POSITION for a child not bound to the adapter.
        if (firstVisibleChild != null) {
            return mRefreshableView.getChildAdapterPosition(firstVisibleChild);
        } else {
            return -1;
        }
    }

    private int getLastVisiblePosition() {
        final View lastVisibleChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        if (lastVisibleChild != null) {
            return mRefreshableView.getChildAdapterPosition(lastVisibleChild);
        } else {
            return -1;
        }
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    private boolean isFirstItemVisible() {
        final RecyclerView.Adapter adapter = getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            if (getFirstVisiblePosition() == 0) {
                // Position 0 being the first child is not enough; its top edge must also be at or
                // below the list's top, so a partly scrolled first item blocks pulling.
                return mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getTop();
            } else {
                return false;
            }
        }
    }

    private boolean isLastItemVisible() {
        final RecyclerView.Adapter adapter = getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            // For 10 items the last child must hold position 9 or more, and then its bottom must
            // not pass the list's bottom.
            if (getLastVisiblePosition() >= mRefreshableView.getAdapter().getItemCount() - 1) {
                final View lastVisibleChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
                return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
            } else {
                return false;
            }
        }
    }
}
