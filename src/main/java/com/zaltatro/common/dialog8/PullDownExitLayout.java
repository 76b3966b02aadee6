/*
 * Turns a downward pull on a nested-scrolling child into an animated slide that either dismisses
 * the content or springs it back. The layout takes part only in vertical touch scrolls. It moves
 * itself with a negative scrollY while the child reports being at its top or has distance left
 * over, and it takes that offset back before the child scrolls again. onNestedFling records a fast
 * negative-velocity fling, and onNestedScroll records whether the child consumed any distance.
 * onStopNestedScroll reads both flags, starts a 360 ms Scroller animation and resets them.
 * computeScroll then steps that animation each frame and reports progress and the end of a
 * dismissal through SlideDownCallback.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

public class PullDownExitLayout extends KGUIRelativeLayout implements NestedScrollingParent2 {
    /**
     * An explicit dismissal distance in pixels; zero or negative makes getContentHeight fall back
     * to the content area's measured height.
     */
    private int contentHeight = 0;
    private NestedScrollingParentHelper nestedScrollHelper;
    /**
     * True once the child consumed any vertical distance during the current gesture; it cancels a
     * fling-triggered dismissal and is cleared in onStopNestedScroll.
     */
    private boolean nestedScrolled = false;
    /**
     * Set by onNestedFling for a fast negative-velocity fling; read and cleared in
     * onStopNestedScroll.
     */
    private boolean flingPending = false;

    private Scroller scroller;

    private SlideDownCallback slideDownCallback = null;
    /**
     * System minimum fling speed in pixels per second, scaled for the screen density; a fling must
     * exceed it to count.
     */
    private int minFlingVelocity;

    public PullDownExitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownExitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called on each frame after an invalidation, this advances the Scroller started in
     * onStopNestedScroll and applies its current Y to the layout's own scroll position.
     */
    @Override
    public void computeScroll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 496438091128873L).isSupported) {
            return;
        }
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int top = scroller.getCurrY();
            float origin = scroller.getStartX();
            float target = scroller.getFinalY();
            if (target < origin) {
                slideDownCallback.onSlideProgress((top - origin) / (target - origin));
            }
            DebugLog.logInfoWithStack("PullDownExitLayout", "computeScroll-currScrollY: " + top + " mContentAreaH=" + getContentHeight());
            // A negative scrollY draws the children shifted downward, so -800 shows the content
            // pulled 800 px down.
            scrollTo(0, top);
            // With a content height of 800 and a target of -800, the animation is cut off and
            // onSlideFinished fires once |top| reaches 800. If setContentHeight gave 600 while the
            // area is 800 px tall, it fires at 600, before the slide ends. A spring back to 0
            // never meets this test while the height is positive.
            if (Math.abs(top) >= getContentHeight()) {
                scroller.abortAnimation();
                if (slideDownCallback != null) {
                    slideDownCallback.onSlideFinished();
                }
            }
            // Re-posting keeps frames coming until the Scroller finishes or is aborted above.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The view whose height sets the dismissal distance; while null, getContentArea uses the
     * layout itself.
     */
    public View contentArea;

    public View getContentArea() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 496425206226478L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        if (contentArea == null) {
            contentArea = (View) this;
        }
        return contentArea;
    }

    public int getContentHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 496433796161576L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Example: with contentHeight 0 and a content area 900 px tall, the result is 900; after
        // setContentHeight(500) it is 500.
        return contentHeight <= 0 ? getContentArea().getHeight() : contentHeight;
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 496420911259181L).isSupported) {
            return;
        }
        super.onFinishInflate();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // The helper, the Scroller and the fling threshold are created only here, so every
        // nested-scroll and computeScroll path needs the view to have been inflated first.
        nestedScrollHelper = new NestedScrollingParentHelper(this);
        scroller = new Scroller(getContext());
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(target, velocityX, velocityY, consumed, this, 496468155900456L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullDownExitLayout", String.format(Locale.getDefault(), "onNestedFlying - velocityX: %f, velocityY: %f", velocityX, velocityY));
        }
        // Only a negative velocity faster than the threshold arms the fling dismissal; slower or
        // positive flings leave it unarmed.
        if (velocityY < 0) {// up
            if (Math.abs(velocityY) > minFlingVelocity) {
                flingPending = true;
            }
        }
        // Returning false lets the child still run its own fling.
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(target, velocityX, velocityY, this, 496472450867753L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Never consumes a fling before the child, so onNestedFling above is always reached.
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(target, dx, dy, consumed, Integer.valueOf(type), this, 496463860932655L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullDownExitLayout", String.format(Locale.getDefault(), "onNestedPreScroll - dx: %d, dy: %d, type: %d", dx, dy, type));
        }
        // While the layout is pulled down (scrollY < 0), it consumes the child's scroll first.
        // Example: scrollY -100, dy 30 gives scrollY -70 with 30 consumed. dy 150 is capped at 100
        // so scrollY lands on 0 and the child receives the other 50. dy -20 takes it to -120.
        int hasScroll = getScrollY();
        if (hasScroll < 0) {
            int moveScroll = dy;
            // dy < 0向上滚动 > 0向下滚动
            if (hasScroll + dy > 0) {//交给系统处理回弹
                moveScroll = -hasScroll;
            }
            scrollBy(0, moveScroll);
            consumed[1] = moveScroll;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type), this, 496459565965358L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullDownExitLayout", String.format(Locale.getDefault(), "dxConsumed: %d, dyConsumed: %d, dxUnConsumed: %d, dyUnConsumed: %d, type: %d", dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type));
        }
        // Any distance the child scrolled itself marks this gesture as content scrolling, so a
        // later fling does not dismiss.
        if (dyConsumed != 0) {
            nestedScrolled = true;
        }
        int hasScroll = getScrollY();
        boolean atTop = slideDownCallback.isAtTop();
        // Leftover distance moves the layout when the child is at its top and the leftover is
        // negative. It also moves the layout when the child is a NestedScrollView and the move
        // would keep scrollY at or below 0.
        if (atTop && dyUnconsumed < 0 || target instanceof NestedScrollView && hasScroll + dyUnconsumed <= 0) {
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(child, target, Integer.valueOf(axes), Integer.valueOf(type), this, 496450976030764L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullDownExitLayout", String.format(Locale.getDefault(), "onNestedScrollAccepted - axes: %d, type: %d", axes, type));
        }
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(child, target, Integer.valueOf(axes), Integer.valueOf(type), this, 496446681063467L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullDownExitLayout", String.format(Locale.getDefault(), "startNestedScroll - axes: %d, type: %d", axes, type));
        }
        // Only vertical touch scrolls are accepted; non-touch (fling) scroll passes are declined.
        return (axes & SCROLL_AXIS_VERTICAL) != 0 && type == ViewCompat.TYPE_TOUCH;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(target, Integer.valueOf(type), this, 496455270998061L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullDownExitLayout", String.format(Locale.getDefault(), "onStopNestedScroll - type: %d", type));
        }
        nestedScrollHelper.onStopNestedScroll(target, type);
        int hasScroll = getScrollY();
        // Example: with a content height of 800, a release at scrollY -450 is past half (400) and
        // slides the content out to minus the area height; a release at -300 springs back to 0.
        boolean scrollExit = Math.abs(hasScroll) > getContentHeight() / 2;
        scroller.abortAnimation();
        // A fling dismisses only if the child scrolled nothing during the gesture. The dismissal
        // target uses the area's measured height even when contentHeight is set. At scrollY 0 with
        // no fling, no animation starts.
        if (flingPending && !nestedScrolled || scrollExit) {
            // scroll to hide
            scroller.startScroll(0, hasScroll, 0, -getContentArea().getHeight() - hasScroll, 360);
        } else if (hasScroll != 0) {
            //   scroll to origin
            scroller.startScroll(0, hasScroll, 0, -hasScroll, 360);
        }
        ViewCompat.postInvalidateOnAnimation(this);
        // Both flags reset here so each touch gesture is judged on its own.
        flingPending = false;
        nestedScrolled = false;
    }

    /**
     * Zero or a negative value restores the fallback to the content area's measured height.
     */
    public void setContentHeight(int height) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(height), this, 496429501193775L).isSupported) {
            return;
        }
        this.contentHeight = height;
    }

    public void setSlideDownCallback(SlideDownCallback slideDownCallback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(slideDownCallback, this, 496442386096170L).isSupported) {
            return;
        }
        this.slideDownCallback = slideDownCallback;
    }

    /**
     * isAtTop is queried during nested scrolls; onSlideProgress and onSlideFinished are called
     * from computeScroll while a slide animates.
     */
    public interface SlideDownCallback {
        boolean isAtTop();

        void onSlideFinished();

        void onSlideProgress(float progress);
    }
}
