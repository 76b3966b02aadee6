/*
 * Horizontal scroll container for the tab strip. scrollToItem works out a scroll position that
 * keeps a chosen tab and its neighbours in view, or centres the tab, then scrolls smoothly or
 * instantly and reports the target. onInterceptTouchEvent controls whether the parent may take the
 * gesture: either blocked for the whole gesture, or, in forced horizontal mode, only after a
 * horizontal move larger than the touch slop. Scroll changes are passed on to an optional
 * ScrollViewListener.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import androidx.annotation.IntRange;

import com.zaltatro.common.swipeTab.SwipeTabView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 容器嵌套滑动
 */

public class KGXFlexiblePopupSwipeTabViewScrollContainer extends HorizontalScrollView {
    private OnSelectedScrollListener selectedScrollListener;
    private boolean keepSelectItemMiddle = false;
    private int startOffset;
    private int selectedIndex = Integer.MIN_VALUE;
    /**
     * 是否由于横竖滑动手势而导致事件被内部拦截
     */
    private boolean intercepting;
    /**
     * 横竖滑动的最小滑动距离
     */
    private int touchSlop;
    private float lastY;
    private float lastX;
    private boolean forceHorIntercept = false;

    public KGXFlexiblePopupSwipeTabViewScrollContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXFlexiblePopupSwipeTabViewScrollContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Returns 0 when the child is missing or this view has no width yet. It keeps the current
     * scroll when the previous tab's left edge and the next tab's right edge are both visible; a
     * missing neighbour falls back to the tab's own edge. Otherwise, or when keepSelectItemMiddle
     * is set, it centres the tab. Example: scroll 0, width 400, next right edge 450 means 400 <
     * 450, so it centres; a tab at left 500 with width 100 gives 500 + 50 - 200 = 350.
     */
    private int computeScrollTarget(SwipeTabView swipeTabView, @IntRange(from = 0) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(swipeTabView, index, this, 264015935514142L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        View child = swipeTabView.getChildView(index);
        if (child == null || getWidth() == 0)
            return 0;

        int left = child.getLeft();
        int right = child.getRight();
        int width = child.getWidth();

        int leftmod = left;
        if (swipeTabView.getChildView(index - 1) != null)
            leftmod = swipeTabView.getChildView(index - 1).getLeft();
        int rightmod = right;
        if (swipeTabView.getChildView(index + 1) != null)
            rightmod = swipeTabView.getChildView(index + 1).getRight();

        if (keepSelectItemMiddle || getScrollX() > leftmod || getScrollX() + getWidth() < rightmod) {
            return left + width / 2 - getWidth() / 2;
        } else {
            return getScrollX();
        }
    }

    /**
     * The listener receives the computed target, which can be negative for tabs near the start,
     * while HorizontalScrollView clamps the actual scroll to its valid range.
     */
    public void scrollToItem(SwipeTabView swipeTabView, @IntRange(from = 0) int index, boolean animal) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(swipeTabView, index, animal, this, 263998755644954L).isSupported) {
            return;
        }

        int target = computeScrollTarget(swipeTabView, index);

        selectedIndex = index;

        if (animal) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }

        if (selectedScrollListener != null) {
            selectedScrollListener.onScrolled(target);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 263994460677657L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Forced mode lets the parent keep the gesture until a clear horizontal move is seen.
        if (forceHorIntercept) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    lastX = ev.getX();
                    //重置intercepting
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending or cancelling the gesture always gives interception back to the
                    // parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                // Deltas are measured from the previous event, not from the down point, because
                // lastX and lastY are updated on every move. Example: with a slop of 16, a move
                // from x 100 to 120 with y unchanged gives 20 > 0 and 20 > 16, so the parent is
                // locked out.
                case MotionEvent.ACTION_MOVE:
                    // 竖向滑动距离
                    float deltaV = ev.getY() - lastY;
                    // 横向滑动距离
                    float deltaH = ev.getX() - lastX;
                    //需要 竖向滑动距离<横向滑动距离
                    //如果之前未拦截且 |横向滑动距离|>touchSlop 说明需要拦截
                    if (deltaH > deltaV && !intercepting && Math.abs(deltaH) > touchSlop) {
                        //设置被拦截状态为true
                        intercepting = true;
                        // intercepting stays true until the next DOWN, so this request is sent
                        // once per gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    lastY = ev.getY();
                    lastX = ev.getX();
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            // Without forced mode, the parent is blocked from the start of every gesture until it
            // ends.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        // Both branches return the normal HorizontalScrollView decision; this method only changes
        // what the parent may do.
        return super.onInterceptTouchEvent(ev);
    }

    private ScrollViewListener scrollListener = null;

    @Override
    public void onScrollChanged(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int l, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int t, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldl, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldt) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 264024525449240L).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    /**
     * The slop is read only when the mode is turned on, because only forced mode uses it.
     */
    public void setForceHorInterceptTouchEvent(boolean forceHorIntercept) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(forceHorIntercept, this, 263990165710360L).isSupported) {
            return;
        }
        this.forceHorIntercept = forceHorIntercept;
        if (forceHorIntercept) {
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            touchSlop = configuration.getScaledTouchSlop();
        }
    }

    public void setKeepSelectItemMiddle(boolean keepSelectItemMiddle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keepSelectItemMiddle, this, 264007345579548L).isSupported) {
            return;
        }
        this.keepSelectItemMiddle = keepSelectItemMiddle;
    }

    public void setOnSelectedScrollListener(OnSelectedScrollListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 264003050612251L).isSupported) {
            return;
        }
        selectedScrollListener = listener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(scrollViewListener, this, 264020230481439L).isSupported) {
            return;
        }
        this.scrollListener = scrollViewListener;
    }

    public void setStartOffset(int startOffset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startOffset, this, 264011640546845L).isSupported) {
            return;
        }
        this.startOffset = startOffset;
    }

    public interface OnSelectedScrollListener {
        void onScrolled(int scrollOffset);
    }

    public interface ScrollViewListener {
        void onScrollChanged2(HorizontalScrollView scrollView,
                              int x, int y, int oldx, int oldy);
    }
}
