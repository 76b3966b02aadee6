/*
 * List view that draws a header pinned over its top rows, laid out and drawn by hand rather than
 * as a list row. The adapter, which must also implement PinnedHeaderAdapter, maps the first
 * visible position to a header state. updatePinnedHeader then hides the header, pins it at full
 * opacity, or pushes it up with the first row while fading it. Measure sizes the header, each
 * layout resets it to the top and reapplies the state, and every scroll callback repeats the
 * update.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.zaltatro.common.datacollect.view.KgListView;

public class PinnedHeaderListView extends KgListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {

        /**
         * alpha runs from 0 to 255 and is used to fade the header as it is pushed out.
         */
        void configureHeader(View header, int position, int alpha);

        /**
         * Return 0 to hide, 1 to pin at the top and 2 while the next section pushes it up; other
         * values leave the header as it was.
         */
        int getHeaderState(int position);

    }

    private View pinnedHeaderView;
    private boolean pinnedHeaderVisible;
    private PinnedHeaderAdapter adapter;
    private int pinnedWidth;
    private int pinnedHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast fails for adapters that do not implement PinnedHeaderAdapter, and
        // updatePinnedHeader relies on this field being set.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    public void updatePinnedHeader(int position) {
        // Only the header view is checked here, so once a header view is set an adapter must be
        // set too.
        if (pinnedHeaderView == null) {
            return;
        }

        int pinnedHeaderState = adapter.getHeaderState(position);
        // 0: hidden, 1: pinned at top, 2: being pushed up by the next section
        switch (pinnedHeaderState) {
        case 0:
            pinnedHeaderVisible = false;
            break;

        case 1:
            adapter.configureHeader(pinnedHeaderView, position, 255);
            if (pinnedHeaderView.getTop() != 0) {
                pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
            }
            pinnedHeaderVisible = true;
            break;

        // Example: a 60 px header with the first row bottom at 30 gives y = -30 and alpha = 255 *
        // 30 / 60 = 127, so the header is half off screen and half faded.
        case 2:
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
            adapter.configureHeader(pinnedHeaderView, position, alpha);
            if (pinnedHeaderView.getTop() != y) {
                pinnedHeaderView.layout(0, y, pinnedWidth, pinnedHeight + y);
            }
            pinnedHeaderVisible = true;
            break;
	    default:
    	    break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn last so it covers the rows beneath it.
        if (pinnedHeaderVisible) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pinnedHeaderView != null) {
            // Resetting to the top first means each layout pass starts the header from a known
            // position before the state is applied.
            pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, whatever the scroll state.
        updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;

        // Disabling the fading edge keeps the list's top fade from being drawn over the header.
        if (pinnedHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

}
