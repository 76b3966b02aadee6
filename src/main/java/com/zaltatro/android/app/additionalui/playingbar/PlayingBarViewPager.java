/*
 * Pager for the playing bar that shifts every requested item index by an offset, uses a
 * fixed-duration linear scroller, and decides per gesture whether a horizontal swipe may change
 * pages. On each down event, onInterceptTouchEvent refreshes the swipe permissions and blocking
 * modes, and onTouchEvent, shouldInterceptMove and determineTargetPage then read them for the rest
 * of the gesture. When a view is set through setNeedSlidingYView, dispatchTouchEvent splits each
 * gesture: vertical moves go to that view, and once a move is judged horizontal the view gets a
 * cancel and the pager takes over. Refused swipes are reported through Callback. Most methods
 * first ask SwordProxy, and when it reports the call as supported its result replaces the rest of
 * the method.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;

import anim.DurationScroller;
import app.elder.SpecialChannelChecker;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ViewPager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

public class PlayingBarViewPager extends ViewPager {
    /**
     * When true, setCanSwipe cannot turn swiping back on.
     */
    private boolean scrollerDisabled;
    private boolean isV20;
    /**
     * Added to every index passed to either public setCurrentItem overload; set by setOffset.
     */
    private int pageOffset = 0;
    /**
     * When non-null, dispatchTouchEvent splits each gesture between this view and the pager.
     */
    private View slidingView;
    private boolean swipeEnabled = true;
    private boolean scrollEnabled = true;
    /**
     * Refreshed on each down by updateSwipeState. A false value blocks that direction: previous is
     * a rightward drag and next is a leftward one.
     */
    private boolean allowNext, allowPrevious;
    /**
     * Set on the first horizontal move in dispatchTouchEvent and cleared only on the next down, so
     * later moves and the up stay with the pager.
     */
    boolean isMovingX = false;
    /**
     * Local down coordinates recorded in onInterceptTouchEvent and used by shouldInterceptMove and
     * by the release handling there.
     */
    private float downX, downY;
    /**
     * Raw screen coordinates of the down seen in dispatchTouchEvent; they are only read while
     * slidingView is set.
     */
    float rawDownX, rawDownY;
    long downTime;
    private int touchSlop;
    private long lastUpTime;
    /**
     * Captured on each down in onInterceptTouchEvent. While either is true the pager does not
     * intercept the gesture, and onTouchEvent returns false.
     */
    private boolean isFollowingMode,isFmMode;
    private Callback callback;
    private View.OnLayoutChangeListener layoutChangeListener;

    @Override
    public void setCurrentItem(int item) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(item, this, 65558381782543L).isSupported) {
            return;
        }
        // Callers pass indices relative to the offset; e.g. with pageOffset 3000, item 2 selects
        // page 3002.
        super.setCurrentItem(item + this.pageOffset);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(item, smoothScroll, this, 65562676750344L).isSupported) {
            return;
        }

        //在这些布局模式下不使用平滑滚动
        if (ScreenLayoutHelper.isLandscapeTablet() || ScreenLayoutHelper.isLayoutEnabled()) {
            smoothScroll = false;
        }

        super.setCurrentItem(item + this.pageOffset, smoothScroll);
    }


    public PlayingBarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Page changes run by the pager animate over 200 ms on a linear curve.
        setScrollerDuration(200);
        // Scaled platform slop, used to recognise vertical drags meant for slidingView.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Previous is refused while the runner is active with no active playback, in the guess or
     * special channel, or when repeat-one plays a local track; otherwise it is allowed. Next is
     * always allowed after this method runs.
     */
    private void updateSwipeState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65498252239881L).isSupported) {
            return;
        }
        if (RunnerManager.isActive() && !PlaybackServiceUtil.isPlaybackActive2()) {
            this.allowPrevious = false;
        } else if (DradeRexHelper.isGuessChannelActive()) {
            this.allowPrevious = false;
        } else if (SpecialChannelChecker.isSpecialChannel()) {
            this.allowPrevious = false;
        } else {
            if (PlaybackServiceUtil.isRepeatOne() && PlaybackServiceUtil.isPlayingLocal2()) {
                this.allowPrevious = false;
            } else {
                this.allowPrevious = true;
            }
        }
        this.allowNext = true;
    }

    private boolean isBlockingSwipe() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65502547207178L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The non-short-circuit | makes all three calls run even when an earlier one is already
        // true; the method returns true if any check holds.
        boolean blocked = WelbeRexComUtils.blockAction(false) | PlaybackServiceUtil.isPlaybackAvailable();
        return ThirdPlaybackServiceUtil.getQueueSize() == 8 | blocked;
    }

    /**
     * Gate before an event goes to the base pager. A down always passes so the base class can
     * start tracking. A move is refused when it is more vertical than horizontal, or when it heads
     * in a disallowed direction; e.g. with allowPrevious false, a move of dx 40, dy 10 from the
     * down point returns false. Other actions pass.
     */
    private boolean shouldInterceptMove(MotionEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 65536906946058L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float eX = event.getX() - this.downX;
            float eY = event.getY() - this.downY;
            if (Math.abs(eY) > Math.abs(eX)) {
                return false;
            }
            if (eX > 0.0f && !this.allowPrevious) {
                return false;
            }
            if (eX < 0.0f && !this.allowNext) {
                return false;
            }
        }
        return true;
    }

    private void forwardToSlidingView(MotionEvent ev) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ev, this, 65519727076366L).isSupported) {
            return;
        }
        // Exceptions from the child's dispatch are caught and printed, so they do not stop the
        // pager's own handling.
        try {
            if (this.slidingView != null) {
                this.slidingView.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(view, checkV, dx, x, y, this, 65549791847949L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Every child is reported as unable to scroll, whatever the arguments.
        return false;
    }

    public void setScrollerDuration(@IntRange(from = 0) int duration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(duration, this, 65493957272584L).isSupported) {
            return;
        }
        // Replaces the base class's private mScroller, found by reflection, with a
        // DurationScroller of the given duration. If any reflective step throws, the exception is
        // reported and the field is left as it was.
        try {
            Field scrollerField = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), new LinearInterpolator());
            scroller.setDuration(duration);
            scrollerField.set(this, scroller);
        } catch (Exception e) {//NoSuchFieldException/IllegalArgumentException/IllegalAccessException
            DebugLog.reportException(e);
        }
    }

    /**
     * Chooses the page to settle on when a drag ends. Slow or short drags decide by pageOffset,
     * and a fling goes in its own direction. The result is then clamped to the loaded items.
     */
    @Override
    public int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        int targetPage;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(currentPage, pageOffset, velocity, deltaX, this, 65545496880652L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (Math.abs(deltaX) <= this.mFlingDistance || Math.abs(velocity) <= this.mMinimumVelocity) {
            // Seen positions override the offset rule: if a page below currentPage was seen and
            // the offset is under 0.4, go forward to currentPage + 1; if a page past currentPage +
            // 1 was seen and the offset is at least 0.4, go back to currentPage - 1.
            if (this.mSeenPositionMin < 0 || this.mSeenPositionMin >= currentPage || !(pageOffset < 0.4f)) {
                // Otherwise the page switches once pageOffset reaches 0.4; from page 5, offset 0.3
                // gives (int) 5.9 = 5 and offset 0.5 gives (int) 6.1 = 6.
                targetPage = ((this.mSeenPositionMax < 0 || this.mSeenPositionMax <= currentPage + 1 || !(pageOffset >= 0.4f)) ? (int) (((float) currentPage) + pageOffset + 0.6f) : currentPage - 1);
            } else {
                targetPage = currentPage + 1;
            }
        } else if (velocity > 0) {
            targetPage = currentPage;
        } else {
            targetPage = currentPage + 1;
        }
        if (this.mItems.size() > 0) {
            ViewPager.ItemInfo firstItem = this.mItems.get(0);
            ViewPager.ItemInfo lastItem = this.mItems.get(this.mItems.size() - 1);
            targetPage = Math.max(firstItem.position, Math.min(targetPage, lastItem.position));  //最后targetPage 都会在合法区间之内,并且currentPage 无变换
        }
        // When previous is refused and a rightward drag resolved to currentPage with an offset
        // above 0.4, currentPage + 1 is returned instead. This return comes after the clamp.
        if (!this.allowPrevious && deltaX > 0 && currentPage == targetPage && pageOffset > 0.4f) {
            return currentPage + 1;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(getClass().getSimpleName(), "determineTargetPage " + " currentPage: : " + currentPage + ",targetPage: " + targetPage);
        }
        return targetPage;
    }

    /**
     * <pre>
     * viewPage事件分发一共是 dispatchTouchEvent ->  onInterceptTouchEvent -> onTouchEvent的顺序
     * 前提是 onInterceptTouchEvent -> return false 的情况
     * 1.如果有slidingView，Down事件会一直往slidingView传
     * 2。在确认ACTION_MOVE是横向滑动事件后，会给MotionEvent设置为CANCEL事件后发给slidingView
     * 3.同时记录横向滑动事件isMovingX，判断后续横向滑动事件不再传给sliding 而是传给onTouchEvent、
     * </pre>
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 65515432109069L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Without slidingView the event takes the normal dispatch path unchanged.
        if (this.slidingView == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            // The down goes to slidingView here and also reaches the pager through the final super
            // call, so both start tracking.
            if (action == MotionEvent.ACTION_DOWN) {
                this.isMovingX = false;
                this.rawDownX = ev.getRawX();
                this.rawDownY = ev.getRawY();
                this.downTime = System.currentTimeMillis();
                forwardToSlidingView(ev);
            }

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(getClass().getSimpleName(), "dispatchTouchEvent ev: " + ev.toString());
            }

            float diffX = ev.getRawX() - this.rawDownX;
            float diffY = ev.getRawY() - this.rawDownY;
            float distance = Math.abs(diffX) - Math.abs(diffY);

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(getClass().getSimpleName(), "dispatchTouchEvent distance: " + distance + ",diffX: " + diffX + ",diffY: " + diffY + ",isMovingX:" + this.isMovingX);
            }

            if (action == MotionEvent.ACTION_MOVE) {
                // Example: a raw movement of dx 8, dy 3 counts as horizontal (8 > 3 and 8 > 5).
                // After that, isMovingX keeps every move on this path whatever its direction.
                if (this.isMovingX || Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 5) {
                    boolean autoChange = super.dispatchTouchEvent(ev);
                    this.isMovingX = true;
                    // The pager handles the move first, and only then is the same event object
                    // turned into a cancel for slidingView, so the child ends its gesture. Setting
                    // the action before the super call would make the pager see a cancel too.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    forwardToSlidingView(ev);
                    return autoChange;
                } else if (Math.abs(diffY) > Math.abs(diffX) && Math.abs(diffY) > this.touchSlop) {
                    this.isMovingX = false;
                    forwardToSlidingView(ev);
                    return false;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // After a horizontal drag, the up or cancel goes straight to onTouchEvent so the
                // pager settles the page, skipping interception. isMovingX stays true until the
                // next down.
                if (this.isMovingX) {
                    onTouchEvent(ev);
                    return true;
                }
                this.isMovingX = false;
                this.lastUpTime = System.currentTimeMillis();
                long downUpLdur = lastUpTime - downTime;
                // distance is |dx| - |dy|, so values under 5 cover taps and mostly vertical
                // releases, and these reach slidingView. If the press lasted more than 300 ms,
                // dispatch stops there with false; a shorter press also reaches the pager.
                if (distance < 5.0f) {
                    forwardToSlidingView(ev);
                    if (downUpLdur > 300 && this.slidingView != null) {
                        return false;
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void endDrag() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65511137141772L).isSupported) {
            return;
        }
        super.endDrag();
    }

    public int getScrollState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65575561652235L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.mScrollState;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.layoutChangeListener == null) {
            // Created once and kept across detach and re-attach, so lastWidth and lastHeight
            // survive re-attachment.
            this.layoutChangeListener = new View.OnLayoutChangeListener() {
                private int lastWidth = -1;
                private int lastHeight = -1;

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{view, left, top, right, bottom,
                            oldLeft, oldTop, oldRight, oldBottom}, this, 66859756892686L).isSupported) {
                        return;
                    }
                    int width = right - left;
                    int height = bottom - top;
                    // Only a real size change re-snaps the page; layouts that keep the size are
                    // ignored.
                    if (width != this.lastWidth || height != this.lastHeight) {
                        this.lastWidth = width;
                        this.lastHeight = height;
                        DebugLog.logDebugPair("chc_debug", "onGlobalLayout: " + PlayingBarViewPager.this.getCurrentItem());
                        // getCurrentItem already includes pageOffset, so the base internal setter
                        // is used and the offset added in this class's setCurrentItem is not
                        // applied a second time.
                        PlayingBarViewPager.super.setCurrentItemInternal(PlayingBarViewPager.this.getCurrentItem(), false, true);
                    }
                }
            };
        }
        addOnLayoutChangeListener(this.layoutChangeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The same listener instance is removed on detach and added back by onAttachedToWindow.
        removeOnLayoutChangeListener(this.layoutChangeListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 65528317011464L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(getClass().getSimpleName(), "onInterceptTouchEvent: " + event.toString());
        }
        // Order matters: with swipe disabled nothing is intercepted, with scroll disabled the
        // whole gesture is swallowed, and during settling the touch is intercepted so it lands on
        // the pager.
        if (!this.swipeEnabled) {
            return false;
        } else if (!this.scrollEnabled) {
            return true;
        } else {
            // SCROLL_STATE_SETTLING过程中直接拦截事件
            if (this.getScrollState() == 2){
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(getClass().getSimpleName(), "onInterceptTouchEvent SCROLL_STATE_SETTLING: " + event.toString());
                }
                return true;
            }
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                // Modes, down point and swipe permissions are refreshed on every down that reaches
                // this method. They keep those values until the next such down.
                this.isFollowingMode = isBlockingSwipe();
                this.isFmMode = PlaybackServiceUtil.isQueueEmpty();
                this.downX = event.getX();
                this.downY = event.getY();
                updateSwipeState();
                if (this.isFollowingMode || this.isFmMode) {
                    return false;
                }
            } else if ((this.isFollowingMode || this.isFmMode) && action == MotionEvent.ACTION_MOVE) {
                return false;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                float eX = event.getX() - this.downX;
                float absEX = Math.abs(eX);
                // In the blocking modes, a release with horizontal travel beyond mTouchSlop is
                // intercepted when a callback is set; only following mode notifies
                // onSpecialPlayerTouch.
                if (this.isFollowingMode || this.isFmMode) {
                    if (absEX > ((float) this.mTouchSlop) && this.callback != null) {
                        if(this.isFollowingMode){
                            this.callback.onSpecialPlayerTouch();
                        }
                        return true;
                    }
                    return false;
                } else if (action == MotionEvent.ACTION_UP && (!this.allowPrevious || !this.allowNext) && this.callback != null && absEX > ((float) this.mTouchSlop)) {
                    if (eX > 0.0f && !this.allowPrevious) {
                        this.callback.onSwipeToPrevious();
                        return true;
                    } else if (eX < 0.0f && !this.allowNext) {
                        this.callback.onSwipeToNext();
                        return true;
                    }
                }
            }
            // Remaining events reach the base interception only when shouldInterceptMove allows
            // them.
            if (shouldInterceptMove(event)) {
                return super.onInterceptTouchEvent(event);
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 65532611978761L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(getClass().getSimpleName(), "onTouchEvent ev: " + ev.toString());
        }
        // Mirrors onInterceptTouchEvent. The blocking modes and disabled swipe leave the event
        // unhandled, while settling or disabled scroll consume it. Otherwise the direction gate
        // decides whether the base pager scrolls.
        if (!this.swipeEnabled || this.isFmMode || this.isFollowingMode) {
            return false;
        } else if (this.getScrollState() == 2) {
            return true;
        } else {
            if (!this.scrollEnabled) {
                return true;
            } else if (shouldInterceptMove(ev)) {
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean pageLeft() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65566971717641L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // mCurItem is already an absolute index, so super.setCurrentItem is used to skip
        // pageOffset. The method returns false on the first page or when there is no adapter.
        if (this.mAdapter == null || this.mCurItem - 1 < 0) {
            return false;
        } else {
            super.setCurrentItem(this.mCurItem - 1, true);
            return true;
        }
    }

    @Override
    public boolean pageRight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65571266684938L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false when mCurItem + 1 would reach the adapter count, i.e. on the last page.
        if (this.mAdapter == null || this.mCurItem + 1 >= this.mAdapter.getCount()) {
            return false;
        } else {
            super.setCurrentItem(this.mCurItem + 1, true);
            return true;
        }
    }

    public void setCallback(Callback callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 65541201913355L).isSupported) {
            return;
        }
        this.callback = callback;
    }

    public void setCanScroll(boolean scrollEnabled){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(scrollEnabled, this, 65592741521423L).isSupported) {
            return;
        }
        this.scrollEnabled = scrollEnabled;
    }

    public void setCanSwipe(boolean swipeEnabled){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(swipeEnabled, this, 65579856619532L).isSupported) {
            return;
        }
        // While the scroller is disabled, every request results in false.
        this.swipeEnabled = this.scrollerDisabled ? false : swipeEnabled;
    }

    public void setDisableScroller(boolean disableScroller){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(disableScroller, this, 65584151586829L).isSupported) {
            return;
        }
        // Disabling clears swipeEnabled, but enabling again does not restore it; setCanSwipe must
        // be called afterwards.
        if(disableScroller) {
            this.swipeEnabled = false;
        }
        this.scrollerDisabled = disableScroller;
    }

    public void setNeedSlidingYView(View slidingYView){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(slidingYView, this, 65524022043663L).isSupported) {
            return;
        }
        this.slidingView = slidingYView;
    }

    public void setOffset(int offset){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(offset, this, 65554086815246L).isSupported) {
            return;
        }
        // With isV20 the offset is fixed at 1; otherwise it is offset times 1000, e.g. 3 gives
        // 3000. isV20 is read only here, so setV20 must be called first to affect the result.
        this.pageOffset = this.isV20 ? 1 : offset * 1000;
    }

    public void setV20(boolean v20){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v20, this, 65489662304783L).isSupported) {
            return;
        }
        this.isV20 = v20;
    }

    /**
     * Receives gestures the pager refuses: onSwipeToPrevious and onSwipeToNext when that direction
     * is disallowed, and onSpecialPlayerTouch for a horizontal release in following mode.
     */
    public interface Callback {
        void onSwipeToNext();

        void onSpecialPlayerTouch();

        void onSwipeToPrevious();
    }
}
