package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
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
public abstract class KGUIPullToRefreshBase<T extends View> extends LinearLayout {

    /** A pull moves the layout by the finger distance divided by this. */
    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public interface OnRefreshListener2<V extends View> {
        /** The header was pulled and released: load the first page. */
        boolean onPullDownToRefresh(KGUIPullToRefreshBase<V> refreshView);

        /** The footer was pulled and released: load more. */
        boolean onPullUpToRefresh(KGUIPullToRefreshBase<V> refreshView);
    }

    public interface OnPullScrollListener {
        /** The header (negative scrolledDistance) or footer (positive) scrolled; isPullEnd is true for the footer. */
        void onHeadScroll(int scrolledDistance, boolean isPullEnd);
    }

    public interface OnDelayCompleteCallback {
        /** Called by onRefreshComplete: how many milliseconds the loading layout stays before it hides. */
        long onDelayCompleting();
    }

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private PullMode mMode = PullMode.PULL_FROM_START;
    private PullMode mCurrentMode = PullMode.PULL_FROM_START;
    private RefreshState mState = RefreshState.RESET;
    private final LoadingLayoutConfig mConfig;
    private ILoadingLayout mHeaderLayout;
    private ILoadingLayout mFooterLayout;

    private OnRefreshListener2<T> mOnRefreshListener;
    private OnPullScrollListener mPullScrollListener;
    private OnDelayCompleteCallback mOnDelayCompleteCallback;

    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private boolean mScrollingWhileRefreshingEnabled;
    private float mInitialMotionY, mInitialMotionX, mLastMotionY, mLastMotionX;
    private Runnable mPendingScroll;

    public KGUIPullToRefreshBase(Context context) {
        this(context, PullMode.PULL_FROM_START, LoadingLayoutConfig.ROTATE, null);
    }

    public KGUIPullToRefreshBase(Context context, PullMode mode) {
        this(context, mode, LoadingLayoutConfig.ROTATE, null);
    }

    public KGUIPullToRefreshBase(Context context, PullMode mode, LoadingLayoutConfig config) {
        this(context, mode, config, null);
    }

