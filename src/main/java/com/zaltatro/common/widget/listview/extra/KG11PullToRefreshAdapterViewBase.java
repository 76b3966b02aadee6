/*
 * Wraps an AbsListView in a KG 1.1 pull-to-refresh view, answering whether the list sits at its
 * top or its bottom and reporting when scrolling stops near either end. Each constructor makes
 * this object the list's scroll listener. onScroll records whether the ends are in sight, and
 * onScrollStateChanged fires the item-visible listeners from those flags. The outside scroll
 * listener given here receives every call after that bookkeeping. The edge checks read the adapter
 * and the laid-out children at the moment they are asked and keep no state of their own.
 */
package com.zaltatro.common.widget.listview.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;

/**
 * The KG 1.1 pull-to-refresh wrapper of an AdapterView (list, grid), as PullToRefreshAdapterViewBase
 * is for the older wrapper: ready to pull at the start when the first item shows at the top, at
 * the end when the last item shows at the bottom; tells the first/last item visible listeners as
 * the list scrolls.
 */
public abstract class KG11PullToRefreshAdapterViewBase<T extends AbsListView> extends KG11PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener;
    private PullToRefreshBase.OnFirstItemVisibleListener mOnFirstItemVisibleListener;
    /**
     * Outside listener that receives every scroll call after this class has updated its flags; the
     * list's own listener slot holds this object.
     */
    protected AbsListView.OnScrollListener mOnScrollListener;
    private boolean mLastItemVisible;
    private boolean mFirstItemVisible;

    public KG11PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // Registers this wrapper as the list's scroll listener; replacing it on the list directly
        // would stop the flags and the edge listeners from updating.
        mRefreshableView.setOnScrollListener(this);
    }

    public KG11PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    public KG11PullToRefreshAdapterViewBase(Context context, PullMode mode) {
        super(context, mode);
        mRefreshableView.setOnScrollListener(this);
    }

    public KG11PullToRefreshAdapterViewBase(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
        mRefreshableView.setOnScrollListener(this);
    }

    public final void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public final void setOnFirstItemVisibleListener(PullToRefreshBase.OnFirstItemVisibleListener listener) {
        mOnFirstItemVisibleListener = listener;
    }

    /**
     * Stores the listener here instead of on the list, whose slot must keep pointing at this
     * wrapper.
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** Sets the adapter of the refreshable view. */
    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        // A list implementing EmptyViewMethodAccessor is set through setEmptyViewInternal; any
        // other list gets the plain AdapterView call.
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(emptyView);
        } else {
            mRefreshableView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem + visibleItemCount is one past the last visible index, so the flag is
        // set once the item before the last shows: 20 items, first 15, 4 visible gives 19 >= 19,
        // true, with index 18 the lowest on screen. An empty list never counts.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        // True while item 0 or item 1 is the topmost visible one.
        mFirstItemVisible = firstVisibleItem <= 1;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Edge listeners fire only when scrolling comes to rest, using the flags the latest
        // onScroll left; both may fire for a list that fits on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mLastItemVisible && mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
            if (mFirstItemVisible && mOnFirstItemVisibleListener != null) {
                mOnFirstItemVisibleListener.onFirstItemVisible();
            }
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty list, or one with no adapter, is always ready, so the pull works with nothing
        // to show.
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Positions 0 and 1 pass this test; the child check then decides.
        if (mRefreshableView.getFirstVisiblePosition() > 1) {
            return false;
        }
        View first = mRefreshableView.getChildAt(0);
        // Ready only when the first laid-out child's top is not above the list's top coordinate;
        // with no child laid out yet it is not ready.
        return first != null && first.getTop() >= mRefreshableView.getTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastIndex = adapter.getCount() - 1;
        int lastVisible = mRefreshableView.getLastVisiblePosition();
        // With 10 items (lastIndex 9), a last visible position of 7 fails here, while 8 or 9 go on
        // to the child check.
        if (lastVisible < lastIndex - 1) {
            return false;
        }
        // Child indices count from the first visible position, so this picks the lowest laid-out
        // child; ready when its bottom is not below the list's bottom.
        View last = mRefreshableView.getChildAt(lastVisible - mRefreshableView.getFirstVisiblePosition());
        return last != null && last.getBottom() <= mRefreshableView.getBottom();
    }
}
