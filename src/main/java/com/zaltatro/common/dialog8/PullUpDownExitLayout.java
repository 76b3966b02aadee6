/*
 * Hosts content in three resting positions reached by nested vertical touch scrolling: scrollY 0,
 * a middle position at minus the top height, and an exit at minus the full content-area height.
 * The split comes from defaultRatio, with the top height at (1 - ratio) of the area height and the
 * default height at ratio of it. During a drag the layout pulls down and gives the offset back the
 * same way the child scrolls. onNestedPreFling sorts a fast fling into one of three flags and may
 * consume it. onStopNestedScroll then picks a target from those flags or from the release offset
 * and starts a 360 ms Scroller animation. computeScroll plays that animation, and the callback
 * hears about progress, every scroll change and arrival at the exit.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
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

public class PullUpDownExitLayout extends KGUIRelativeLayout implements NestedScrollingParent2 {
    private NestedScrollingParentHelper nestedScrollHelper;

    private Scroller scroller;

    private SlideDownCallback slideDownCallback = null;
    private int minFlingVelocity;
    /**
     * Share of the area height kept visible at the middle position; no range is enforced, and at 1
     * the top height is 0, so the middle position equals scrollY 0.
     */
    private float defaultRatio = 0.7f;
    /**
     * True once the child consumed any vertical distance in the current gesture; it disables the
     * fling targets and is cleared in onStopNestedScroll.
     */
    private boolean nestedScrolled = false;
    /**
     * The three fling flags are set in onNestedPreFling, where at most one is set per call.
     * onStopNestedScroll reads them in the order down-near, up-near, up-far and clears them.
     */
    private boolean flingUpFar = false;
    private boolean flingDownNear = false;
    private boolean flingUpNear = false;

    private void scrollToTopPosition(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final int currY) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(currY), this, 493813866071598L).isSupported) {
            return;
        }
        // Animates from currY to minus the top height, the middle position; with an area of 1000
        // and ratio 0.7 that target is -300.
        scroller.startScroll(0, currY, 0, -getTopHeight() - currY, 360);
    }

    private void scrollToBottomExit(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final int currY) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(currY), this, 493809571104301L).isSupported) {
            return;
        }
        // Animates to minus the full area height, the only target that makes computeScroll report
        // onSlideFinished.
        scroller.startScroll(0, currY, 0, -getContentArea().getHeight() - currY, 360);
    }

    private void scrollToOrigin(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final int currY) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(currY), this, 493818161038895L).isSupported) {
            return;
        }
        // Animates back to scrollY 0.
        scroller.startScroll(0, currY, 0, -currY, 360);
    }

    private int getDefaultHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 493822456006696L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Truncates to whole pixels: a 1000 px area at ratio 0.7 gives 700.
        return (int) (getContentArea().getHeight() * defaultRatio);
    }

    private int getTopHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 493826750973993L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The complement of getDefaultHeight: 1000 px at ratio 0.7 gives 300; both are 0 until the
        // area has been measured.
        return (int) (getContentArea().getHeight() * (1f - defaultRatio));
    }

    public PullUpDownExitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpDownExitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on each frame after an invalidation, stepping the Scroller started in
     * onStopNestedScroll.
     */
    @Override
    public void computeScroll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493783801300015L).isSupported) {
            return;
        }
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int top = scroller.getCurrY();
            float origin = scroller.getStartX();
            float target = scroller.getFinalY();
            if (target < origin) {
                slideDownCallback.onSlideProgress((top - origin) / (target - origin));
            }
            scrollTo(0, top);
            // This is an exact match, which the Scroller's final value meets only when a
            // scrollToBottomExit animation reaches minus the area height; springs to 0 or to the
            // middle position never trigger it.
            if (Math.abs(top) == getContentArea().getHeight()) {
                scroller.abortAnimation();
                if (slideDownCallback != null) {
                    slideDownCallback.onSlideFinished();
                }
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * While null, getContentArea substitutes the layout itself, so its own height drives all three
     * positions.
     */
    public View contentArea;

    public View getContentArea() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 493779506332718L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        if (contentArea == null) {
            contentArea = (View) this;
        }
        return contentArea;
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493770916398124L).isSupported) {
            return;
        }
        super.onFinishInflate();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // The helper, the Scroller and the fling threshold exist only after inflation, and every
        // nested-scroll and computeScroll path relies on them.
        nestedScrollHelper = new NestedScrollingParentHelper(this);
        scroller = new Scroller(getContext());
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, @FloatRange(to = Float.MAX_VALUE) float velocityX, @FloatRange(to = Float.MAX_VALUE) float velocityY) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(target, Float.valueOf(velocityX), Float.valueOf(velocityY), this, 493839635875884L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", String.format(Locale.getDefault(), "onNestedFlying - velocityX: %f, velocityY: %f", velocityX, velocityY));
        }
        int scrollY = getScrollY();
        // Any running slide is stopped before the fling is classified against the current offset.
        scroller.abortAnimation();
        // Near means the layout rests above the middle position. Example: with a top height of
        // 300, scrollY -120 is near and -450 is not.
        boolean near = Math.abs(scrollY) < getTopHeight();
        if (near && velocityY > 0 && velocityY > minFlingVelocity) {
            flingDownNear = true;
        } else if (near && velocityY < 0 && -velocityY > minFlingVelocity) {
            flingUpNear = true;
        } else if (velocityY < 0 && -velocityY > minFlingVelocity) {
            flingUpFar = true;
        }
        // Returning true consumes the fling so the child does not run it; this happens only when a
        // flag is set and the child scrolled no content during the gesture. A flag set while
        // content was scrolled still survives until onStopNestedScroll clears it.
        return !nestedScrolled && (flingDownNear || flingUpNear || flingUpFar);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int dx, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int dy, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) @NonNull int[] consumed, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(target, Integer.valueOf(dx), Integer.valueOf(dy), consumed, Integer.valueOf(type), this, 493835340908587L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", String.format(Locale.getDefault(), "onNestedPreScroll - dx: %d, dy: %d, type: %d", dx, dy, type));
        }
        // While pulled down, the child's scroll is taken first. Example: scrollY -100 with dy 150
        // consumes only 100, landing on 0, and the child gets the remaining 50.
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
    public void onNestedScroll(@NonNull View target, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int dxConsumed, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int dyConsumed, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int dxUnConsumed, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int dyUnConsumed, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnConsumed), Integer.valueOf(dyUnConsumed), Integer.valueOf(type), this, 493831045941290L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", String.format(Locale.getDefault(), "onNestedScroll dxConsumed: %d, dyConsumed: %d, dxUnConsumed: %d, dyUnConsumed: %d, type: %d", dxConsumed, dyConsumed, dxUnConsumed, dyUnConsumed, type));
        }
        // Any distance the child scrolled marks the gesture as content scrolling, which disables
        // the fling targets in onStopNestedScroll.
        if (dyConsumed != 0) {
            nestedScrolled = true;
        }
        int hasScroll = getScrollY();
        boolean atTop = slideDownCallback.isAtTop();
        // Leftover distance moves the layout when the child is at its top and the leftover is
        // negative. It also moves the layout when the target is a NestedScrollView and scrollY
        // stays at or below 0.
        if (atTop && dyUnConsumed < 0 || target instanceof NestedScrollView && hasScroll + dyUnConsumed <= 0) {
            scrollBy(0, dyUnConsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int axes, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(child, target, Integer.valueOf(axes), Integer.valueOf(type), this, 493800981169707L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", String.format(Locale.getDefault(), "onNestedScrollAccepted - axes: %d, type: %d", axes, type));
        }
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onScrollChanged(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int l, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int t, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int oldl, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int oldt) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt), this, 493843930843181L).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change is forwarded, including those from scrollBy during a drag and from
        // scrollTo during animation.
        slideDownCallback.onScrolled(t);
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", "onScrollChanged t: " + t);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int axes, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(child, target, Integer.valueOf(axes), Integer.valueOf(type), this, 493796686202410L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", String.format(Locale.getDefault(), "startNestedScroll - axes: %d, type: %d", axes, type));
        }
        // Only vertical touch scrolls are taken; non-touch fling passes are declined.
        return (axes & SCROLL_AXIS_VERTICAL) != 0 && type == ViewCompat.TYPE_TOUCH;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(target, Integer.valueOf(type), this, 493805276137004L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", String.format(Locale.getDefault(), "onStopNestedScroll - type: %d", type));
        }
        nestedScrollHelper.onStopNestedScroll(target, type);
        int hasScroll = getScrollY();
        scroller.abortAnimation();
        // Example with a 1000 px area and ratio 0.7 (top 300, default 700): |scrollY| under 150
        // returns to 0. From 150 up to 299 it moves to -300. Above 650 it exits to -1000. Anything
        // from 300 to 650 also goes to -300. A fling flag wins over these bands only if the child
        // scrolled nothing.
        boolean scrollMax = Math.abs(hasScroll) < getTopHeight() / 2;
        boolean scrollDefault = Math.abs(hasScroll) < getTopHeight() && !scrollMax;
        boolean scrollExit = Math.abs(hasScroll) > getTopHeight() + getDefaultHeight() / 2;
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("PullUpDownExitLayout", "onStopNestedScroll scrollMax:" + scrollMax + ", scrollDefault:" + scrollDefault + ", flyingMax:" + flingDownNear + ", flyingDefault:" + flingUpNear + ", disableFling:" + nestedScrolled);
        }
        if (flingDownNear && !nestedScrolled) {
            scrollToOrigin(hasScroll);
        } else if (flingUpNear && !nestedScrolled) {
            scrollToTopPosition(hasScroll);
        } else if (flingUpFar && !nestedScrolled) {
            scrollToBottomExit(hasScroll);
        } else if (scrollMax) {
            scrollToOrigin(hasScroll);
        } else if (scrollDefault) {
            scrollToTopPosition(hasScroll);
        } else if (scrollExit) {
            scrollToBottomExit(hasScroll);
        } else if (hasScroll != 0) {
            scrollToTopPosition(hasScroll);
        }
        // Requests the first frame so computeScroll starts the chosen animation; with scrollY 0
        // and no flag, nothing was started.
        ViewCompat.postInvalidateOnAnimation(this);
        // Flags are reset so the next gesture starts unarmed.
        flingDownNear = false;
        flingUpFar = false;
        flingUpNear = false;
        nestedScrolled = false;
    }

    /**
     * Takes effect on the next height calculation; values outside 0 to 1 make one of the two
     * heights negative.
     */
    public void setDefaultRatio(@FloatRange(to = Float.MAX_VALUE) float ratio) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Float.valueOf(ratio), this, 493792391235113L).isSupported) {
            return;
        }
        this.defaultRatio = ratio;
    }

    public void setSlideDownCallback(SlideDownCallback slideDownCallback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(slideDownCallback, this, 493788096267816L).isSupported) {
            return;
        }
        this.slideDownCallback = slideDownCallback;
    }

    /**
     * isAtTop is polled during nested scrolls, onSlideProgress and onSlideFinished come from
     * computeScroll, and onScrolled comes from every scroll change.
     */
    public interface SlideDownCallback {
        boolean isAtTop();

        void onSlideFinished();

        void onSlideProgress(@FloatRange(to = Float.MAX_VALUE) float progress);

        void onScrolled(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int t);
    }
}
