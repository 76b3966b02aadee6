/*
 * Room page that turns a rightward horizontal swipe into leaving chat mode while WelbeRexCache is
 * in chat mode. Its enter and exit animations depend on WelbeRexConfig.isInterceptPlayerPage.
 * onInterceptTouchEvent uses interceptSwipe to claim a gesture once it moves right more than
 * vertically. The platform then sends the rest of that gesture to onTouchEvent, where
 * handleSwipeTouch tracks each move and decides on release. The swiping, ignoreSwipe and
 * coordinate fields are shared by these two steps and reset on release, and touches inside
 * ignoredViews bypass all of it.
 */
package com.zaltatro.common.base.uiframe;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;
import app.dalrebex.WelbeRexCache;
import app.dalrebex.WelbeRexConfig;
import app.anim.easing.EaseOutCubicInterpolator;

public class FragmentWelbeRexRoomPage extends FragmentViewNormal3 {

    /**
     * Enter and exit duration in milliseconds for both config branches; it is public and static,
     * so changing it affects every instance.
     */
    public static int animDuration = 300;
    /**
     * swiping is set by interceptSwipe and cleared on release. ignoreSwipe records that some move
     * step went left or more vertical than horizontal, which blocks the mode change for that
     * gesture.
     */
    private boolean swiping, ignoreSwipe;
    /**
     * Last offset passed to onSwipeOffset; animateOut slides the page down to this translation,
     * and it stays 0 until an offset arrives.
     */
    private int bottomOffset;
    /**
     * Down point of the gesture and the previous move point, in this view's own coordinates.
     */
    private float downX, downY, lastX, lastY;

    FragmentWelbeRexRoomPage(@NonNull Context context) {
        super(context);
    }

