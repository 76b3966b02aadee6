package com.zaltatro.common.widget.listview.extra;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A pull-to-refresh view: it wraps the refreshable view that a subclass creates, and shows a
 * loading layout (the header) above it while the content is pulled down past its top, or (the
 * footer) below it while pulled up past its end. A pull released past the layout's size refreshes:
 * the state goes to REFRESHING and the refresh listener is told; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** A pull moves the layout by the finger distance divided by this. */
    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /**
     * The look of the default loading layouts, by the value subclasses name in getLoadingAnimationStyle.
     * Only ROTATE is built here; a subclass with another look makes it in createLoadingLayout.
     */
    public enum AnimationStyle {
        ROTATE(0);

        private final int mValue;

        AnimationStyle(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /** The style of that value; ROTATE for one that has no look here. */
        public static AnimationStyle fromValue(int value) {
            for (AnimationStyle style : values()) {
                if (style.mValue == value) {
                    return style;
                }
            }
            return ROTATE;
        }

        LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
            return new RotateLoadingLayout(context, mode, orientation, attrs);
        }
    }

    public interface OnRefreshListener2<V extends View> {
        /** The header was pulled and released: load the first page. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** The footer was pulled and released: load more. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnFirstItemVisibleListener {
        void onFirstItemVisible();
    }

    /** Sets a label on both loading layouts at once. */
    public final class LoadingLayoutProxy {
        public void setPullLabel(CharSequence label) {
            if (mHeaderLayout != null) mHeaderLayout.setPullLabel(label);
            if (mFooterLayout != null) mFooterLayout.setPullLabel(label);
        }

        public void setReleaseLabel(CharSequence label) {
            if (mHeaderLayout != null) mHeaderLayout.setReleaseLabel(label);
            if (mFooterLayout != null) mFooterLayout.setReleaseLabel(label);
        }

        public void setRefreshingLabel(CharSequence label) {
            if (mHeaderLayout != null) mHeaderLayout.setRefreshingLabel(label);
            if (mFooterLayout != null) mFooterLayout.setRefreshingLabel(label);
        }
    }

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    protected OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private boolean mScrollingWhileRefreshingEnabled;
    private float mInitialMotionY, mInitialMotionX, mLastMotionY, mLastMotionX;
    private Runnable mPendingScroll;
    private AnimationStyle mAnimationStyle;

    public PullToRefreshBase(Context context) {
        this(context, Mode.PULL_FROM_START, null, null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, mode, null, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode, animStyle, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, Mode.PULL_FROM_START, null, attrs);
    }

    private PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle, AttributeSet attrs) {
        super(context, attrs);
        mMode = mode;
        mAnimationStyle = animStyle;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateUIForMode();
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    /** The look of the loading layouts: the one given to the constructor, else ROTATE; a subclass may give its own. */
    public AnimationStyle getLoadingAnimationStyle() {
        return mAnimationStyle != null ? mAnimationStyle : AnimationStyle.ROTATE;
    }

    /** Makes the header (PULL_FROM_START) or footer (PULL_FROM_END); a subclass may make its own. */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return getLoadingAnimationStyle().createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The frame that holds the refreshable view inside this layout. */
    public FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Whether the content may still scroll while a refresh shows; off by default. */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    /** Shows the header as refreshing, as if it was pulled and released, and tells the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            onRefreshing();
        }
    }

    public void onRefreshing() {
        onRefreshing(true);
    }

    /**
     * Enters the refreshing state from code at the end the mode pulls (the footer when the mode is
     * PULL_FROM_END, else the header), scrolling it into sight when doScroll, and tells the listener.
     */
    public void onRefreshing(boolean doScroll) {
        if (mMode == Mode.DISABLED) {
            return;
        }
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        mState = State.MANUAL_REFRESHING;
        LoadingLayout layout = currentLayout();
        if (layout != null) {
            layout.refreshing();
            if (doScroll) {
                int size = layout.getContentSize();
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? size : -size);
            }
        }
        callRefreshListener();
    }

    /** Hides the loading layout and goes back to rest at once, whatever the state. */
    public void forceOnReset() {
        setState(State.RESET);
    }

    /** Ends a refresh: the loading layout hides. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public void setState(State state) {
        mState = state;
        LoadingLayout layout = currentLayout();
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                if (layout != null) {
                    layout.refreshing();
                    int size = layout.getContentSize();
                    smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? size : -size);
                }
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    /** The state went to PULL_TO_REFRESH: the pulled loading layout says "pull". */
    public void onPullToRefresh() {
        LoadingLayout layout = currentLayout();
        if (layout != null) layout.pullToRefresh();
    }

    /** The state went to RELEASE_TO_REFRESH: the pulled loading layout says "release". */
    public void onReleaseToRefresh() {
        LoadingLayout layout = currentLayout();
        if (layout != null) layout.releaseToRefresh();
    }

    /** The state went to RESET: both loading layouts reset and the layout scrolls back to rest. */
    public void onReset() {
        mIsBeingDragged = false;
        if (mHeaderLayout != null) mHeaderLayout.reset();
        if (mFooterLayout != null) mFooterLayout.reset();
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 == null) {
            return;
        }
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        } else {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() != Orientation.HORIZONTAL;
    }

    /** Makes the header and footer the mode asks for, and hides them behind negative padding. */
    protected void updateUIForMode() {
        removeLayout(mHeaderLayout);
        removeLayout(mFooterLayout);
        mHeaderLayout = null;
        mFooterLayout = null;

        if (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) {
            mHeaderLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, null);
            addLayout(mHeaderLayout, 0);
        }
        if (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) {
            mFooterLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, null);
            addLayout(mFooterLayout, -1);
        }
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        refreshLoadingViewsSize();
    }

    private void addLayout(LoadingLayout layout, int index) {
        View view = layout;
        if (view != null && view.getParent() == null) {
            super.addView(view, index, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void removeLayout(LoadingLayout layout) {
        View view = layout;
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // The refreshable view fills this view; the loading layouts lie outside it.
        ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        if (lp != null && (isVertical() ? lp.height != h : lp.width != w)) {
            if (isVertical()) lp.height = h; else lp.width = w;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /** The padding that keeps the header and footer out of sight while nothing is pulled. */
    protected final void refreshLoadingViewsSize() {
        int header = mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
        int footer = mFooterLayout != null ? mFooterLayout.getContentSize() : 0;
        if (isVertical()) {
            setPadding(getPaddingLeft(), -header, getPaddingRight(), -footer);
        } else {
            setPadding(-header, getPaddingTop(), -footer, getPaddingBottom());
        }
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing() || !isReadyForPull()) {
                    break;
                }
                float y = event.getY(), x = event.getX();
                float diff = isVertical() ? y - mLastMotionY : x - mLastMotionX;
                float other = isVertical() ? x - mLastMotionX : y - mLastMotionY;
                if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(other)) {
                    if ((mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && diff >= 1f && isReadyForPullStart()) {
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_START;
                    } else if ((mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && diff <= -1f && isReadyForPullEnd()) {
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_END;
                    }
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Moves the layout with the finger and passes the pull on to the loading layout. */
    private void pullEvent() {
        float initial = isVertical() ? mInitialMotionY : mInitialMotionX;
        float last = isVertical() ? mLastMotionY : mLastMotionX;
        int newScroll;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
        } else {
            newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
        }
        setHeaderScroll(newScroll);
        LoadingLayout layout = currentLayout();
        if (newScroll != 0 && layout != null && !isRefreshing()) {
            int size = layout.getContentSize();
            float scale = size > 0 ? Math.abs(newScroll) / (float) size : 0f;
            layout.onPull(scale);
            if (mState != State.PULL_TO_REFRESH && size >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && size < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /** Scrolls this view so that the loading layout shows by value pixels (negative: the header). */
    protected final void setHeaderScroll(int value) {
        if (isVertical()) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
        LoadingLayout layout = value > 0 ? mFooterLayout : mHeaderLayout;
        if (layout != null) {
            layout.onScrollOffset(value);
        }
    }

    protected final int getHeaderScroll() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    protected final void smoothScrollTo(final int target) {
        if (mPendingScroll != null) {
            removeCallbacks(mPendingScroll);
        }
        final int from = getHeaderScroll();
        if (from == target) {
            setHeaderScroll(target);
            return;
        }
        final long start = System.currentTimeMillis();
        mPendingScroll = new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) SMOOTH_SCROLL_DURATION_MS);
                setHeaderScroll(Math.round(from + (target - from) * t));
                if (t < 1f) {
                    postOnAnimation(this);
                } else {
                    mPendingScroll = null;
                }
            }
        };
        post(mPendingScroll);
    }

    /** Used by ChannelHelper: shows the loading layout of the end a fling over-scrolled past. */
    final void onOverScroll(int overScroll) {
        if (mMode == Mode.DISABLED || isRefreshing() || mIsBeingDragged) {
            return;
        }
        boolean end = overScroll > 0;
        if (end ? (mMode == Mode.PULL_FROM_START) : (mMode == Mode.PULL_FROM_END)) {
            return;
        }
        LoadingLayout layout = end ? mFooterLayout : mHeaderLayout;
        int size = layout != null ? layout.getContentSize() : 0;
        int value = Math.max(-size, Math.min(size, overScroll));
        setHeaderScroll(value);
        smoothScrollTo(0);
    }
}
