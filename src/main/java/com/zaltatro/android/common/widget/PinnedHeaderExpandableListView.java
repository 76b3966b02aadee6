/*
 * Expandable list that keeps a header view pinned over its top for the group currently at the top,
 * drawing it after the children in dispatchDraw. On each layout, and on each scroll while the list
 * is not idle, the first visible flat position is decoded into group and child. The adapter maps
 * them to a header state, and updatePinnedHeader then hides, pins, or slides and fades the header.
 * Group expansion is tracked by the adapter, which must implement both ExpandableListAdapter and
 * PinnedHeaderExpandableAdapter; group clicks toggle that state and expand or collapse the group.
 * An optional outside header view is shown only while the header is fully pinned.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Notified after the list has handled a group click and toggled the group.
     */
    public interface OnExpandableGroupClickListener {
        public void onGroupClick(ExpandableListView parent, View v, int groupPosition, long id);

    }

    /**
     * Called on every header update with the outside and pinned views, whether or not the state
     * differs from the last one.
     */
    public static interface OnPinnedHeaderStateChangeListener {
        void onPinnedHeaderStateChanged(View oldPinnedView, View PinnedView, int groupPosition, int pinnedHeaderState);
    }

    public static interface PinnedHeaderExpandableAdapter {

        /**
         * Expected to return 0 for collapsed and 1 for expanded; onGroupClick does nothing to the
         * group for other values.
         */
        int getGroupExpandState(int groupId);

        int getHeaderState(int groupPosition, int childPosition);

        void setGroupExpanded(int groupId, int state);

        /**
         * Fills the header for the given position; alpha runs from 0 to 255, and the outside view
         * may be null.
         */
        void configureHeader(View header, View floatGroupView, int groupPosition, int childPosition, int alpha);
    }

    protected PinnedHeaderExpandableAdapter adapter;
    private OnPinnedHeaderStateChangeListener stateChangeListener;
    private OnExpandableGroupClickListener groupClickListener;
    protected View pinnedHeaderView;
    private View outHeaderView;
    protected boolean pinnedHeaderVisible;
    
    protected int pinnedHeight;
    protected int pinnedWidth;

    /**
     * Last state seen in onLayout; it starts at -1 so the first layout always re-lays the header
     * at the top.
     */
    private int pinnedState = -1;
    /**
     * Starts as SCROLL_STATE_IDLE (0), so onScroll ignores callbacks until a scroll actually
     * begins.
     */
    int scrollState = 0;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListeners();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    /**
     * Flat positions below the header-view count belong to list header rows, not to groups.
     */
    private boolean isHeaderView(int flatListPosition) {
        return flatListPosition < getHeaderViewsCount();
    }

    private void registerListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void updatePinnedHeader(final int groupPosition, int childPosition) {
        int pinnedState;
        // With no header view, no adapter or no groups there is nothing to pin. The cast requires
        // the adapter to also be an ExpandableListAdapter.
        if (pinnedHeaderView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0)
            return;
        pinnedState = adapter.getHeaderState(groupPosition, childPosition);
        if (stateChangeListener != null) {
            stateChangeListener.onPinnedHeaderStateChanged(outHeaderView, pinnedHeaderView, groupPosition, pinnedState);
        }
        // 0: hidden, 1: pinned at top, 2: being pushed up by the next group
        switch (pinnedState) {
        case 0: {
            pinnedHeaderVisible = false;
            if (outHeaderView != null) {
                outHeaderView.setVisibility(View.GONE);
            }
            break;
        }
        case 1: {
            adapter.configureHeader(pinnedHeaderView, outHeaderView, groupPosition, childPosition, 255);

            if (pinnedHeaderView.getTop() != 0) {
                pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
            }
            if (outHeaderView != null) {
                outHeaderView.setVisibility(View.VISIBLE);
            }

            pinnedHeaderVisible = true;
            break;
        }

        // Slides the header up with the first visible row. Example: a 60 px header with the first
        // row bottom at 45 gives y = -15 and alpha = 255 * 45 / 60 = 191; once the row bottom
        // reaches 60 or more, y is 0 and alpha 255.
        case 2: {
            View firstView = getChildAt(0);
            int bottom = firstView.getBottom();
            int headerHeight = pinnedHeaderView.getHeight();
            int y;
            int alpha;
            if (bottom < headerHeight) {
                y = (bottom - headerHeight);
                alpha = 255 * (headerHeight + y) / headerHeight;
            } else {
                y = 0;
                alpha = 255;
            }
            adapter.configureHeader(pinnedHeaderView, outHeaderView, groupPosition, childPosition, alpha);
            // Laying out again only when the top has moved avoids redundant layout calls while
            // scrolling.
            if (pinnedHeaderView.getTop() != y) {
                pinnedHeaderView.layout(0, y, pinnedWidth, pinnedHeight + y);
            }
            pinnedHeaderVisible = true;
            if (outHeaderView != null) {
                outHeaderView.setVisibility(View.GONE);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            // Drawing after super puts the header on top of all list rows; drawChild paints it
            // directly at the position set by its manual layout.
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public long getExpandableListPosition(int flatListPosition) {
        if (isHeaderView(flatListPosition)) {
            // This value equals ExpandableListView.PACKED_POSITION_VALUE_NULL, so the group and
            // child decoded from it for list header rows are -1, without asking the base class.
            return 0xFFFFFFFFL;
        } else {
            return super.getExpandableListPosition(flatListPosition);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expansion is decided from the adapter's stored state, not the list's, and returning true
        // stops the base class from also toggling the group. The adapter must already be set.
        if (adapter.getGroupExpandState(groupPosition) == 0) {
            adapter.setGroupExpanded(groupPosition, 1);
            parent.expandGroup(groupPosition);
        } else if (adapter.getGroupExpandState(groupPosition) == 1) {
            adapter.setGroupExpanded(groupPosition, 0);
            parent.collapseGroup(groupPosition);
        }

        if (groupClickListener != null) {
            groupClickListener.onGroupClick(parent, v, groupPosition, id);
        }

        return true;
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        super.onLayout(isChanged, left, top, right, bottom);
        if (adapter != null) {
            int firstVisiblePosition = getFirstVisiblePosition();
            // The packed position gives the group and child at the top of the list; for a group
            // row the child index decodes as -1.
            long sPos = getExpandableListPosition(firstVisiblePosition);
            int groupPosition = getPackedPositionGroup(sPos);
            int childPosition = getPackedPositionChild(sPos);
            int pinnedState = adapter.getHeaderState(groupPosition, childPosition);

            // A state change resets the header to the top before updatePinnedHeader repositions it
            // for the new state.
            if (pinnedHeaderView != null && adapter != null && pinnedState != this.pinnedState) {
                this.pinnedState = pinnedState;
                pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
            }
            updatePinnedHeader(groupPosition, childPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (pinnedHeaderView != null) {
            // The header is measured with the list's own specs so its measured width and height
            // can be used when it is laid out by hand.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Updates only while dragging or flinging; when the list is idle, onLayout keeps the
        // header in step.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            long flatPosial = getExpandableListPosition(firstVisibleItem);
            updatePinnedHeader(getPackedPositionGroup(flatPosial), getPackedPositionChild(flatPosial));
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast fails for adapters that do not implement PinnedHeaderExpandableAdapter.
        this.adapter = (PinnedHeaderExpandableAdapter) adapter;
    }

    public void setOnExpandableGroupClickListener(OnExpandableGroupClickListener onExpandableGroupClickListener) {
        groupClickListener = onExpandableGroupClickListener;
    }

    public void setOnPinnedHeaderStateChangeListener(
            OnPinnedHeaderStateChangeListener onPinnedHeaderStateChangeListener) {
        stateChangeListener = onPinnedHeaderStateChangeListener;
    }

    public void setOutHeaderView(View outHeaderView) {
        this.outHeaderView = outHeaderView;
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        // The header needs layout params before measureChild can measure it; it fills the width
        // and wraps its height.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        if (pinnedHeaderView != null) {
            // Turns off the fading edge so it is not drawn across the pinned header.
            setFadingEdgeLength(0);
        }
        // Requests layout so onMeasure sizes the new header and onLayout places it.
        requestLayout();
    }

}
