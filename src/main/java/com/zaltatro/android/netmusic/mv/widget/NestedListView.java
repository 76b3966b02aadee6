package com.zaltatro.android.netmusic.mv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild2;

/**
 * A ListView that takes part in nested scrolling (e.g. inside a CoordinatorLayout): nested
 * scrolling is on from construction; the framework's own nested-scroll calls come from AbsListView,
 * and the typed (NestedScrollingChild2) ones go through a NestedScrollingHelper. isFirst is true
 * until the first move of a gesture and is set back when the gesture ends (subclasses also reset it
 * on a cancelled gesture, as NestedListView2 does).
 */
public class NestedListView extends ListView implements NestedScrollingChild2 {

    /** True while no move of the current gesture has been seen yet. */
    protected boolean isFirst = true;

    private final NestedScrollingHelper nestedScrollingHelper = new NestedScrollingHelper(this);

    public NestedListView(Context context) {
        super(context);
        init();
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isFirst = true;
                break;
            case MotionEvent.ACTION_MOVE:
                isFirst = false;
                break;
            case MotionEvent.ACTION_UP:
                isFirst = true;
                nestedScrollingHelper.stopTouchNestedScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return nestedScrollingHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        nestedScrollingHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return nestedScrollingHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int[] offsetInWindow, int type) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }
}