    private boolean interceptSwipe(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(motionEvent, this, 425712863611438L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Outside chat mode nothing is intercepted, so children receive every touch.
        if (!WelbeRexCache.INSTANCE.isChatMode()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            // ACTION_DOWN only records the start point and never intercepts, so children still
            // receive the down event.
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                lastX = downX;
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a swipe has been claimed, every further move stays claimed.
                if (swiping) {
                    return true;
                }
                float deltaX = motionEvent.getX() - downX;
                float deltaY = motionEvent.getY() - downY;
                // Any rightward movement larger than the vertical one claims the gesture, with no
                // minimum distance. For example, down at (50, 200) and a move to (60, 205) gives
                // deltaX 10 and deltaY 5, so swiping starts.
                if ((deltaX > 0) && (Math.abs(deltaX) > Math.abs(deltaY))) {
                    swiping = true;
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isTouchInIgnoredView(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 425721453546536L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (ev == null) {
            return false;
        }
        // ignoredViews comes from the base class; null or empty means no touch is exempt.
        if (ignoredViews == null || ignoredViews.isEmpty()) {
            return false;
        }
        for (View view : ignoredViews) {
            if (view == null) {
                continue;
            }
            // Bounds are read on screen for every event and compared with the raw event position,
            // so the check covers views anywhere in the window; points on the edges count as
            // inside.
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int left = loc[0];
            int top = loc[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (x >= left && x <= right
                    && y >= top && y <= bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理左右滚动事件
     */
    private boolean handleSwipeTouch(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(motionEvent, this, 425717158578735L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Events are consumed here only after interceptSwipe has started a swipe.
        if (!swiping) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("FragmentWelbeRexRoomPage", String.valueOf(motionEvent.getX()));
                    }
                    // These deltas are per step against the previous move point, not the down
                    // point. A single leftward or mostly vertical step therefore sets ignoreSwipe
                    // for the rest of the gesture.
                    float deltaX = motionEvent.getX() - lastX;
                    float deltaY = motionEvent.getY() - lastY;
                    if ((deltaX < 0) || (Math.abs(deltaX) < Math.abs(deltaY))) {
                        ignoreSwipe = true;
                    }
                    lastX = motionEvent.getX();
                    lastY = motionEvent.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The decision uses total movement from the down point. For example, down at (50,
                // 200) and release at (180, 230) gives deltaX 130 and deltaY 30. That passes the
                // over-100, mostly-horizontal test, so chat mode is turned off unless ignoreSwipe
                // was set.
                float deltaX = motionEvent.getX() - downX;
                float deltaY = motionEvent.getY() - downY;
                boolean handleChangeMode = deltaX > 100 && (Math.abs(deltaX) > Math.abs(deltaY));
                // All tracking state is reset on release or cancel, whether or not the mode
                // changed, so the next gesture starts from scratch.
                downX = 0;
                downY = 0;
                lastX = 0;
                lastY = 0;
                if (!ignoreSwipe && handleChangeMode) {
                    WelbeRexCache.INSTANCE.setChatMode(false);
                }
                swiping = false;
                ignoreSwipe = false;
                return true;
        }
        return false;
    }

    @Override
    public void animateIn(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 425691388774953L).isSupported) {
            return;
        }
        // With player-page interception on, the page slides from its current translation to 0.
        // Otherwise it does not move, and only the state changes and listener callback are
        // reproduced on a timer.
        if (WelbeRexConfig.isInterceptPlayerPage()) {
            setScrollY(0);
            Runnable animation = new Runnable() {
                @Override
                public void run() {
                    ViewPropertyAnimator animator = AnimationHelper.getInstance().animate(FragmentWelbeRexRoomPage.this);
                    animator.translationY(0);
                    animator.setDuration(animDuration);
                    animator.setInterpolator(new EaseOutCubicInterpolator());
                    animator.setListener(new SlideAnimatorListener());
                    // The animator is handed to RenderThread.startAnimator instead of being left
                    // to start on its own.
                    RenderThread.startAnimator(FragmentWelbeRexRoomPage.this, animator);
                }
            };
            // On API levels above 30 (R) the slide is posted to run after the current message; on
            // older levels it starts at once. Either way, setState(2, false) runs right after.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                postDelayed(animation, 0);
            } else {
                animation.run();
            }
            setState(2, false);
        } else {
            // Without interception, state 2 holds for animDuration. Then state 0 is set and the
            // SlideAnimatorListener is told the animation ended, with a null animator, as if a
            // real animation had finished.
            FragmentViewBase.SlideAnimatorListener listener = new FragmentViewBase.SlideAnimatorListener();
            setState(2, false);
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    setState(0, false);
                    listener.onAnimationEnd(null);
                }
            }, animDuration);
        }
    }

    @Override
    public boolean isSwipeable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425699978709547L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public void animateOut(FragmentViewBase fragmentViewBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentViewBase, this, 425695683742250L).isSupported) {
            return;
        }
        if (WelbeRexConfig.isInterceptPlayerPage()) {
            // Slides down to bottomOffset with the same easing and duration as the slide-in.
            ViewPropertyAnimator exitAnimator = AnimationHelper.getInstance().animate(this).setDuration(animDuration)
                    .translationY(bottomOffset).setInterpolator(new EaseOutCubicInterpolator());
            FragmentViewBase.PairAnimatorListener pairListener = new FragmentViewBase.PairAnimatorListener(this, fragmentViewBase);
            // The wrapper forwards to PairAnimatorListener and clears itself on end or cancel. A
            // view's ViewPropertyAnimator is reused for its later animations, so without this they
            // would call this exit listener again.
            exitAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy1Arg(animator, this, 426511727540776L).isSupported) {
                        return;
                    }
                    pairListener.onAnimationCancel(animator);
                    exitAnimator.setListener(null);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy1Arg(animator, this, 426507432572975L).isSupported) {
                        return;
                    }
                    pairListener.onAnimationEnd(animator);
                    exitAnimator.setListener(null);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy1Arg(animator, this, 426516022508073L).isSupported) {
                        return;
                    }
                    pairListener.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy1Arg(animator, this, 426503137605678L).isSupported) {
                        return;
                    }
                    pairListener.onAnimationStart(animator);
                }
            });
            exitAnimator.start();
        } else {
            // Without interception the page does not move; an alpha-to-1 animation runs for
            // animDuration and PairAnimatorListener receives its callbacks.
            ViewPropertyAnimator exitAnimator = AnimationHelper.getInstance().animate(this);
            exitAnimator = exitAnimator.setDuration(animDuration);
            exitAnimator = exitAnimator.alpha(1f);
            exitAnimator.setListener(new PairAnimatorListener(this, fragmentViewBase));
            RenderThread.startAnimator(this, exitAnimator);
        }

    }

    @Override
    public void onSwipeOffset(int i, int offset, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(i, offset, bundle, this, 425687093807656L).isSupported) {
            return;
        }
        // Only stores the offset; the page does not move while it is being swiped.
        bottomOffset = offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(motionEvent, this, 425704273676844L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Checked first, so gestures inside an ignored view go to the base class and never start a
        // swipe.
        if (isTouchInIgnoredView(motionEvent)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("FragmentWelbeRexRoomPage", "onInterceptTouchEvent: hit ignore views");
            }
            return super.onInterceptTouchEvent(motionEvent);
        }
        boolean intercept = interceptSwipe(motionEvent);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("FragmentWelbeRexRoomPage", "onInterceptTouchEvent: " + intercept);
        }
        // Returning true makes the platform cancel the child's gesture and deliver the remaining
        // events to this page's onTouchEvent.
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(motionEvent, this, 425708568644141L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isTouchInIgnoredView(motionEvent)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("FragmentWelbeRexRoomPage", "onTouchEvent: hit ignore views");
            }
            return super.onTouchEvent(motionEvent);
        }
        // Consumes moves and the release while a swipe is active; every other event falls back to
        // the base class.
        if (handleSwipeTouch(motionEvent)) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