    public KGUIPullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, PullMode.PULL_FROM_START, LoadingLayoutConfig.ROTATE, attrs);
    }

    private KGUIPullToRefreshBase(Context context, PullMode mode, LoadingLayoutConfig config, AttributeSet attrs) {
        super(context, attrs);
        mMode = mode;
        mConfig = config;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == ScrollDirection.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateUIForMode();
    }

    public abstract ScrollDirection getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    /** The factory of the loading layouts; a subclass gives its own for another look. */
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        return LoadingLayoutFactory.getDefault();
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public ILoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public ILoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public final PullMode getMode() {
        return mMode;
    }

    public final void setMode(PullMode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final RefreshState getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == RefreshState.REFRESHING || mState == RefreshState.MANUAL_REFRESHING;
    }

    /** The listener given to setOnRefreshListener, or null. */
    protected OnRefreshListener2<T> getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setPullScrollListener(OnPullScrollListener listener) {
        mPullScrollListener = listener;
    }

    public void setOnDelayCompleteCallback(OnDelayCompleteCallback callback) {
        mOnDelayCompleteCallback = callback;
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
        if (mMode == PullMode.DISABLED) {
            return;
        }
        mCurrentMode = mMode == PullMode.PULL_FROM_END ? PullMode.PULL_FROM_END : PullMode.PULL_FROM_START;
        mState = RefreshState.MANUAL_REFRESHING;
        ILoadingLayout layout = currentLayout();
        if (layout != null) {
            layout.refreshing();
            if (doScroll) {
                int size = layout.getContentSize();
                smoothScrollTo(mCurrentMode == PullMode.PULL_FROM_END ? size : -size);
            }
        }
        callRefreshListener();
    }

    /**
     * How long (ms) the refresh header stays before it scrolls back once a refresh ends; none
     * here. Views with an animated header answer that header's hide delay.
     */
    public long getPullToRefreshScrollDelay() {
        return 0;
    }

    /** Hides the loading layout and goes back to rest at once, whatever the state. */
    public void forceOnReset() {
        setState(RefreshState.RESET);
    }

    /** Ends a refresh: the loading layout hides, after the delay the OnDelayCompleteCallback asks for. */
    public void onRefreshComplete() {
        if (!isRefreshing()) {
            return;
        }
        long delay = mOnDelayCompleteCallback != null ? mOnDelayCompleteCallback.onDelayCompleting() : 0;
        if (delay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.RESET);
                }
            }, delay);
        } else {
            setState(RefreshState.RESET);
        }
    }

    public void setState(RefreshState state) {
        mState = state;
        ILoadingLayout layout = currentLayout();
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                if (mHeaderLayout != null) mHeaderLayout.reset();
                if (mFooterLayout != null) mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                if (layout != null) layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                if (layout != null) layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                if (layout != null) {
                    layout.refreshing();
                    int size = layout.getContentSize();
                    smoothScrollTo(mCurrentMode == PullMode.PULL_FROM_END ? size : -size);
                }
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener == null) {
            return;
        }
        if (mCurrentMode == PullMode.PULL_FROM_END) {
            mOnRefreshListener.onPullUpToRefresh(this);
        } else {
            mOnRefreshListener.onPullDownToRefresh(this);
        }
    }

    private ILoadingLayout currentLayout() {
        return mCurrentMode == PullMode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() != ScrollDirection.HORIZONTAL;
    }

    /** Makes the header and footer the mode asks for, and hides them behind negative padding. */
    protected void updateUIForMode() {
        removeLayout(mHeaderLayout);
        removeLayout(mFooterLayout);
        mHeaderLayout = null;
        mFooterLayout = null;
        LoadingLayoutFactory factory = getPtrLoadingLayoutFactory();
        if (mMode == PullMode.PULL_FROM_START || mMode == PullMode.BOTH) {
            mHeaderLayout = factory.createLoadingLayout(getContext(), PullMode.PULL_FROM_START,
                    getPullToRefreshScrollDirection(), null, mConfig);
            addLayout(mHeaderLayout, 0);
        }
        if (mMode == PullMode.PULL_FROM_END || mMode == PullMode.BOTH) {
            mFooterLayout = factory.createLoadingLayout(getContext(), PullMode.PULL_FROM_END,
                    getPullToRefreshScrollDirection(), null, mConfig);
            addLayout(mFooterLayout, -1);
        }
        mCurrentMode = mMode == PullMode.PULL_FROM_END ? PullMode.PULL_FROM_END : PullMode.PULL_FROM_START;
        refreshLoadingViewsSize();
    }

    private void addLayout(ILoadingLayout layout, int index) {
        View view = layout == null ? null : layout.getContentView();
        if (view != null && view.getParent() == null) {
            super.addView(view, index, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void removeLayout(ILoadingLayout layout) {
        View view = layout == null ? null : layout.getContentView();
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
        if (mMode == PullMode.DISABLED) {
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
                    if ((mMode == PullMode.PULL_FROM_START || mMode == PullMode.BOTH) && diff >= 1f && isReadyForPullStart()) {
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mIsBeingDragged = true;
                        mCurrentMode = PullMode.PULL_FROM_START;
                    } else if ((mMode == PullMode.PULL_FROM_END || mMode == PullMode.BOTH) && diff <= -1f && isReadyForPullEnd()) {
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mIsBeingDragged = true;
                        mCurrentMode = PullMode.PULL_FROM_END;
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
        if (mMode == PullMode.DISABLED) {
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
                    if (mState == RefreshState.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(RefreshState.REFRESHING);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(RefreshState.RESET);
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
        if (mCurrentMode == PullMode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
        } else {
            newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
        }
        setHeaderScroll(newScroll);
        ILoadingLayout layout = currentLayout();
        if (newScroll != 0 && layout != null && !isRefreshing()) {
            int size = layout.getContentSize();
            float scale = size > 0 ? Math.abs(newScroll) / (float) size : 0f;
            layout.onPull(scale);
            if (mState != RefreshState.PULL_TO_REFRESH && size >= Math.abs(newScroll)) {
                setState(RefreshState.PULL_TO_REFRESH);
            } else if (mState == RefreshState.PULL_TO_REFRESH && size < Math.abs(newScroll)) {
                setState(RefreshState.RELEASE_TO_REFRESH);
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
        ILoadingLayout layout = value > 0 ? mFooterLayout : mHeaderLayout;
        if (layout != null) {
            layout.onScrollOffset(value);
        }
        if (mPullScrollListener != null) {
            mPullScrollListener.onHeadScroll(value, value > 0);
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
        if (mMode == PullMode.DISABLED || isRefreshing() || mIsBeingDragged) {
            return;
        }
        boolean end = overScroll > 0;
        if (end ? (mMode == PullMode.PULL_FROM_START) : (mMode == PullMode.PULL_FROM_END)) {
            return;
        }
        ILoadingLayout layout = end ? mFooterLayout : mHeaderLayout;
        int size = layout != null ? layout.getContentSize() : 0;
        int value = Math.max(-size, Math.min(size, overScroll));
        setHeaderScroll(value);
        smoothScrollTo(0);
    }
}
