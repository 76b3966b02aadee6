/*
 * RecyclerView that scrolls as a normal list and also acts as a nested-scrolling parent for its
 * children. It accepts every nested scroll a child starts, consumes none of the child's pre-scroll
 * distance and declines every pre-fling, so children scroll and fling first; the other nested
 * callbacks only log. On layout it records its global visible top and bottom until a layout yields
 * a non-empty visible area. It exposes these bounds and their difference as the height available
 * to a child. Exceptions thrown while removing detached children are caught and logged.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;

import app.logging.Logger2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

/**
 * 作为嵌套滚动parent的RecyclerView
 */
public class NestedParentRecyclerView extends KGRecyclerView implements NestedScrollingParent2 {

    /**
     * 全局可视区域的顶部 Y 坐标。
     */
    private int childTop;

    /**
     * 全局可视区域的底部 Y 坐标。
     */
    private int childBottom;

    private Rect visibleRect = new Rect();

    /**
     * Turns true once a layout finds a visible area taller than 0 and is never reset, so later
     * layouts keep the first recorded bounds.
     */
    private boolean childPositionKnown;

    public NestedParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedParentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
                                           int type) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    // 快速滑动
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }

    public int getChildBottom() {
        return childBottom;
    }

    /**
     * Visible height in screen coordinates: top 200 and bottom 1800 give 1600.
     */
    public int getChildMaxHeight() {
        return childBottom - childTop;
    }

    public int getChildTop() {
        return childTop;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // While the view is off screen or has zero height the rect is empty, so the check repeats
        // on the next layout.
        if (!childPositionKnown) {
            Rect rect = new Rect();
            // Fills the rect with the part of this view visible on screen, in global coordinates.
            getGlobalVisibleRect(rect);

            setChildTop(rect.top);
            setChildBottom(rect.bottom);
            // Nested scrolling is switched on at every layout pass until the position is known.
            setNestedScrollingEnabled(true);
            if (rect.height() > 0) {
                childPositionKnown = true;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false leaves the fling to the child.
        return false;
    }

    /**
     * The empty body leaves consumed untouched, so the child keeps the whole dx and dy.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.parent", "onNestedScroll:" + dyConsumed + " --- " + dyUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes,
                                       int type) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.parent", "onNestedScrollAccepted");
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes,
                                       int type) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.parent", "onStartNestedScroll");
        }
        // Accepts any axes and any scroll type, so every child that asks gets this view as its
        // nested parent.
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.parent", "onStopNestedScroll");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("nested", "ACTION_DOWN1: [e]");
            }
        }

        return super.onTouchEvent(e);
    }

    /**
     * 移除子View时捕获异常，避免崩溃
     */
    @Override
    protected void removeDetachedView(View child, boolean animate) {
        // A Throwable from the framework removal is printed and, when report logging is on, sent
        // to Logger2 instead of being thrown on.
        try {
            super.removeDetachedView(child, animate);
        } catch (Throwable t) {
            t.printStackTrace();
            if (DebugLog.getReportLogEnabled()) {
                Logger2.info("removeDetachedView", Log.getStackTraceString(t));
            }
        }
    }

    /**
     * Also called from onLayout, so a value set from outside is overwritten by each layout until
     * the position is known.
     */
    public void setChildBottom(int childBottom) {
        this.childBottom = childBottom;
    }

    public void setChildTop(int childTop) {
        this.childTop = childTop;
    }

}
