package com.zaltatro.common.base.uiframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.page.core.KGFrameworkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The container view of one page of the fragment stack (FragmentStackView). The stack pushes it,
 * prepares its enter animation (prepareAnimation -> handleMessage / setupFromArgs), starts it
 * (onStateChange -> startEnterAnimation) and, on back, runs its exit (animateOut / dismiss). The
 * end of each animation is reported to the stack through SlideAnimatorListener (enter finished)
 * and PairAnimatorListener (the page below is selected again).
 * <p>
 * state: 0 idle, 1 dragged by the user, 2 settling / animating. The stack's scroll state is the
 * state of its top container.
 */
public abstract class FragmentViewBase extends FrameLayout {

    /** Length of the enter and exit animations, in milliseconds. */
    public static final int DEFAULT_DURATION = 300;

    /** Playing-bar mode not set yet (the stack then leaves the bar as it is). */
    public static final int navigationBarHeight = 0;
    /** Playing-bar mode of a page that shows the playing bar. */
    public static final int STATE_SHOWN = 1;
    /** Playing-bar mode of a page without the playing bar. */
    public static final int STATE_NO_PLAYING_BAR = 2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /** Told when a drag of this page ends: it slides away or springs back. */
    public interface OnSlideListener {
        void onSlideHideStart(FragmentViewBase view);

        void onSlideBackFinished(FragmentViewBase view);
    }

    /** What a finished enter animation hands to the stack: the page and the pages under it. */
    public static class EnterInfo {
        public final KGFrameworkFragment fragment;
        public final FragmentViewBase container;
        public final FragmentViewBase lastContainer;
        public final FragmentViewBase lastLastContainer;
        public final boolean animated;

        public EnterInfo(KGFrameworkFragment fragment, FragmentViewBase container, FragmentViewBase lastContainer,
                         FragmentViewBase lastLastContainer, boolean animated) {
            this.fragment = fragment;
            this.container = container;
            this.lastContainer = lastContainer;
            this.lastLastContainer = lastLastContainer;
            this.animated = animated;
        }

        @Override
        public String toString() {
            return "EnterInfo{fragment=" + fragment + ", animated=" + animated + "}";
        }
    }

    /** Ends an enter animation: the page is idle and the stack learns the enter finished. */
    public class SlideAnimatorListener extends AnimatorListenerAdapter {
        private boolean done;

        @Override
        public void onAnimationCancel(Animator animation) {
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (done) {
                return;
            }
            done = true;
            onEnterFinished();
        }
    }

    /**
     * Ends an exit animation of leaving (the page going away): target, the page under it, is
     * selected again and the stack pops what is above it.
     */
    public static class PairAnimatorListener extends AnimatorListenerAdapter {
        private final FragmentViewBase leaving;
        private final FragmentViewBase target;
        private boolean done;

        public PairAnimatorListener(FragmentViewBase leaving, FragmentViewBase target) {
            this.leaving = leaving;
            this.target = target;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (done) {
                return;
            }
            done = true;
            if (leaving != null) {
                leaving.setState(STATE_IDLE, false);
                leaving.onExitFinished(target);
            } else if (target != null) {
                FragmentStackView stack = target.getStackView();
                if (stack != null) {
                    stack.selectContainer(target);
                }
            }
        }
    }

    /** Views inside the page that handle their own horizontal / vertical drags. */
    protected List<View> ignoredViews = new ArrayList<>();
    /** The page is on top of its stack (only the top page takes drags). */
    protected boolean isTop;
    protected boolean slidingEnabled = true;
    protected boolean verticalSlidingEnabled;
    protected int state = STATE_IDLE;
    protected OnSlideListener scrollListener;
    protected boolean hasFakeNavigationBar;
    protected Bundle bundle;
    private EnterInfo enterInfo;
    private KGFrameworkFragment fragment;

    public FragmentViewBase(@NonNull Context context) {
        super(context);
    }

    public FragmentViewBase(@NonNull Context context, AnimationAccelerate accelerate, Bundle data) {
        super(context);
        this.bundle = data;
    }

    @Nullable
    protected FragmentStackView getStackView() {
        ViewParent parent = getParent();
        return parent instanceof FragmentStackView ? (FragmentStackView) parent : null;
    }

    public void setIgnoredViews(List<View> views) {
        ignoredViews = views == null ? new ArrayList<View>() : views;
    }

    public List<View> getIgnoredViews() {
        return ignoredViews;
    }

