/*
 * Turns a vertical LinearLayout into a scroll container whose first child is a header that can be
 * scrolled out of view. The layout measures itself taller by maxY, which is the header height
 * unless overridden, and moves its own scroll offset between minY and maxY. dispatchTouchEvent
 * follows each gesture and decides whether it is a vertical drag. If so, it scrolls this layout
 * with scrollBy, or, once the header is fully hidden (isSticked2), hands the drag to a nested
 * child through INestedChildScrollListener; on release it starts a Scroller fling that
 * computeScroll plays frame by frame, handing the rest to ScrollableHelper or the child at the
 * edges. scrollTo and scrollBy clamp every offset and store it in curY, which the other methods
 * read as the current position, while settleScroll ends a motion by optionally snapping and
 * reporting onRealStop once. Most methods first offer the call to SwordProxy and return its result
 * when it is marked supported.
 */
package com.zaltatro.common.widget.scrollayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可以滚动的LinearLayout
 * 使用方法：在需要使用的地方，Layout中包裹为ScrollableLinearLayout
 */

public class ScrollableLinearLayout extends LinearLayout {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DIRECTION {
    }

    /**
     * Offset last applied through scrollTo after clamping; it never exceeds maxY and is compared
     * with maxY, minY and the snap bounds throughout.
     */
    public int curY;
    /**
     * Drives both flings started on release and the snap animation from settleScroll;
     * computeScroll reads it each frame.
     */
    public Scroller scroller;
    /**
     * Optional nested child; every path that uses it first checks it through canNestedScrollUp or
     * canNestedScrollDown, which test for null.
     */
    INestedChildScrollListener nestedChildListener;
    /**
     * Lower and upper snap targets: settleScroll animates to one of them, and computeScroll stops
     * a downward fling at snapEndY.
     */
    int snapStartY;
    int snapEndY;
    /**
     * Log tag for most messages; setTAG replaces it.
     */
    private String tag = "ScrollableLinearLayout";
    private String logTag = "xj_Scrollable";
    /**
     * Always the first child, picked again by each onMeasure that is not disabled.
     */
    private View headView;
    /**
     * Minimum shiftY/shiftX ratio for a vertical drag; e.g. shiftX 50, shiftY 4 gives 0.08, which
     * is below 0.1, so the drag counts as horizontal.
     */
    private float directionRatio = 0.1f;
    /**
     * Cached by getChildViewPage; once set, later lookups return it without searching.
     */
    private ViewPager childPager;
    private int touchDownScrollY;
    /**
     * True from ACTION_DOWN until the first move that can be classified, so the direction is
     * decided once per gesture.
     */
    private boolean checkingDirection;
    /**
     * verticalDrag starts true on each down, so a gesture counts as vertical until shown
     * otherwise; interceptingMove is true while this layout consumes the current move, and
     * settleScroll skips snapping while it is set.
     */
    private boolean verticalDrag,
            interceptingMove = false;
    /**
     * Lower clamp for scrollTo and scrollBy; going below it needs OnCustomListener.canExceedMinY
     * to return true.
     */
    private int minY = 0;
    /**
     * Scroller y seen at the previous computeScroll frame, so currY minus lastScrollY is the
     * per-frame step; it is seeded with getScrollY whenever a fling starts.
     */
    private int lastScrollY;
    /**
     * Last y delta passed to scrollBy, forwarded to OnScrollListener as dy.
     */
    private int lastScrollDy;
    // 按下位置是否在头部范围内
    private boolean stickyFlag;
    private OnScrollListener scrollListener;
    private OnCustomListener customListener;
    private OnInterceptCallback interceptCallback;
    private IOnScrollMiddle scrollMiddleListener;
    /**
     * Measured height of the header, used as the threshold that decides stickyFlag on ACTION_DOWN.
     */
    private int headHeight;
    /**
     * When true, onMeasure keeps maxY as it is instead of taking the header's measured height.
     */
    private boolean maxYLocked = false;
    /**
     * Upper clamp and scroll range; onMeasure sets it to the header height and adds it to the
     * measured height, so a value from setMaxY lasts only until the next measure unless maxYLocked
     * is set.
     */
    private int maxY = 0;
    /**
     * Extra height added to the measured size, only in the childNestedScroll branch of onMeasure.
     */
    private int extraHeadScrollRange = 0;

    /**
     * When positive, onMeasure adds this instead of maxY to the parent's height.
     */
    private int measureY = 0;
    /**
     * When positive, dispatchDraw clips children to the area below this y.
     */
    private int drawTop;
    /**
     * Platform touch slop by default; setTouchSlop can override it.
     */
    private int touchSlop;
    // 滚动的最小值
    private int scrollSlop = 10;
    /**
     * 0 for a fling that grows the offset (finger moving up), 1 for one that shrinks it; set on
     * ACTION_UP or through dispatchDirection.
     */
    private int scrollDirection;
    /**
     * -1 means no scroll session is running; onScrollChanged stamps the time of each change.
     */
    private long lastScrollTime = -1;
    /**
     * Release speeds below minFlingVelocity settle instead of flinging; maxFlingVelocity caps the
     * velocity computed on ACTION_UP.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    // 是否可以拦截滚动
    private boolean interceptWhenScrolling = false;
    /**
     * Pixel threshold used by onInterceptTouchEvent when interceptWhenScrolling is on.
     */
    private int interceptTouchSlop = 10;
    /**
     * Obtained lazily and cleared on each ACTION_DOWN, so one instance is reused across gestures.
     */
    private VelocityTracker velocityTracker;
    /**
     * View-local coordinates of the down point and of the last handled move; settleScroll also
     * reads downY, treating 0 as no gesture seen.
     */
    private float lastX;
    private float downX;

    private float lastY;
    private float downY;
    /**
     * Set by setDisableScroll; while true, dispatchTouchEvent passes each event to the children
     * and blocks scrolling on moves.
     */
    private boolean scrollDisabled = false;
    /**
     * Recomputed at the start of every dispatchTouchEvent from scrollDisabled and shouldIntercept,
     * and cleared on ACTION_DOWN, so a value from setDisallowIntercept lasts only until the next
     * event.
     */
    private boolean interceptDisallowed;
    private boolean isHorizontalSwipe;
    // dispatchtoucheventEnabled false dispatch return super 否则拦截并处理
    private boolean dispatchEventEnabled = true;
    /**
     * Turns on forwarding to the nested child and the extra measured height.
     */
    private boolean childNestedScroll = false;
    /**
     * When true, onMeasure is the plain LinearLayout measure, and headView, maxY and headHeight
     * keep their last values.
     */
    private boolean disableMeasure = false;
    private OnScrollStateChangeListener scrollStateListener;
    private OnMotionEventListener motionEventListener;
    private Context context;
    /**
     * Reports isTop and hideUp for the gesture checks and runs smoothScrollBy when a fling is
     * handed over; dispatchTouchEvent uses it without a null check.
     */
    private ScrollableHelper scrollHelper;
    // 标记 fling 滚动是否结束, 用于判断notifyScrollStop
    private boolean realScrollStopped = true;
    // real stop 是否发送自由控制
    private boolean canNotifyRealStop = true;

    /**
     * Read by computeFlingVelocity to choose between the Scroller velocity and a distance ratio.
     */
    private int sdkVersion;

    /**
     * deltaX and deltaY are raw offsets from the down point, truncated to whole pixels and used
     * only to classify the swipe.
     */
    private float deltaX;

