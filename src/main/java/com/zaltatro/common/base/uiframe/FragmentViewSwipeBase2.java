/*
 * Lets a page be dragged downward with one finger, then either slide off or spring back to rest,
 * fading as it moves. onInterceptTouchEvent and onTouchEvent share the pointer fields and flags: a
 * gesture becomes a drag once its vertical move passes touchSlop and beats the horizontal move,
 * and from then on performDrag shifts the content with scrollTo to a scrollY between minus the
 * height and 0. On release settleScroll picks a target from drag distance or fling velocity and
 * starts the Scroller. computeScroll then steps it each frame and, when it stops, reports the
 * spring-back or posts settleRunnable. Both touch paths work only while isTop and slidingEnabled
 * hold, and they consume every event while state is 2.
 */
package com.zaltatro.common.base.uiframe;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class FragmentViewSwipeBase2 extends FragmentViewBase {

    /**
     * -1 means not yet computed. The first onMeasure of any instance sets it to min(measuredHeight
     * / 20, maxGutterSize), and because it is static every later instance keeps that value.
     */
    private static int sGutterSize = -1;

    /**
     * Distance in pixels that a move must pass, on either axis, before the gesture is claimed as a
     * drag or given up.
     */
    private static int touchSlop;

    /**
     * Upper bound passed to computeCurrentVelocity in settleScroll, so the fling speed is capped
     * at this many pixels per second.
     */
    private static int maxVelocity;

    /**
     * In settleScroll, a release at or below this speed is settled by position instead of by
     * direction.
     */
    private static int minVelocity;

    /**
     * In settleScroll, a release whose distance from initialMotionY is at or below this is settled
     * by position instead of by direction.
     */
    private static int minFlingDistance;

    private static int maxGutterSize;


    protected float initialMotionX;

    protected float initialMotionY;

    protected float lastMotionX;

    protected float lastMotionY;

    /**
     * Id of the finger being followed; -1 when none, for example after resetTouch or ACTION_UP.
     */
    private int activePointerId;

    /**
     * Once true, onInterceptTouchEvent returns true for the rest of the gesture and both touch
     * paths feed moves to performDrag.
     */
    protected boolean isBeingDragged;

    /**
     * Set when the gesture was left to a child or went sideways; onInterceptTouchEvent then passes
     * events through until the next ACTION_DOWN clears it.
     */
    protected boolean isUnableToDrag;

    protected VelocityTracker velocityTracker;

    /**
     * Height taken on the first measure that computes sGutterSize; scrollTo divides the offset by
     * it to get the fade.
     */
    private int viewHeight;

    /**
     * Posted by computeScroll when a slide-hide animation has stopped.
     */
    private Runnable settleRunnable;

    // 1：滑动隐藏，2：回弹显示
    protected int settleTarget;

    /**
     * Drives the settle animation started in settleScroll; computeScroll reads its current
     * position each frame.
     */
    protected Scroller scroller;
    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1: fast at first, then slowing. For example t = 0.5
     * gives -0.03125 + 1 = 0.96875.
     */
    private static final Interpolator SETTLE_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // When the SwordProxy hook is active and reports the call as supported, its result is
            // returned instead of running the code below. Every method in these files that opens
            // with this check works the same way.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(t), this, 426631986626604L);
                if (proxyResult.isSupported) {
                    return ((Float) proxyResult.result).floatValue();
                }
            }
            t -= 1.0f;
            return (t * t * t * t * t) + 1.0f;
        }
    };

    protected FragmentViewSwipeBase2() {
        // The base class gets a null context here.
        super(null);
    }

    /**
     * Turns a touch action code into a readable name, used only for log messages.
     */
    private String actionToString(int action) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(action), this, 425803057926187L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return DeviceInfoUtils.getTouchActionName(action);
    }

    /**
     * Maps rectView into this view's scrolled coordinates by adding the left and top of each
     * ancestor below this view, then taking off this view's scroll. The caller's Rect is refilled
     * when given, and a null view yields an empty rect. Example: a child at top 30 inside a parent
     * at top 100, with scrollY -200, gives top = 130 + 200 = 330.
     */
    private Rect getRelativeRect(Rect rect, View rectView) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(rect, rectView, this, 425772993154604L);
            if (proxyResult.isSupported) {
                return (Rect) proxyResult.result;
            }
        }
        Rect rect2 = rect == null ? new Rect() : rect;
        if (rectView == null) {
            rect2.set(0, 0, 0, 0);
            return rect2;
        }
        rect2.left = rectView.getLeft();
        rect2.top = rectView.getTop();
        // Stops at this view or at the first parent that is not a ViewGroup, so this view's own
        // offset is never added.
        for (ViewParent parent = rectView.getParent(); (parent instanceof ViewGroup) && (parent != this); parent = parent.getParent()) {
            ViewGroup parent2 = (ViewGroup) parent;
            rect2.left += parent2.getLeft();
            rect2.top += parent2.getTop();
        }
        rect2.left -= getScrollX();
        rect2.top -= getScrollY();
        rect2.right = rect2.left + rectView.getWidth();
        rect2.bottom = rect2.top + rectView.getHeight();
        return rect2;
    }

    /**
     * True when y lies within the gutter at the top and the finger moves down, or within the
     * gutter at the bottom and the finger moves up. onInterceptTouchEvent then keeps a drag
     * possible even over an ignored child.
     */
    private boolean isInEdgeZone(float f, float f2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Float.valueOf(f), Float.valueOf(f2), this, 425755813285416L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return (f < ((float) sGutterSize) && f2 > 0.0f) || (f > ((float) (getHeight() - sGutterSize)) && f2 < 0.0f);
    }

    //根据传入的x，y位置判断是否落在自行处理滑动的子View内。
    private boolean isPointInChildView(int i, int i2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 425764403220010L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null ignoredViews means no child handles its own scrolling. A single Rect is reused
        // for every child in the loop.
        if (ignoredViews != null) {
            Rect rect = new Rect();
            for (View view : ignoredViews) {
                getRelativeRect(rect, view);
                if (rect.contains(i, i2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts a gesture by taking the down point as both the initial and the last position on each
     * axis and following the first pointer. It clears isUnableToDrag so the new gesture can be
     * judged again, and leaves isBeingDragged unchanged.
     */
    private void handleActionDown(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(motionEvent, this, 425747223350318L).isSupported) {
            return;
        }
        float x = motionEvent.getX();
        initialMotionX = x;
        lastMotionX = x;
        float y = motionEvent.getY();
        initialMotionY = y;
        lastMotionY = y;
        activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
        isUnableToDrag = false;

        logDebug("onActionDown", "mLastMotionY: " + lastMotionY);
    }

    /**
     * When the lifted finger is the one being followed, the other of the first two pointers takes
     * over. Its y becomes lastMotionY so the next delta does not jump, and the velocity samples
     * are cleared so the switch does not read as a fling. lastMotionX is left for the caller to
     * update.
     */
    private void handleActionPointerUp(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(motionEvent, this, 425768698187307L).isSupported) {
            return;
        }
        int actionIndex = MotionEventCompat.getActionIndex(motionEvent);
        if (MotionEventCompat.getPointerId(motionEvent, actionIndex) == activePointerId) {
            int i = actionIndex != 0 ? 0 : 1;
            lastMotionY = MotionEventCompat.getY(motionEvent, i);
            activePointerId = MotionEventCompat.getPointerId(motionEvent, i);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * A finger moving down (y up) gives a negative delta, which makes scrollY more negative and
     * moves the content down. Dragging up past the rest position stops at 0. The method returns
     * false in every case.
     */
    private boolean performDrag(float f) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(f), this, 425777288121901L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        float f2 = lastMotionY - f;
        float scrollY = getScrollY() + f2;
        // Keeps the fraction that the int cast drops, so slow moves still add up. Example:
        // lastMotionY 100, y 110.4 and scrollY 0 give scrollY -10.4; the view scrolls to -10 and
        // lastMotionY becomes 110.0, so the remaining 0.4 is counted on the next move.
        lastMotionY = (scrollY - ((int) scrollY)) + f;
        //scrollY只允许为负（向下拖动），且不超过视图高度
        if (scrollY > 0) {
            scrollY = 0;
        }
        int height = getHeight();
        // Stops at exactly minus the height, where the page is fully off screen.
        if (Math.abs(scrollY) >= height) {
            scrollY = -height;
        }
        logDebug("performDrag", "y: " + f + ", deltaY: " + f2 + ", scrollY: " + scrollY + ", mLastMotionY: " + lastMotionY + ", getScrollX(): " + getScrollX());
        //改变y的偏移位置从而实现对View位移的改变。
        scrollTo(getScrollX(), (int) scrollY);
        return false;
    }


    /**
     * Needs velocityTracker to be non-null. onTouchEvent, its only caller here, fills the tracker
     * just before calling it.
     */
    private void settleScroll(float f) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Float.valueOf(f), this, 425785878056495L).isSupported) {
            return;
        }
        // Velocity is in pixels per second, because of the 1000 ms unit, and is capped at
        // maxVelocity.
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        float yVelocity = velocityTracker.getYVelocity();
        int scrollY = getScrollY();
        int measuredHeight = getMeasuredHeight();

        // Slow or short release: the position decides. For example, height 1000 and scrollY -450
        // give 0.45 > 0.4, so the page hides; scrollY -300 gives 0.3, so it springs back.
        if (f - initialMotionY <= minFlingDistance || Math.abs(yVelocity) <= minVelocity) {
            //scrollY负数的绝对值 / 视图高度 > 0.4时隐藏
            settleTarget = ((float) Math.abs(scrollY) / measuredHeight) > 0.4f ? 1 : 2;
        } else {
            //快速滑动：向下则隐藏，否则回弹
            settleTarget = yVelocity > 0 ? 1 : 2;
        }
        // Distance to the target scrollY: minus the height for hide, 0 for spring-back. With
        // scrollY -450 and height 1000, hide gives -550 and spring-back gives +450.
        int i = settleTarget == 1 ? (-scrollY) - measuredHeight : -scrollY;

        // State 2 makes both touch handlers consume every event until computeScroll sets state
        // back to 0.
        setState(2, true);

        if ((i == 0) && settleTarget == 2) {
            //已在原位，无需滚动
            setViewState(0);
        } else {
            // The listener hears of a hide when it starts, and of a spring-back only when
            // computeScroll sees it finish.
            if ((this.scrollListener != null) && (settleTarget == 1)) {
                this.scrollListener.onSlideHideStart(this);
            }

            logDebug("startScroll", "y: " + f + "currScrollY: " + scrollY + ", distanceY: " + i);
            //滚动到目标位置
            scroller.startScroll(0, scrollY, 0, i);
            // Requests the next frame so that computeScroll begins stepping the Scroller.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void logDebug(String tag, String msg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(tag, msg, this, 425798762958890L).isSupported) {
            return;
        }
        DeviceInfoUtils.logPlayPageSlide("FragmentViewSwipeBase2 " + tag, msg);
    }

    /**
     * Returns true when the point lies over an ignored child. onInterceptTouchEvent then hands the
     * gesture to that child instead of dragging.
     */
    private boolean canScroll(int x, int y) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(x), Integer.valueOf(y), this, 425760108252713L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean isPointInChildView = isPointInChildView(x, y);
        //判断X，Y坐标是否在自定的可滑动的控件表中。
        logDebug("canScroll", "result: " + isPointInChildView);
        return isPointInChildView;
    }

    /**
     * Puts the touch fields back to their idle values: -1 for the positions and the pointer, false
     * for both flags. The -1 positions make the next ACTION_MOVE in onTouchEvent treat itself as a
     * fresh down.
     */
    private void resetTouch() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425781583089198L).isSupported) {
            return;
        }
        initialMotionY = -1.0f;
        lastMotionY = -1.0f;
        isBeingDragged = false;
        isUnableToDrag = false;
        activePointerId = -1;
    }

    /**
     * Called by the framework while drawing. It moves the view one animation step at a time and
     * handles the end of the settle.
     */
    @Override
    public void computeScroll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425790173024296L).isSupported) {
            return;
        }
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            // The end of the settle is handled only when a scrollListener is set. Spring-back
            // reports its finish, sets state back to 0 and clears settleTarget. Hide removes any
            // pending settleRunnable before posting it, so at most one is queued.
            if (scrollListener != null) {
                if (settleTarget == 2) {
                    scrollListener.onSlideBackFinished(this);
                    setState(0, true);
                    settleTarget = 0;
                } else if (settleTarget == 1) {
                    removeCallbacks(settleRunnable);
                    post(settleRunnable);
                }
            }
            return;
        }
        // While the Scroller is still running, jump to its current y and ask for another frame.
        int currY = scroller.getCurrY();
        logDebug("computeScroll", "currScrollY: " + currY);
        scrollTo(0, currY);
        ViewCompat.postInvalidateOnAnimation(this);
    }


    /**
     * Only logs the action before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(motionEvent, this, 425730043481130L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        logDebug("onInterceptTouchEvent", "dispatchTouchEvent: " + actionToString(motionEvent.getAction()));

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Returning true takes the rest of the gesture away from the children and sends it to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(motionEvent, this, 425738633415724L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        logDebug("onInterceptTouchEvent", "ev: " + actionToString(motionEvent.getAction()));
        logDebug("onInterceptTouchEvent", "mIsTop: " + isTop + ", mSlidingEnabled: " + slidingEnabled + ", mViewState: " + state);

        // Only the top page, with sliding enabled, may take a gesture.
        if (!isTop) {
            return false;
        }
        //不可滑动
        if (!slidingEnabled) {
            return false;
        }
        //正在滑动
        if (state == 2) {
            return true;
        }
        int actionMasked = MotionEventCompat.getActionMasked(motionEvent);
        // The gesture has ended: clear the drag flags and the pointer, and release the
        // VelocityTracker back to its pool.
        if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            isUnableToDrag = false;
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        }
        // Once a gesture has been decided, later moves keep the same answer without measuring
        // again.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // With no pointer followed, for example when no ACTION_DOWN was seen, the move is
                // ignored.
                if (activePointerId != -1) {
                    int findPointerIndexSafe = findPointerIndexSafe(motionEvent, activePointerId);
                    float x = MotionEventCompat.getX(motionEvent, findPointerIndexSafe);
                    float f = x - lastMotionX;
                    float abs = Math.abs(x - initialMotionX);
                    float y = MotionEventCompat.getY(motionEvent, findPointerIndexSafe);
                    float f2 = y - lastMotionY;
                    float abs2 = Math.abs(f2);

                    logDebug("onInterceptTouchEvent", "y: " + y + ", dy: " + f2 + ", yDiff: " + abs2 + ", mLastMotionY: " + lastMotionY);

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("FragmentViewSwipeBase2", "FragmentViewSwipeBase2->>>>>>>>: onInterceptTouchEvent , yDiff: " + abs2 + ", x: " + x + ", dx: " + f + ", xDiff: " + abs);
                    }

                    //落在可自行滑动的子View内时，不拦截
                    if (f2 != 0 && !isInEdgeZone(lastMotionY, f2) && canScroll((int) x, (int) y)) {
                        // Reached for a vertical move that starts outside the edge gutter and
                        // lands over an ignored child. The gesture is then left to that child
                        // until the next down.
                        lastMotionX = x;
                        lastMotionY = y;
                        isUnableToDrag = true;
                        return false;
                    }
                    // Vertical movement past the slop and larger than the horizontal movement
                    // claims the drag. lastMotionY is set to the start plus or minus the slop so
                    // the content does not leap by the slop. Example: start 200, slop 16 and y 230
                    // give lastMotionY 216, so the first drag is 14 px.
                    if (abs2 > touchSlop && abs2 > abs) {
                        isBeingDragged = true;
                        setState(1, true);
                        lastMotionX = x;
                        lastMotionY = f2 > 0.0f ? initialMotionY + touchSlop : initialMotionY - touchSlop;
                    } else if (abs > touchSlop) {
                        isUnableToDrag = true;
                    }
                    if (isBeingDragged && performDrag(y)) {
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handleActionPointerUp(motionEvent);
                break;
            default:
                break;
        }
        // Every event that reaches here feeds the tracker, so the velocity at release covers the
        // moves seen before the drag began.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);

        logDebug("onInterceptTouchEvent", "return mIsBeingDragged: " + isBeingDragged);

        return isBeingDragged;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs its body only while sGutterSize is unset, which is the first measure across all
        // instances. Example: a height of 1200 gives 60 before the cap at maxGutterSize.
        if (sGutterSize == -1) {
            int measuredHeight = getMeasuredHeight();
            sGutterSize = Math.min(measuredHeight / 20, maxGutterSize);
            if (viewHeight <= 0) {
                viewHeight = measuredHeight;
            }

            logDebug("onMeasure", "sGutterSize: " + sGutterSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(motionEvent, this, 425742928383021L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        logDebug("onTouchEvent", "ev: " + actionToString(motionEvent.getAction()));
        logDebug("onTouchEvent", "mIsTop: " + isTop + ", mSlidingEnabled: " + slidingEnabled + ", mViewState: " + state);
        if (!isTop) {
            return false;
        }
        if (!slidingEnabled) {
            return false;
        }
        //正在滚动时直接消费事件
        if (state == 2) {
            return true;
        }
        int actionMasked = MotionEventCompat.getActionMasked(motionEvent);
        // A down that starts on a screen edge is refused.
        if (actionMasked == MotionEvent.ACTION_DOWN && motionEvent.getEdgeFlags() != 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        switch (actionMasked) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel after a drag clears the touch state and settles the page
                // toward hide or spring-back. Without a drag, nothing happens apart from returning
                // true.
                if (isBeingDragged) {
                    resetTouch();
                    settleScroll(motionEvent.getY());
                    break;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                handleActionDown(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positions at -1, left by resetTouch or by a gesture whose down went elsewhere,
                // make this move act as the gesture's start.
                if (lastMotionY < 0 || initialMotionY < 0) {
                    handleActionDown(motionEvent);
                }
                int findPointerIndexSafe = findPointerIndexSafe(motionEvent, activePointerId);
                float x = MotionEventCompat.getX(motionEvent, findPointerIndexSafe);
                // Unlike onInterceptTouchEvent, the horizontal difference here is measured from
                // the last position, not from the initial one.
                float abs = Math.abs(x - lastMotionX);
                float y = MotionEventCompat.getY(motionEvent, findPointerIndexSafe);
                float abs2 = Math.abs(y - lastMotionY);

                logDebug("onTouchEvent", "y: " + y + ", yDiff: " + abs2 + ", mLastMotionY: " + lastMotionY);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("FragmentViewSwipeBase2", "FragmentViewSwipeBase2->>>>>>>>: onTouchEvent , yDiff: " + abs2 + ", xDiff: " + abs);
                }

                if (!isBeingDragged) {
                    if (abs2 > touchSlop && abs2 > abs) {
                        isBeingDragged = true;
                        setState(1, true);
                        lastMotionX = x;
                        float f = y - initialMotionY;
                        // The same slop offset as in onInterceptTouchEvent, so taking over the
                        // drag causes no jump.
                        lastMotionY = f > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
                    } else if (abs > touchSlop) {
                        isUnableToDrag = true;
                    }
                }
                if (isBeingDragged) {
                    performDrag(y);
                }

                logDebug("onTouchEvent", "return true");

                return true;
            // A newly pressed finger becomes the one followed. Only its x is recorded.
            case MotionEventCompat.ACTION_POINTER_DOWN:
                int actionIndex = MotionEventCompat.getActionIndex(motionEvent);
                //新按下的手指成为活动手指
                lastMotionX = MotionEventCompat.getX(motionEvent, actionIndex);
                activePointerId = MotionEventCompat.getPointerId(motionEvent, actionIndex);

                logDebug("onTouchEvent", "return true");

                return true;
            case MotionEventCompat.ACTION_POINTER_UP:
                //切换活动手指后更新lastMotionX
                handleActionPointerUp(motionEvent);
                // After the switch, lastMotionX takes the x of the pointer that is now followed,
                // or of index 0 if that pointer is gone.
                lastMotionX = MotionEventCompat.getX(motionEvent, findPointerIndexSafe(motionEvent, activePointerId));

                logDebug("onTouchEvent", "return true");

                return true;
        }

        logDebug("onTouchEvent", "return true");

        return true;
    }

    /**
     * Logs the request along with its call stack, then passes it on unchanged.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 425734338448427L).isSupported) {
            return;
        }
        // 获取当前调用链
        logDebug("onInterceptTouchEvent", "requestDisallowInterceptTouchEvent: " + z + SystemUtils.getStackTraceText(new Throwable()));
        super.requestDisallowInterceptTouchEvent(z);
    }

    /**
     * 改变scrollTo高度滚动时，对其进行透明度变化生效。
     */
    @Override
    public void scrollTo(int x, int y) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(x), Integer.valueOf(y), this, 425807352893484L).isSupported) {
            return;
        }
        super.scrollTo(x, y);
        float alpha;
        int abs = Math.abs(y);
        // Fades in step with the offset. Example: viewHeight 1000 and y -250 give 0.25, so alpha
        // is 0.75. At or beyond viewHeight, or while viewHeight is not positive, the view is fully
        // transparent.
        if (viewHeight > 0 && abs < viewHeight) {
            alpha = ((float) abs) / ((float) viewHeight);
        } else {
            alpha = 1.0f;
        }

        logDebug("scrollTo()", "x: " + x + ", y: " + y + ", height: " + viewHeight + ", alpha: " + (1.0f - alpha));
        setAlpha(1.0f - alpha);
    }

    /**
     * Falls back to index 0 when the pointer id is not in the event, such as -1, so the getX and
     * getY calls that follow never get index -1.
     */
    public int findPointerIndexSafe(MotionEvent event, int pointerId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(event, Integer.valueOf(pointerId), this, 425751518317615L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int index = MotionEventCompat.findPointerIndex(event, pointerId);
        return index == -1 ? 0 : index;
    }
}
