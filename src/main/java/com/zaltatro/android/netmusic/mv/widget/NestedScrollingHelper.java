/*
 * Passes nested-scroll calls from a scrolling child on to androidx's NestedScrollingChildHelper,
 * which finds a cooperating parent view and hands it scroll and fling amounts. The helper is
 * created only when the child is a View; otherwise it stays null, and every method that uses it
 * would throw NullPointerException, so the child must be a View. Following the nested scrolling
 * protocol, a touch gesture calls startNestedScroll first, then dispatchNestedPreScroll and
 * dispatchNestedScroll for each move, and stopTouchNestedScroll on release. Dispatches made
 * without a started parent for that type return false.
 */
package com.zaltatro.android.netmusic.mv.widget;

import android.view.View;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollingHelper {

    private NestedScrollingChild2 scrollingChild;
    private NestedScrollingChildHelper helper;

    private int[] parentOffsetInWindow = new int[2];

    private int[] childOffsetInWindow = new int[2];

    private int[] consumedOffset = new int[2];

    private boolean nestedScrollingEnabled = true;


    /**
     * The child is kept so that enableNestedScrolling can go through the child's own setter.
     */
    public NestedScrollingHelper(NestedScrollingChild2 scrollingChild) {
        this.scrollingChild = scrollingChild;
        if (scrollingChild instanceof View) {
            helper = new NestedScrollingChildHelper((View) scrollingChild);
        }
    }


    /**
     * 手指触摸松开之后，调用 stopNestedScroll()
     */
    public void stopTouchNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    /*处理Fling*/

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Reports the child's final fling velocity and whether the child used it; returns true if
        // the parent consumed the fling.
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Lets the parent take the fling before the child does; a true result means the child
        // should not fling itself.
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /*滚动*/

    /**
     * 滚动之前，给parent机会preConsume
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // The parent writes the distances it takes into consumed, and the child should scroll only
        // by what remains. A true result means the parent consumed some of the distance.
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    /**
     * 分发滚动，包含处理parent的滚动和当前的滚动
     *
     * @param dxConsumed    x轴方向当前child消耗
     * @param dyConsumed    y轴方向当前child消耗
     * @param dxUnconsumed  x轴方向当前child未消耗
     * @param dyUnconsumed  y轴方向当前child未消耗
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        // Returns true if the leftover distances were passed to a parent that had started nested
        // scrolling for this type.
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    public boolean hasNestedScrollingParent(int type) {
        return helper.hasNestedScrollingParent(type);
    }

    /**
     * 当前view的滚动，可以滚动
     */
    public void enableNestedScrolling() {
        // Goes through the child's own setter, so any logic the child adds there runs, whereas
        // setNestedScrollingEnabled below changes only the helper's flag.
        scrollingChild.setNestedScrollingEnabled(true);
    }

    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    /**
     * 尝试开始能处理此底层滚动的parent
     *
     * @param axes 滚动方向，只从此方向检查
     * @return 是否找到了处理此滚动的parent
     */
    public boolean startNestedScroll(int axes, int type) {
        // Walks up the view tree for a parent that accepts this axis and type; later dispatch
        // calls for that type only reach a parent found here.
        return helper.startNestedScroll(axes, type);
    }

    /**
     * 停止指定类型的嵌套滚动
     */
    public void stopNestedScroll(int type) {
        helper.stopNestedScroll(type);
    }
}