    private float deltaY;
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;

    // 是否是指针动作
    private boolean lastActionIsPointer = false;
    // 用于控制pointer类型的action是否启用, 默认不启用
    private boolean pointerActionEnabled = false;
    /**
     * When true, a move counts as vertical enough once shiftY passes touchSlop, whatever its ratio
     * to shiftX.
     */
    private boolean noShiftXYLimit = false;
    /**
     * While true, ACTION_MOVE is ignored entirely: no velocity sample, no scrolling and no update
     * of the last positions.
     */
    private boolean disAllowScroll = false;
    // 对齐模式
    private boolean snapEnabled = false;
    private float magnetPrecent = 0.1f;
    // 用来判断滚动结束
    private long scrollEndDelay = 100;
    // 滚动结束检查器
    private Runnable scrollEndChecker = new Runnable() {
        @Override
        public void run() {
            if (scrollStateListener != null) {
                // The session ends only after more than 100 ms without onScrollChanged; each
                // scroll restamps lastScrollTime, so the checker keeps reposting itself. Example:
                // a scroll at t=0 and a check at 100 is not over 100, so it reposts; a check at
                // 200 ends the session.
                if (System.currentTimeMillis() - lastScrollTime > 100) {
                    // Resetting to -1 lets the next onScrollChanged report a fresh onScrollStart.
                    lastScrollTime = -1;
                    scrollStateListener.onScrollEnd();
                } else {
                    // 尚未停止, 延迟后再检查一次
                    postDelayed(this, scrollEndDelay);
                }
            }
        }
    };

    /**
     * Inflation constructor; it delegates with defStyleAttr 0.
     */
    public ScrollableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Reads the platform slop and fling limits, then forces vertical orientation after super, so
     * an orientation from XML attributes is overridden.
     */
    public ScrollableLinearLayout(Context context, AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        scrollHelper = new ScrollableHelper();
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
        setOrientation(VERTICAL);
    }