    public void setTop(boolean top) {
        this.isTop = top;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setVerticalSlidingEnabled(boolean enabled) {
        this.verticalSlidingEnabled = enabled;
    }

    public boolean isVerticalSlidingEnabled() {
        return verticalSlidingEnabled;
    }

    public void setHasFakeNavigationBar(boolean has) {
        this.hasFakeNavigationBar = has;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.scrollListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Sets the drag / animation state; with notify the stack hears it as its scroll state (0 lets
     * the menu card take its own drags again).
     */
    public void setState(int newState, boolean notify) {
        boolean changed = state != newState;
        state = newState;
        FragmentStackView stack = getStackView();
        if (stack != null && (changed || notify)) {
            stack.onContainerStateChanged(this, newState);
        }
    }

    /** Sets the state as settled by the page itself; true when it changed. */
    public boolean setViewState(int newState) {
        if (state == newState) {
            return false;
        }
        setState(newState, true);
        return true;
    }

    /** The playing-bar mode of the page the stack is about to show (STATE_SHOWN ...). */
    public int getTransitionState() {
        return navigationBarHeight;
    }

    public void setEnterInfo(EnterInfo info) {
        this.enterInfo = info;
    }

    public EnterInfo getEnterInfo() {
        return enterInfo;
    }

    /** The page shown in this container; skin and size callbacks may use it. */
    public void bindFragment(KGFrameworkFragment fragment, boolean isBackward) {
        this.fragment = fragment;
        if (!isBackward) {
            updateSkin();
        }
    }

    @Nullable
    public KGFrameworkFragment getFragment() {
        return fragment;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The page wants its enter animation to run before its fragment is built. */
    public boolean isAnimationFirst() {
        return false;
    }

    /** The page takes touches while its enter animation runs. */
    public boolean isInteractive() {
        return true;
    }

    public boolean isSwipeable() {
        return slidingEnabled;
    }

    /** The page under this one stays drawn (this page does not cover the whole screen). */
    public boolean isBackgroundKept() {
        return false;
    }

    public boolean hasPreviousBackground() {
        return false;
    }

    /** Puts the page where its enter animation starts, for a stack of width x height. */
    public void prepareAnimation(int width, int height, Bundle args) {
        setBundle(args);
        handleMessage(width, height, args);
    }

    /** Places the page for its enter animation; by default as setupFromArgs. */
    public void handleMessage(int what, int totalMove, Bundle data) {
        setupFromArgs(what, totalMove, data);
    }

    /** Places the page for its enter animation: by default it starts invisible. */
    public void setupFromArgs(int first, int second, Bundle args) {
        setAlpha(0f);
    }

    /** Starts the enter animation (state 1) as the stack asks. */
    public void onStateChange(int newState) {
        startEnterAnimation(DEFAULT_DURATION);
    }

    /** Fades the page in, then reports the enter finished. */
    public void startEnterAnimation(int duration) {
        setState(STATE_SETTLING, false);
        animate().cancel();
        animate().alpha(1f).translationX(0).translationY(0).setDuration(duration)
                .setListener(new SlideAnimatorListener());
    }

    /** The page enters from a swipe that has moved it by offset. */
    public void animateIn(int offset) {
        startEnterAnimation(DEFAULT_DURATION);
    }

    /** A swipe on the page above moved it by offset: this page follows it. */
    public void onSwipeOffset(int position, int offset, Bundle bundle) {
        setTranslationX(offset);
    }

    /** The swipe of the page above has reached progress (0..1): by default this page stays as it is. */
    public void applyProgress(float progress) {
    }

    /** Left edge of the navigation bar within the page: by default none (0). */
    public int getOffsetNavigationLeft() {
        return 0;
    }

    /** Slides the page away to the right, then selects target under it. */
    public void animateOut(FragmentViewBase target) {
        setState(STATE_SETTLING, false);
        animate().cancel();
        animate().setDuration(DEFAULT_DURATION).translationX(getMeasuredWidth()).alpha(0f)
                .setListener(new PairAnimatorListener(this, target));
    }

    /** Closes the page over target (bottom sheets slide down): by default as animateOut. */
    public void dismiss(FragmentViewBase target) {
        animateOut(target);
    }

    public void runShowAnimation() {
        showAnimation();
    }

    public void runHideAnimation() {
        hideAnimation();
    }

    /** The page shows again after being covered. */
    public void showAnimation() {
        resetAnimationState("showAnimation");
        setVisibility(VISIBLE);
    }

    /** The page is covered by a page that hides it completely. */
    public void hideAnimation() {
        if (!isBackgroundKept()) {
            setVisibility(INVISIBLE);
        }
    }

    public void show() {
        resetVisibleState();
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /** A page was pushed above this one. */
    public void onChildAttached(FragmentViewBase child) {
        setTop(false);
    }

    /** The skin changed: the page repaints its background. */
    public void updateSkin() {
        invalidate();
    }

    /** Stops any running animation and puts the page back at rest, visible. */
    public void resetAnimationState(String reason) {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
        setAlpha(1f);
    }

    /** The page is shown where it rests, fully visible. */
    public void resetVisibleState() {
        resetAnimationState("resetVisibleState");
        scrollTo(0, 0);
        setVisibility(VISIBLE);
    }

    /** Shows the page at once (no animation) and makes it idle. */
    public void resetPosition() {
        resetVisibleState();
        state = STATE_IDLE;
    }

    /** The enter animation ended: the page is idle and the stack completes the enter. */
    protected void onEnterFinished() {
        setState(STATE_IDLE, true);
        FragmentStackView stack = getStackView();
        if (stack != null) {
            stack.onEnterFinished(this);
        }
    }

    /** The exit animation ended: the stack selects target again. */
    protected void onExitFinished(FragmentViewBase target) {
        FragmentStackView stack = getStackView();
        if (stack == null && target != null) {
            stack = target.getStackView();
        }
        if (stack != null) {
            stack.onExitFinished(this, target);
        }
    }
}