    /**
     * Gives a minus b; callers use it for the remaining fling time, e.g. a duration of 800 with
     * 300 passed leaves 500 ms.
     */
    private int difference(@IntRange(from = Integer.MIN_VALUE) int a, @IntRange(from = Integer.MIN_VALUE) int b) {
        // As in most methods here, the body runs only when SwordProxy is inactive or reports no
        // supported replacement; otherwise the proxy's result is returned.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546276890838069L = SwordProxy.proxy2Arg(a, b, this, 546276890838069L);
            if (swordProxyResult546276890838069L.isSupported) {
                int i = ((Integer) swordProxyResult546276890838069L.result).intValue();
                return i;
            }

        }
        return a - b;
    }

    private boolean isDebugEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546182401556023L = SwordProxy.proxy0Arg(this, 546182401556023L);
            if (swordProxyResult546182401556023L.isSupported) {
                boolean z = ((Boolean) swordProxyResult546182401556023L.result).booleanValue();
                return z;
            }

        }
        return DebugLog.anyLogEnabled;
    }

    /**
     * Verbose logging needs both the general log switch and the extra flag.
     */
    private boolean isVerboseDebug() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546178106588726L = SwordProxy.proxy0Arg(this, 546178106588726L);
            if (swordProxyResult546178106588726L.isSupported) {
                boolean z = ((Boolean) swordProxyResult546178106588726L.result).booleanValue();
                return z;
            }

        }
        return DebugLog.anyLogEnabled && DebugLog.flag16Enabled;
    }

    /**
     * True only when a callback is set and it returns true; dispatchTouchEvent then gives the
     * event to the children and blocks scrolling for moves.
     */
    private boolean shouldIntercept() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546139451882549L = SwordProxy.proxy0Arg(this, 546139451882549L);
            if (swordProxyResult546139451882549L.isSupported) {
                boolean z = ((Boolean) swordProxyResult546139451882549L.result).booleanValue();
                return z;
            }

        }
        return interceptCallback != null && interceptCallback.canIntercept();
    }

    /**
     * stickyFlag marks a touch that lands on the header in content coordinates; e.g. y=100 with
     * scrollY=150 and a header of 300 gives 250, which is within 300, so it is true. Callers pass
     * headHeight as maxY.
     */
    private void updateSticked(@IntRange(from = Integer.MIN_VALUE) int rawY, @IntRange(from = Integer.MIN_VALUE) int maxY, @IntRange(from = Integer.MIN_VALUE) int scrollY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546272595870772L = SwordProxy.proxy3Arg(rawY, maxY, scrollY, this, 546272595870772L);
            if (swordProxyResult546272595870772L.isSupported) {
                return;
            }

        }
        stickyFlag = (rawY + scrollY) <= maxY;
    }

    /**
     * True only when nesting is on, the header is fully hidden, a listener is set, its child is
     * attached and that child can scroll in the given direction.
     */
    private boolean canNestedScrollUp(@FloatRange(from = 1.401298464324817E-45d) float directionType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546203876393012L = SwordProxy.proxy1Arg(directionType, this, 546203876393012L);
            if (swordProxyResult546203876393012L.isSupported) {
                boolean z = ((Boolean) swordProxyResult546203876393012L.result).booleanValue();
                return z;
            }

        }
        if (!childNestedScroll || !isSticked2() || nestedChildListener == null || !nestedChildListener.isChildAttached() || !nestedChildListener.canScrollChildUp(directionType)) {
            return false;
        }
        return true;
    }

    /**
     * Same test as canNestedScrollUp but without requiring the header to be fully hidden;
     * dispatchTouchEvent passes the per-event raw distance as the direction.
     */
    private boolean canNestedScrollDown(@FloatRange(from = 1.401298464324817E-45d) float directionType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546195286458418L = SwordProxy.proxy1Arg(directionType, this, 546195286458418L);
            if (swordProxyResult546195286458418L.isSupported) {
                boolean z = ((Boolean) swordProxyResult546195286458418L.result).booleanValue();
                return z;
            }

        }
        if (!childNestedScroll || nestedChildListener == null || !nestedChildListener.isChildAttached() || !nestedChildListener.canScrollChildDown(directionType)) {
            return false;
        }
        return true;
    }

    /**
     * Gives the child's isChildAtTop answer, false without a listener; during a move this layout
     * scrolls at the helper's top only while this is false.
     */
    private boolean isNestedChildScrolling() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546199581425715L = SwordProxy.proxy0Arg(this, 546199581425715L);
            if (swordProxyResult546199581425715L.isSupported) {
                boolean z = ((Boolean) swordProxyResult546199581425715L.result).booleanValue();
                return z;
            }

        }
        return (nestedChildListener != null && nestedChildListener.isChildAtTop());
    }

    /**
     * Clears pressed state and pending input and long-press callbacks in the direct children, so a
     * consumed drag does not also end as a tap or long press.
     */
    private void cancelChildTouch() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546208171360309L).isSupported) {
            dispatchSetPressed(false);
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt != null) {
                    childAt.cancelPendingInputEvents();
                    childAt.cancelLongPress();
                }
            }
        }
    }

    /**
     * From API 14 it gives the Scroller's current velocity and ignores both arguments; below that
     * it divides the distance by the remaining time.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int computeFlingVelocity(@IntRange(from = Integer.MIN_VALUE) int scrollY, @IntRange(from = Integer.MIN_VALUE) int startY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546212466327606L = SwordProxy.proxy2Arg(scrollY, startY, this, 546212466327606L);
            if (swordProxyResult546212466327606L.isSupported) {
                int i = ((Integer) swordProxyResult546212466327606L.result).intValue();
                return i;
            }

        }
        if (scroller == null) {
            return 0;
        }
        if (sdkVersion >= 14) {
            return (int) scroller.getCurrVelocity();
        }
        return scrollY / startY;
    }

    private void resetVelocityTracker() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546259710968881L = SwordProxy.proxy0Arg(this, 546259710968881L);
            if (swordProxyResult546259710968881L.isSupported) {
                return;
            }

        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Written on pointer down/up, cleared on ACTION_DOWN and after one skipped move.
     */
    private void setLastActionIsPointer(boolean actionIsPointer) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546337020381235L = SwordProxy.proxy1Arg(actionIsPointer, this, 546337020381235L);
            if (swordProxyResult546337020381235L.isSupported) {
                return;
            }

        }
        lastActionIsPointer = actionIsPointer;
    }

    /**
     * Moves can arrive without this gesture's ACTION_DOWN having created the tracker, so it is
     * obtained here when missing.
     */
    private void ensureVelocityTracker() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546264005936178L = SwordProxy.proxy0Arg(this, 546264005936178L);
            if (swordProxyResult546264005936178L.isSupported) {
                return;
            }

        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * True right after a second finger goes down or up, when that handling is enabled; the next
     * qualifying move then skips its scroll step and clears the flag.
     */
    private boolean isPointerActionEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546341315348532L = SwordProxy.proxy0Arg(this, 546341315348532L);
            if (swordProxyResult546341315348532L.isSupported) {
                boolean z = ((Boolean) swordProxyResult546341315348532L.result).booleanValue();
                return z;
            }

        }
        return lastActionIsPointer && pointerActionEnabled;
    }

    @Override
    public void computeScroll() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546225351230001L = SwordProxy.proxy0Arg(this, 546225351230001L);
            if (swordProxyResult546225351230001L.isSupported) {
                return;
            }

        }
        try {
            // When the Scroller has finished, settleScroll may snap or report the stop; this runs
            // on each idle computeScroll, which is why settleScroll reports only once per scroll.
            if (!scroller.computeScrollOffset()) {
                settleScroll();
                return;
            }
            final int currY = scroller.getCurrY();
            if (isDebugEnabled()) {
                DebugLog.logDebugPair(logTag, "computeScroll: mDirection " + scrollDirection + " currY " + currY);
            }
            // Direction 1: the offset is shrinking and the header is coming back into view.
            if (scrollDirection != 0) {
                // This layout moves only while the helper reports its content at the top;
                // otherwise the rest of the fling is handed to the helper below.
                if (scrollHelper.isTop()) {
                    // Stops the child's own fling so the child and this layout do not both move.
                    if (canNestedScrollUp(-1.0f)) {
                        nestedChildListener.stopChildFling();
                    }
                    // Per-frame step; e.g. lastScrollY 400 and currY 370 give -30, so the target
                    // is the current offset minus 30.
                    int deltaY = currY - lastScrollY;
                    int toY = getScrollY() + deltaY;

                    // With snapping, the Scroller's absolute y is used, and a fling crossing
                    // snapEndY from above stops on it; e.g. curY 500, snapEndY 300 and toY 280 end
                    // at 300.
                    if (isSnapEnabled()) {
                        toY = scroller.getCurrY();
                        if (curY > snapEndY && toY < snapEndY) {
                            scroller.forceFinished(true);
                            toY = snapEndY;
                        }
                    }

                    // One-element out array required by canExceedMinY2.
                    float[] realScrollSpeed = {1.0f};
                    boolean exceedMinY = canExceedMinY2(toY, minY, deltaY, realScrollSpeed);
                    // Even when the listener allows going below minY, a fling coming down from a
                    // positive offset stops exactly at minY rather than overshooting.
                    if (exceedMinY && toY < minY && curY > 0) {
                        scroller.forceFinished(true);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(tag, "computeScroll() canExceedMinY -- toY: " + minY);
                        }
                        toY = minY;
                    }
                    scrollTo(0, toY);

                    // 滚动到顶后立即停止回弹动画
                    if (curY <= minY && scroller.getFinalY() < minY && !exceedMinY) {
                        scroller.forceFinished(true);
                        return;
                    }
//          fling down
                } else if (curY == 0) {
                    int dy = scroller.getFinalY() - currY;
                    int duration = difference(scroller.getDuration(), scroller.timePassed());
                    scrollHelper.smoothScrollBy(-computeFlingVelocity(dy, duration), dy, duration);
                    scroller.forceFinished(true);
                    return;
                }

                // Requests another frame so computeScroll runs again.
                invalidate();
            } else {
//      fling up
                if (isSticked2()) {
//          nested scroll up
                    if (canNestedScrollUp(1.0f)) {
                        // The child starts its fling first, and the remainder is handed to the
                        // helper 20 ms later, measured from the y saved here; the Scroller is read
                        // again when the runnable runs.
                        nestedChildListener.startChildFling();
                        final int finalCurrY = currY;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int dy = scroller.getFinalY() - finalCurrY;
                                int duration = difference(scroller.getDuration(), scroller.timePassed());
                                scrollHelper.smoothScrollBy(computeFlingVelocity(dy, duration), dy, duration);
                                scroller.forceFinished(true);
                            }
                        }, 20);
                        return;
                    }
                    final int dy = scroller.getFinalY() - currY;
                    int duration = difference(scroller.getDuration(), scroller.timePassed());
                    scrollHelper.smoothScrollBy(computeFlingVelocity(dy, duration), dy, duration);
                    scroller.forceFinished(true);
                    return;
                }
                // When the Scroller's y equals curY, one extra pixel is requested so the target
                // differs from the current offset; scrollTo still clamps it to maxY.
                if (currY == curY) {
                    scrollTo(0, currY + 1);
                } else {
                    scrollTo(0, currY);
                }
            }
            // Baseline for the next frame's step in the direction-1 branch.
            lastScrollY = currY;
        } catch (Exception e) {
            // Any exception ends this frame without rethrowing and leaves lastScrollY unchanged.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "computeScroll exception");
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546367085152818L = SwordProxy.proxy1Arg(canvas, this, 546367085152818L);
            if (swordProxyResult546367085152818L.isSupported) {
                return;
            }

        }
        int status = 0;
        // Save and restore keep the clip confined to the children's drawing, limited to the band
        // from drawTop to the view's height.
        if (drawTop > 0) {
            status = canvas.save();
            canvas.clipRect(0, drawTop, getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
        if (drawTop > 0) {
            canvas.restoreToCount(status);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546190991491121L = SwordProxy.proxy1Arg(ev, this, 546190991491121L);
            if (swordProxyResult546190991491121L.isSupported) {
                return ((Boolean) swordProxyResult546190991491121L.result).booleanValue();
            }

        }
        // With dispatch disabled, only the standard dispatch runs and none of the gesture tracking
        // below happens.
        if (!dispatchEventEnabled) {
            if (isVerboseDebug()) {
                DebugLog.logErrorPair(tag, "dispatchEventEnable: " + dispatchEventEnabled);
            }
            return super.dispatchTouchEvent(ev);
        }
        // The children receive the event here, and the flag keeps the move branch from scrolling;
        // the tracking below still runs for this event.
        if (scrollDisabled || shouldIntercept()) {
            interceptDisallowed = true;
            super.dispatchTouchEvent(ev);
        } else {
            interceptDisallowed = false;
        }
        if (isVerboseDebug()) {
            DebugLog.logErrorPair(tag, "dispatchTouchEvent false");
        }
        final float x = ev.getX();
        final float y = ev.getY();
        // Shifts are measured from the down point, not from the previous event.
        final int shiftX = (int) Math.abs(x - downX);
        final int shiftY = (int) Math.abs(y - downY);

        // The listener sees every event before this layout acts on it.
        if (motionEventListener != null) {
            motionEventListener.onMotionEvent(ev);
        }
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                setLastActionIsPointer(true);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // A new gesture marks the scroll as not yet stopped and blocks onRealStop until
                // release, so settleScroll cannot report a stop in the middle of a drag.
                realScrollStopped = false;
                canNotifyRealStop = false;
                setLastActionIsPointer(false);
                interceptDisallowed = false;
                isHorizontalSwipe = false;
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                checkingDirection = true;
                verticalDrag = true;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                interceptingMove = false;
                touchDownScrollY = getScrollY();
                // stickyFlag is decided once per gesture against the header height.
                updateSticked((int) y, headHeight, getScrollY());
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                // Touching stops any running fling so the finger takes over.
                scroller.forceFinished(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are ignored while interception is disallowed or scrolling is blocked, and
                // the last positions are then not updated either.
                if (!interceptDisallowed && !disAllowScroll) {
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
//          鉴别开始滑动的方向，设置标志flag2的值，false为水平，true为垂直
//          在滑动过程中处于检测状态，按下时重置检测状态为true
                    final float deltaY = lastY - y;
                    if (checkingDirection) {

                        // Example: shiftX 40 over a slop of 16 with shiftY 3 gives 0.075, which is
                        // horizontal; shiftY 20 with shiftX 0 divides to Infinity, which is above
                        // 0.1, so it is vertical.
                        if (shiftX > touchSlop && shiftY * 1.0 / shiftX < directionRatio) {
//            如果x偏移量过大，说明是水平滑动，flag2设置为false
                            checkingDirection = false;
                            verticalDrag = false;
                        } else if (shiftY > touchSlop && shiftY * 1.0 / shiftX > directionRatio) {
//            如果y偏移量大一些，说明是垂直滑动
                            checkingDirection = false;
                            verticalDrag = true;
                        }
                    }
                    // Evaluated on every move, unlike the one-time direction check; with shiftX 0
                    // the ratio is Infinity, so only the slop matters.
                    final boolean limitShiftXY = noShiftXYLimit ? shiftY > touchSlop :
                            (shiftY > touchSlop && shiftY * 1.0 / shiftX > 0.1);

                    if (isVerboseDebug()) {
                        if (!limitShiftXY) {
                            DebugLog.logErrorPair(tag, "shiftY: " + shiftY);
                            DebugLog.logErrorPair(tag, "shiftX: " + shiftX);
                            DebugLog.logErrorPair(tag, "mTouchSlop: " + touchSlop);
                        }
                        DebugLog.logErrorPair(tag, "flag2: " + verticalDrag);
                        DebugLog.logErrorPair(tag, "limitShiftXY: " + limitShiftXY);
                        DebugLog.logErrorPair(tag, "!isSticked(): " + !isSticked2() + " mCurY: " + curY + " mMaxY: " + maxY);
                        DebugLog.logErrorPair(tag, "mHelper.isTop(): " + scrollHelper.isTop());
                    }
                    // Per-event distance in raw screen coordinates, positive when the finger moves
                    // up; it is the amount handed to the nested child.
                    float moveDistanceY2 = lastRawY - ev.getRawY();
                    // This layout consumes the move when the drag is vertical, past the slop and
                    // the helper is not hidden upward, and either the header is still partly
                    // visible, or the helper is at the top while the child is not, or the child
                    // can take the distance.
                    interceptingMove = verticalDrag && limitShiftXY
                            && !scrollHelper.hideUp()
                            && (!isSticked2()
                            || (scrollHelper.isTop() && !isNestedChildScrolling())
                            || canNestedScrollDown(moveDistanceY2));

                    if (isVerboseDebug()) {
                        DebugLog.logErrorPair(logTag, "!isSticked(): " + !isSticked2() + " mCurY: " + curY + " mMaxY: " + maxY);
                        DebugLog.logErrorPair(logTag, "mHelper.isTop(): " + scrollHelper.isTop());
                    }
                    if (verticalDrag && limitShiftXY && !scrollHelper.hideUp() && (!isSticked2() || (scrollHelper.isTop() &&
                            !isNestedChildScrolling()) || canNestedScrollDown(moveDistanceY2))) {
                        if (isDebugEnabled()) {
                            DebugLog.logDebugPair(logTag, "dispatchTouchEvent: requestDisallowInterceptTouchEvent moveDistanceY2 " + moveDistanceY2);
                        }
                        // Asks the ViewPager not to intercept, so horizontal paging cannot take
                        // over a vertical drag.
                        if (childPager != null) {
                            DebugLog.logDebugPair(logTag, "dispatchTouchEvent: requestDisallowInterceptTouchEvent true");
                            childPager.requestDisallowInterceptTouchEvent(true);
                        }
                        if (isPointerActionEnabled()) {
                            setLastActionIsPointer(false);
                        } else {
                            if (isVerboseDebug()) {
                                if (!isSticked2()) {
                                    DebugLog.logDebugPair(logTag, "dispatchTouchEvent: requestDisallowInterceptTouchEvent mCurY "
                                            + curY + " maxY" + maxY);
                                } else {
                                    DebugLog.logDebugPair(logTag, "dispatchTouchEvent: requestDisallowInterceptTouchEvent isSticked " + isSticked2() + " moveDistanceY2 " + moveDistanceY2);
                                }
                            }
                            // With the header hidden and the child able to scroll, the drag moves
                            // the child; otherwise it moves this layout. Adding 0.5 then casting
                            // rounds 2.6 to 3 but -2.6 to -2, because the cast cuts toward zero.
                            if (isSticked2() && canNestedScrollDown(moveDistanceY2)) {
                                if (isVerboseDebug()) {
                                    DebugLog.logDebugPair(logTag, "dispatchTouchEvent: isTop  deltaY " + deltaY + " moveDistanceY2 " + moveDistanceY2);
                                }
                                nestedChildListener.scrollChildBy((int) (moveDistanceY2 + 0.5));
                            } else {
                                scrollBy(0, (int) (deltaY + 0.5));
                            }
                            // After a consumed move, the children's press and long press are
                            // cancelled.
                            cancelChildTouch();
                        }
                    }
                    // The last positions are updated only on moves that got this far.
                    lastX = x;
                    lastY = y;
                    lastRawX = ev.getRawX();
                    lastRawY = ev.getRawY();
                    deltaX = (int) (lastRawX - downRawX);
                    this.deltaY = (int) (lastRawY - downRawY);
//          判断滑动方向
                    if (Math.abs(this.deltaY) > scrollSlop && (Math.abs(this.deltaY)
                            * (double) 0.1 > Math.abs(deltaX))) {
                        isHorizontalSwipe = false;
                    } else {
                        isHorizontalSwipe = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Release allows settleScroll to report onRealStop from here on.
                canNotifyRealStop = true;
                interceptingMove = false;
                if (isVerboseDebug()) {
                    DebugLog.logDebugPair(logTag, "dispatchTouchEvent: up");
                }
                // A fling is tried only after a clear vertical drag past the slop, with the offset
                // above touchSlop and, when snapping, at or above snapEndY; anything else settles
                // straight away.
                if (!(verticalDrag && shiftY > shiftX && shiftY > touchSlop
                        && getScrollY() > touchSlop && (!isSnapEnabled() || curY >= snapEndY))) {
                    settleScroll();
                    break;
                }
                if (scrollListener != null) {
                    // Receives the offset, maxY and the last scrollBy delta.
                    scrollListener.onAction(ev, getScrollY(), maxY, lastScrollDy);
                }
                // Pixels per second, capped at maxFlingVelocity and negated so positive means the
                // offset should grow.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float yVelocity = -velocityTracker.getYVelocity();
                if (isVerboseDebug()) {
                    DebugLog.logDebugPair(logTag, "dispatchTouchEvent: up 1");
                }
                if (Math.abs(yVelocity) > minFlingVelocity) {
                    scrollDirection = yVelocity > 0 ? 0 : 1;
                    // The header is already hidden and the fling would go further, so it runs only
                    // when the child can take it, since computeScroll then hands it over;
                    // otherwise it settles.
                    if (scrollDirection == 0 && isSticked2()) {
                        if (isVerboseDebug()) {
                            DebugLog.logDebugPair(logTag, "dispatchTouchEvent: up 2");
                        }
                        if (canNestedScrollUp(1.0f)) {
                            if (isVerboseDebug()) {
                                DebugLog.logDebugPair(logTag, "dispatchTouchEvent: up 4");
                            }
                            // The fling has no bounds; scrollTo clamps each frame.
                            // computeScrollOffset takes the first step, and lastScrollY gives the
                            // baseline for per-frame steps.
                            scroller.fling(0, getScrollY(), 0, (int) yVelocity,
                                    0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            lastScrollY = getScrollY();
                            invalidate();
                        } else {
                            settleScroll();
                        }

                    } else if (canExceedMinY2(0, minY, 0, new float[1]) && curY < minY) {
                        if (isVerboseDebug()) {
                            DebugLog.logDebugPair(logTag, "dispatchTouchEvent: up 3");
                        }
                        settleScroll();
                    } else {
                        if (isVerboseDebug()) {
                            DebugLog.logDebugPair(logTag, "dispatchTouchEvent: up fling");
                        }
                        scroller.fling(0, getScrollY(), 0, (int) yVelocity,
                                0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        scroller.computeScrollOffset();
                        lastScrollY = getScrollY();
                        invalidate();
                    }
                } else {
                    settleScroll();
                }

                // When the touch began on the header or the header is not fully hidden, children
                // get CANCEL instead of UP so the drag does not become a click; the original
                // action is restored afterwards.
                if (stickyFlag || (!isSticked2())) {
                    int action = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    boolean isSuper = super.dispatchTouchEvent(ev);
                    ev.setAction(action);
                    return isSuper;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (isDebugEnabled()) {
                    DebugLog.logDebugPair(logTag, "dispatchTouchEvent: up cancel");
                }
                interceptingMove = false;
                settleScroll();
                // A vertical drag that began on the header and moved past the slop forwards the
                // cancel and returns the children's result.
                if (verticalDrag && stickyFlag && (shiftX > touchSlop || shiftY > touchSlop)) {
                    int action = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    boolean isSuper = super.dispatchTouchEvent(ev);
                    ev.setAction(action);
                    return isSuper;
                }
                break;
            }
        }
        // Other events go to the children normally; exceptions from them are swallowed, and true
        // is returned so this layout keeps receiving the gesture.
        try {
            super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Returns the cached pager, or searches for it: the last ViewPager among the direct children
     * wins, then R.id.swipe_viewpage anywhere in the subtree. The header is also made clickable
     * here.
     */
    public ViewPager getChildViewPage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546160926719538L = SwordProxy.proxy0Arg(this, 546160926719538L);
            if (swordProxyResult546160926719538L.isSupported) {
                return (ViewPager) swordProxyResult546160926719538L.result;
            }

        }
        if (childPager != null) {
            return childPager;
        }
        if (headView != null && !headView.isClickable()) {
            headView.setClickable(true);
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null && childAt instanceof ViewPager) {
                childPager = (ViewPager) childAt;
            }
        }
        View viewById;
        if (childPager == null && (viewById = findViewById(R.id.swipe_viewpage)) != null && (viewById instanceof ViewPager)) {
            childPager = (ViewPager) viewById;
        }
        return childPager;
    }

    public int getCurY() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546298365675058L = SwordProxy.proxy0Arg(this, 546298365675058L);
            if (swordProxyResult546298365675058L.isSupported) {
                return ((Integer) swordProxyResult546298365675058L.result).intValue();
            }

        }
        return this.curY;
    }

    public int getHeadHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546358495218224L = SwordProxy.proxy0Arg(this, 546358495218224L);
            if (swordProxyResult546358495218224L.isSupported) {
                return ((Integer) swordProxyResult546358495218224L.result).intValue();
            }

        }
        return this.headHeight;
    }

    public ScrollableHelper getHelper() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546143746849846L = SwordProxy.proxy0Arg(this, 546143746849846L);
            if (swordProxyResult546143746849846L.isSupported) {
                return (ScrollableHelper) swordProxyResult546143746849846L.result;
            }

        }
        return scrollHelper;
    }

    public float getMagnetPrecent() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546384265022006L = SwordProxy.proxy0Arg(this, 546384265022006L);
            if (swordProxyResult546384265022006L.isSupported) {
                return ((Float) swordProxyResult546384265022006L.result).floatValue();
            }

        }
        return magnetPrecent;
    }

    public int getMaxY() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546294070707761L = SwordProxy.proxy0Arg(this, 546294070707761L);
            if (swordProxyResult546294070707761L.isSupported) {
                return ((Integer) swordProxyResult546294070707761L.result).intValue();
            }

        }
        return this.maxY;
    }

    public OnScrollListener getOnScrollListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546109387110966L = SwordProxy.proxy0Arg(this, 546109387110966L);
            if (swordProxyResult546109387110966L.isSupported) {
                return (OnScrollListener) swordProxyResult546109387110966L.result;
            }

        }
        return this.scrollListener;
    }

    /**
     * The first argument is the candidate offset and the second the bound, as the callers pass
     * them. The speed factor is copied out only when the listener allows going past minY;
     * otherwise realScrollSpeed is left untouched.
     */
    public boolean canExceedMinY2(@IntRange(from = Integer.MIN_VALUE) int fromY, @IntRange(from = Integer.MIN_VALUE) int toY, @IntRange(from = Integer.MIN_VALUE) int deltaY, @FloatRange(from = 1.401298464324817E-45d) float[] realScrollSpeed) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546251121033783L = SwordProxy.proxy4Arg(fromY, toY, deltaY, realScrollSpeed, this, 546251121033783L);
            if (swordProxyResult546251121033783L.isSupported) {
                return ((Boolean) swordProxyResult546251121033783L.result).booleanValue();
            }

        }
        boolean exceedMinY = false;
        // 判断是否可再滚动 且得到放大系数
        float[] out = {1.f};
        if (customListener != null && customListener.canExceedMinY(fromY, toY, deltaY, out)) {
            realScrollSpeed[0] = out[0];
            exceedMinY = true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "canExceedMinY() toY: " + fromY + ", minY: " + toY + ", deltaY: "
                    + deltaY + ", exceedMinY: " + exceedMinY + ", realScrollSpeed[0]: " + out[0]);
        }
        return exceedMinY;
    }

    @Override
    public void onFinishInflate() {
        // Looks up the ViewPager once the children exist, before the superclass finishes
        // inflation.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546156631752241L).isSupported) {
            getChildViewPage();
            super.onFinishInflate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546173811621429L = SwordProxy.proxy1Arg(ev, this, 546173811621429L);
            if (swordProxyResult546173811621429L.isSupported) {
                return ((Boolean) swordProxyResult546173811621429L.result).booleanValue();
            }

        }
        // When enabled, steals a move that is more than interceptTouchSlop from the down point
        // vertically and less than that horizontally; e.g. with slop 10, dy 15 and dx 4 intercept.
        // The action is compared unmasked.
        if (interceptWhenScrolling && ev.getAction() == MotionEvent.ACTION_MOVE &&
                Math.abs(downY - ev.getY()) > interceptTouchSlop
                && Math.abs(downX - ev.getX()) < interceptTouchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean z, @IntRange(from = Integer.MIN_VALUE) int l, @IntRange(from = Integer.MIN_VALUE) int l2, @IntRange(from = Integer.MIN_VALUE) int i2, @IntRange(from = Integer.MIN_VALUE) int i3) {
        try {
            // IllegalArgumentException from laying out the children is swallowed; the pager lookup
            // runs afterwards either way.
            super.onLayout(z, l, l2, i2, i3);
        } catch (IllegalArgumentException e) {
        }
        getChildViewPage();
    }

    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE) int heightMeasureSpec) {
        // The plain measure leaves headView, maxY and headHeight as they were.
        if (disableMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        headView = getChildAt(0);
        if (headView != null) {
            // A parent height spec of 0 is UNSPECIFIED with size 0, so the header is measured at
            // its natural height.
            measureChildWithMargins(headView, widthMeasureSpec, 0, 0, 0);
            if (!maxYLocked) {
                // 是否需要根据实际高度计算最大可滚动高度
                maxY = headView.getMeasuredHeight();
            }
            headHeight = headView.getMeasuredHeight();
        }
        if (isDebugEnabled()) {
            DebugLog.logDebugFormat(tag,
                    "onMeasure: [measureY %s, maxY %s, extraHeadScrollRange %s]",
                    measureY, maxY, extraHeadScrollRange);
        }
        // Measured height is the parent's size plus the scroll range, so after scrolling the
        // header away the rest still fills the view; e.g. 1920 plus a 600 header gives 2520.
        // measureY wins over the nested case, which wins over plain maxY.
        if (measureY > 0) {
            int specH = MeasureSpec.getSize(heightMeasureSpec) + measureY;
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(specH, MeasureSpec.EXACTLY));
        } else if (childNestedScroll) {
            // 是否允许子嵌套滚动 若允许则额外增加一个可滚动区域
            int specH = MeasureSpec.getSize(heightMeasureSpec)
                    + maxY + extraHeadScrollRange;
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(specH, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                            MeasureSpec.getSize(heightMeasureSpec) + maxY,
                            MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onScrollChanged(@IntRange(from = Integer.MIN_VALUE) int l, @IntRange(from = Integer.MIN_VALUE) int t,
                                   @IntRange(from = Integer.MIN_VALUE) int oldl, @IntRange(from = Integer.MIN_VALUE) int oldt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546414329793589L = SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 546414329793589L);
            if (swordProxyResult546414329793589L.isSupported) {
                return;
            }

        }
        // The first change after an idle period reports onScrollStart and starts the end checker;
        // later changes only restamp the time.
        super.onScrollChanged(l, t, oldl, oldt);

        // 滚动状态变化的监听
        if (scrollStateListener != null) {
            if (lastScrollTime == -1) {
                // 之前没有检测则立即回调
                scrollStateListener.onScrollStart();
                postDelayed(scrollEndChecker, scrollEndDelay);
            }
            lastScrollTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546405739858995L = SwordProxy.proxy1Arg(ev, this, 546405739858995L);
            if (swordProxyResult546405739858995L.isSupported) {
                return ((Boolean) swordProxyResult546405739858995L.result).booleanValue();
            }

        }
        // Passes through to LinearLayout; scrolling is handled in dispatchTouchEvent, not here.
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollBy(@IntRange(from = Integer.MIN_VALUE) int x, @IntRange(from = Integer.MIN_VALUE) int y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546229646197298L = SwordProxy.proxy2Arg(x, y, this, 546229646197298L);
            if (swordProxyResult546229646197298L.isSupported) {
                return;
            }

        }
        // Above maxY the target is clamped; below minY, with permission, the step is divided by
        // the listener's factor, e.g. -30 with factor 3 moves -10, and a step that rounds to 0
        // still moves 1 px in its sign. super.scrollBy goes through scrollTo, which clamps again.
        lastScrollDy = y;
        int curY = getScrollY();
        int toY = curY + y;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag,
                    "scrollBy() x: " + x + ", y: " + y + ", scrollY: "
                            + curY + ", toY: " + toY + ", maxY: " + maxY + ", minY: " + minY);
        }
        if (toY >= maxY) {
            toY = maxY;
        } else if (toY <= minY) {
            // 判断是否可再滚动 且得到放大系数
            float[] realScrollSpeed = {1.f};
            boolean exceedMinY = canExceedMinY2(toY, minY, y, realScrollSpeed);
            if (exceedMinY) {
                int scrolly;
                float res = realScrollSpeed[0];
                scrolly = (int) (y / res);
                if (scrolly == 0) {
                    if (y > 0) {
                        scrolly = 1;
                    } else if (y < 0) {
                        scrolly = -1;
                    }
                }
                toY = curY + scrolly;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "scrollBy() canExceedMinY -- toY: " + toY);
                }
            } else {
                toY = minY;
            }
        }
        super.scrollBy(x, toY - curY);
    }

    @Override
    public void scrollTo(@IntRange(from = Integer.MIN_VALUE) int x, @IntRange(from = Integer.MIN_VALUE) int y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546233941164595L = SwordProxy.proxy2Arg(x, y, this, 546233941164595L);
            if (swordProxyResult546233941164595L.isSupported) {
                return;
            }

        }
        // Any offset change marks the scroll as not yet stopped, so the next settleScroll after
        // release can report onRealStop.
        realScrollStopped = false;
        // 滚动超过界限保持界限；
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "scrollTo() x: " + x + ", y: " + y + ", mCurY: " + curY + ", maxY: " + maxY + ", minY: " + minY);
        }
        // Example: with maxY 600, a request for 650 lands at 600. Below minY, the absolute y is
        // passed as the delta too.
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            float[] realScrollSpeed = {1.f};
            boolean exceedMinY = canExceedMinY2(y, minY, y, realScrollSpeed);
            if (exceedMinY) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "scrollTo() canExceedMinY: " + true);
                }
            } else {
                y = minY;
            }
        }
        curY = y;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "scrollTo2() x: " + x + ", y: " + y + ", mCurY: "
                    + curY + ", maxY: " + maxY + ", minY: " + minY);
        }
        // The listener hears the clamped offset before the view actually moves.
        if (scrollListener != null) {
            scrollListener.onScroll(curY, maxY, lastScrollDy);
        }
        super.scrollTo(x, curY);
    }

    public void setChildCanNestedScroll(boolean canNestedScroll) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546113682078263L = SwordProxy.proxy1Arg(canNestedScroll, this, 546113682078263L);
            if (swordProxyResult546113682078263L.isSupported) {
                return;
            }

        }
        // Read at once by the nested checks, and by onMeasure at the next measure pass.
        this.childNestedScroll = canNestedScroll;
    }

    public void setDealAcitonNoShiftXYLimit(boolean noShiftXYLimit) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546349905283126L = SwordProxy.proxy1Arg(noShiftXYLimit, this, 546349905283126L);
            if (swordProxyResult546349905283126L.isSupported) {
                return;
            }

        }
        this.noShiftXYLimit = noShiftXYLimit;
    }

    public void setDealAcitonPointer(boolean pointerActionEnabled) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546345610315829L = SwordProxy.proxy1Arg(pointerActionEnabled, this, 546345610315829L);
            if (swordProxyResult546345610315829L.isSupported) {
                return;
            }

        }
        // Enables the one-move skip after a second finger goes down or up.
        this.pointerActionEnabled = pointerActionEnabled;
    }

    public void setDisAllowScroll(boolean disAllowScroll) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546354200250423L = SwordProxy.proxy1Arg(disAllowScroll, this, 546354200250423L);
            if (swordProxyResult546354200250423L.isSupported) {
                return;
            }

        }
        this.disAllowScroll = disAllowScroll;
    }

    public void setDisableMeasure(boolean disableMeasure) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546152336784944L = SwordProxy.proxy1Arg(disableMeasure, this, 546152336784944L);
            if (swordProxyResult546152336784944L.isSupported) {
                return;
            }

        }
        // While true, the extra height is not added and the header is not measured again.
        this.disableMeasure = disableMeasure;
    }

    public void setDisableScroll(boolean disableScroll) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546087912274481L = SwordProxy.proxy1Arg(disableScroll, this, 546087912274481L);
            if (swordProxyResult546087912274481L.isSupported) {
                return;
            }

        }
        scrollDisabled = disableScroll;
        if (isDebugEnabled()) {
            DebugLog.logDebugPair(tag, "disableScroll: " + disableScroll);
        }
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546332725413938L = SwordProxy.proxy1Arg(disallowIntercept, this, 546332725413938L);
            if (swordProxyResult546332725413938L.isSupported) {
                return;
            }

        }
        // Overwritten by the next dispatchTouchEvent, which recomputes it for each event.
        this.interceptDisallowed = disallowIntercept;
    }

    public void setDispatchEventEnable(boolean enable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546079322339383L = SwordProxy.proxy1Arg(enable, this, 546079322339383L);
            if (swordProxyResult546079322339383L.isSupported) {
                return;
            }

        }
        this.dispatchEventEnabled = enable;
        if (isVerboseDebug()) {
            DebugLog.logErrorPair(tag, "dispatchEventEnable : " + enable);
        }
    }

    public void setDrawTop(@IntRange(from = Integer.MIN_VALUE) int top) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546362790185521L = SwordProxy.proxy1Arg(top, this, 546362790185521L);
            if (swordProxyResult546362790185521L.isSupported) {
                return;
            }

        }
        this.drawTop = top;
    }

    public void setExtraHeadScrollRange(@IntRange(from = Integer.MIN_VALUE) int exRange) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546302660642355L = SwordProxy.proxy1Arg(exRange, this, 546302660642355L);
            if (swordProxyResult546302660642355L.isSupported) {
                return;
            }

        }
        // Only used when childNestedScroll is on and measureY is not positive.
        this.extraHeadScrollRange = exRange;
    }

    public void setHelper(ScrollableHelper scrollableHelper) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546148041817143L = SwordProxy.proxy1Arg(scrollableHelper, this, 546148041817143L);
            if (swordProxyResult546148041817143L.isSupported) {
                return;
            }

        }
        // Must not be null: dispatchTouchEvent dereferences it on every handled move.
        this.scrollHelper = scrollableHelper;
    }

    public void setIOnScrollMiddle(IOnScrollMiddle scrollMiddleListener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546130861947955L = SwordProxy.proxy1Arg(scrollMiddleListener, this, 546130861947955L);
            if (swordProxyResult546130861947955L.isSupported) {
                return;
            }

        }
        this.scrollMiddleListener = scrollMiddleListener;
    }

    public void setInterceptTouchSlop(@IntRange(from = Integer.MIN_VALUE) int offset) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546169516654132L = SwordProxy.proxy1Arg(offset, this, 546169516654132L);
            if (swordProxyResult546169516654132L.isSupported) {
                return;
            }

        }
        // Distance in pixels used by onInterceptTouchEvent for both axes.
        this.interceptTouchSlop = offset;
    }

    public void setInterceptWhenScrolling(boolean intercept) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546165221686835L = SwordProxy.proxy1Arg(intercept, this, 546165221686835L);
            if (swordProxyResult546165221686835L.isSupported) {
                return;
            }

        }
        this.interceptWhenScrolling = intercept;
    }

    public void setMaxY(@IntRange(from = Integer.MIN_VALUE) int maxY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546306955609652L = SwordProxy.proxy1Arg(maxY, this, 546306955609652L);
            if (swordProxyResult546306955609652L.isSupported) {
                return;
            }

        }
        // onMeasure replaces this with the header height unless maxYLocked is set.
        this.maxY = maxY;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "setMaxY: [maxY]" + maxY);
        }
    }

    public void setMeasureY(@IntRange(from = Integer.MIN_VALUE) int measureY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546315545544246L = SwordProxy.proxy1Arg(measureY, this, 546315545544246L);
            if (swordProxyResult546315545544246L.isSupported) {
                return;
            }

        }
        // A positive value replaces maxY as the extra measured height at the next measure pass.
        this.measureY = measureY;
    }

    public void setOnCustomListener(OnCustomListener transformView) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546122272013361L = SwordProxy.proxy1Arg(transformView, this, 546122272013361L);
            if (swordProxyResult546122272013361L.isSupported) {
                return;
            }

        }
        // Decides whether offsets may go below minY, and with what divisor, and receives
        // onRealStop; with null, both are off.
        this.customListener = transformView;
    }

    public void setOnInterceptCallback(OnInterceptCallback callback) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546126566980658L = SwordProxy.proxy1Arg(callback, this, 546126566980658L);
            if (swordProxyResult546126566980658L.isSupported) {
                return;
            }

        }
        // A callback that answers true makes each event go to the children first and blocks
        // scrolling on moves.
        this.interceptCallback = callback;
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546100797176372L = SwordProxy.proxy1Arg(listener, this, 546100797176372L);
            if (swordProxyResult546100797176372L.isSupported) {
                return;
            }

        }
        this.motionEventListener = listener;
    }

    public void setOnScrollChildContainer(INestedChildScrollListener container) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546117977046064L = SwordProxy.proxy1Arg(container, this, 546117977046064L);
            if (swordProxyResult546117977046064L.isSupported) {
                return;
            }

        }
        this.nestedChildListener = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546105092143669L = SwordProxy.proxy1Arg(listener, this, 546105092143669L);
            if (swordProxyResult546105092143669L.isSupported) {
                return;
            }

        }
        this.scrollListener = listener;
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546410034826292L = SwordProxy.proxy1Arg(listener, this, 546410034826292L);
            if (swordProxyResult546410034826292L.isSupported) {
                return;
            }

        }
        this.scrollStateListener = listener;
    }

    public void setScrollMinY(@IntRange(from = Integer.MIN_VALUE) int minOffset) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546319840511543L = SwordProxy.proxy1Arg(minOffset, this, 546319840511543L);
            if (swordProxyResult546319840511543L.isSupported) {
                return;
            }

        }
        // Sets scrollSlop, the vertical threshold used to classify a swipe.
        this.scrollSlop = minOffset;
    }

    public void setTAG(String TAG) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546135156915252L = SwordProxy.proxy1Arg(TAG, this, 546135156915252L);
            if (swordProxyResult546135156915252L.isSupported) {
                return;
            }

        }
        this.tag = TAG;
    }

    public void setTouchSlop(@IntRange(from = Integer.MIN_VALUE) int touchSlop) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546096502209075L = SwordProxy.proxy1Arg(touchSlop, this, 546096502209075L);
            if (swordProxyResult546096502209075L.isSupported) {
                return;
            }

        }
        // Affects the direction check, the release fling test and the cancel forwarding.
        this.touchSlop = touchSlop;
    }

    public boolean isSnapEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546371380120115L = SwordProxy.proxy0Arg(this, 546371380120115L);
            if (swordProxyResult546371380120115L.isSupported) {
                return ((Boolean) swordProxyResult546371380120115L.result).booleanValue();
            }

        }
        // snapEnabled defaults to false.
        return snapEnabled;
    }

    public boolean isSticked2() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546285480772663L = SwordProxy.proxy0Arg(this, 546285480772663L);
            if (swordProxyResult546285480772663L.isSupported) {
                return ((Boolean) swordProxyResult546285480772663L.result).booleanValue();
            }

        }
        // True once curY has reached maxY, meaning the header is fully scrolled out; since
        // scrollTo clamps at maxY, this is equality in practice.
        return curY >= maxY;
    }

    /** Direction of the next fling run by computeScroll: 0 while the offset grows, 1 while it shrinks. */
    public void dispatchDirection(int direction) {
        // Only computeScroll reads it, and any release fast enough to fling overwrites it.
        scrollDirection = direction;
    }

    /** Flings the layout with a velocity handed over (e.g. by a child list that reached its edge); scrollTo clamps. */
    public void fling(float velocityX, float velocityY) {
        scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        // computeScrollOffset takes the first step so getCurrY is valid, and lastScrollY is seeded
        // with the current offset for the first frame's step.
        scroller.computeScrollOffset();
        lastScrollY = getScrollY();
        invalidate();
    }

    /* 吸附到对齐位置，并在需要时通知真正停止 */
    public void settleScroll() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult546255416001584L = SwordProxy.proxy0Arg(this, 546255416001584L);
            if (swordProxyResult546255416001584L.isSupported) {
                return;
            }

        }
        // Snapping happens only when no move is being consumed, the offset lies strictly inside
        // the snap band and minY..maxY, and a down point has been seen.
        if (!interceptingMove && snapEnabled) {
            if (curY != minY && curY != maxY) {
                if (downY != 0 && curY > snapStartY && curY < snapEndY && curY > minY && curY < maxY) {
                    int snapY;
                    // The last drag decides the target: a finger moved up (downY above lastY) goes
                    // to snapEndY. Without movement the nearer bound wins; e.g. curY 250 between
                    // 100 and 300 is 50 from 300, so it goes to snapEndY.
                    if (Math.abs(downY - lastY) > 0) {
                        //是向上滚还是向下滚
                        snapY = (downY - lastY) > 0 ? snapEndY : snapStartY;
                    } else {
                        if (Math.abs(curY - snapEndY) < Math.abs(curY - snapStartY)) {
                            snapY = snapEndY;
                        } else {
                            snapY = snapStartY;
                        }
                    }
                    // The running motion is stopped, and a 400 ms Scroller animation takes the
                    // offset to the chosen bound, played by computeScroll.
                    scroller.forceFinished(true);
                    scroller.startScroll(getScrollX(), getScrollY(),
                            getScrollX(), snapY - getScrollY(), 400);
                    invalidate();
                }
            }
        }

        // onRealStop fires once per scroll: scrollTo or ACTION_DOWN clear realScrollStopped,
        // release enables it, and it is set again right after reporting. Without a listener the
        // flag stays cleared.
        if (!realScrollStopped && canNotifyRealStop) {
            if (customListener != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "sendRealScrollStop(): onRealStop: mCurY: " + curY + ", minY: " + minY);
                }
                realScrollStopped = true;
                customListener.onRealStop(curY, minY);
            }
        }
    }

    public interface IOnScrollMiddle {
    }

    /**
     * Contract for the nested scrolling child. The direction arguments are either plus or minus 1
     * or the per-event raw distance, positive when the finger moves up.
     */
    public interface INestedChildScrollListener {
        boolean canScrollChildUp(@FloatRange(from = 1.401298464324817E-45d) float direction);

        boolean canScrollChildDown(@FloatRange(from = 1.401298464324817E-45d) float direction);

        /**
         * Called when an upward fling reaches the hidden-header state and the child can scroll;
         * the rest of the fling follows through the helper 20 ms later.
         */
        void startChildFling();

        /**
         * Called during a fling that brings the header back while the child could still scroll up.
         */
        void stopChildFling();

        boolean isChildAtTop();

        /**
         * Receives the rounded raw per-event distance while the header is hidden.
         */
        void scrollChildBy(@FloatRange(from = 1.401298464324817E-45d) float deltaY);

        boolean isChildAttached();
    }

    public interface OnInterceptCallback {
        /**
         * Checked on every dispatched event; true sends the event to the children and blocks
         * scrolling.
         */
        boolean canIntercept();
    }


    public interface OnScrollListener {
        /**
         * The second argument receives maxY; dy is the last scrollBy delta.
         */
        void onScroll(@IntRange(from = Integer.MIN_VALUE) int curY, @IntRange(from = Integer.MIN_VALUE) int minY, @IntRange(from = Integer.MIN_VALUE) int dy);

        /**
         * Called only on a release that follows a qualifying vertical drag, before the fling
         * decision.
         */
        void onAction(MotionEvent ev, @IntRange(from = Integer.MIN_VALUE) int curY, @IntRange(from = Integer.MIN_VALUE) int minY, @IntRange(from = Integer.MIN_VALUE) int dy);
    }

    public interface OnMotionEventListener {
        /**
         * Sees every event reaching dispatchTouchEvent while dispatch is enabled.
         */
        void onMotionEvent(MotionEvent ev);
    }

    /**
     * out[0] is the divisor scrollBy applies to steps below minY; it starts at 1.
     */
    public interface OnCustomListener {
        // return true 则可以越过minY继续滚动; return false 则限制在minY
        boolean canExceedMinY(@IntRange(from = Integer.MIN_VALUE) int fromY, @IntRange(from = Integer.MIN_VALUE) int toY, @IntRange(from = Integer.MIN_VALUE) int deltaY, float[] out);

        /**
         * Called once per scroll with curY and minY, after release and once motion has settled.
         */
        void onRealStop(@IntRange(from = Integer.MIN_VALUE) int scrollY, @IntRange(from = Integer.MIN_VALUE) int top);
    }

    // 滚动状态变化的监听器
    public interface OnScrollStateChangeListener {
        /**
         * Called on the first offset change after an idle period.
         */
        void onScrollStart();

        /**
         * Called once more than 100 ms pass without an offset change.
         */
        void onScrollEnd();
    }
}
