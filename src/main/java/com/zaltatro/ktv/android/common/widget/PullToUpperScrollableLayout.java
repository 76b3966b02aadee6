/*
 * Vertical pull-to-refresh container around a KtvScrollableLayout, where a long enough pull can
 * open a pinned header that fills the view (the SHOW_PINNED_HEADER state). The inner scroll view
 * runs normal over-scroll and then hands the deltas to ChannelHelper, which drives this outer
 * layout. isPinnedOpened is set when the refresh listener fires in the pinned state and cleared on
 * reset; while it is set, size changes shift the scroll to keep the header in place.
 * showTopInterval animates the header open in code and blocks touches until hideTopInterval is
 * called. pullEvent records the prior state so onReleaseToRefresh can tell a pinned-header release
 * from an ordinary one.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.context2.AppState;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ChannelHelper;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase2;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIVerticalPullToRefreshBase2;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.RefreshState;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * The refreshable child is an InternalScrollViewSDK9, built in createRefreshableView.
 */
public class PullToUpperScrollableLayout extends KGUIVerticalPullToRefreshBase2<KtvScrollableLayout> {
    /**
     * 阻力系数
     */
    public static final float FRICTION = 3;
    /**
     * Passed to setPullToPinnedScale in init, alongside FRICTION for setFriction.
     */
    public static final float SCALE_PULL_TO_PINNED = 1.8f;

    /**
     * Set by showTopInterval and cleared by hideTopInterval; while true, dispatchTouchEvent
     * returns false, so neither this layout nor its children receive touches.
     */
    private boolean skipTouching = false;
    private OnTopIntervalCallback onTopIntervalCallback = null;
    private OnPinnedHeaderCreatedListener onPinnedHeaderCreatedListener = null;

    private OnReleaseToRefreshListener onReleaseToRefreshListener = null;
    /**
     * True from a callRefreshListener call made in SHOW_PINNED_HEADER until the next onReset;
     * doSizeChange only adjusts the scroll while it is set.
     */
    private boolean isPinnedOpened = false;
    /**
     * Read each time the factory callback from getPtrLoadingLayoutFactory runs, so it can be set
     * after the factory exists.
     */
    private PullToUpperLoadingViewProxy.Callback proxyCallback = null;

    /**
     * State saved by pullEvent before the base class updates it; onReleaseToRefresh compares
     * against it.
     */
    private RefreshState lastState = null;

    public PullToUpperScrollableLayout(Context context) {
        super(context);
        // Each constructor ends in init, so friction, pinned scale and the custom scroll callback
        // apply whichever constructor is used.
        init();
    }

    @Override
    public KtvScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        // When SwordSwitches.switches3 is non-null, SwordProxy may take the call; if it reports
        // isSupported, its result is returned and the code below is skipped. Most methods here
        // open with the same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 230154412848154L);
            if (result.isSupported) {
                return (KtvScrollableLayout) result.result;
            }
        }
        InternalScrollViewSDK9 scrollView = new InternalScrollViewSDK9(context, attrs);
        scrollView.setId(R.id.ktv_scrollablelayout);
        // The platform edge effect is turned off; over-scroll is reported to ChannelHelper from
        // InternalScrollViewSDK9.overScrollBy instead.
        ViewCompat.setOverScrollMode(scrollView, ViewCompat.OVER_SCROLL_NEVER);

        return scrollView;
    }

    public PullToUpperScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToUpperScrollableLayout(Context context, PullMode mode) {
        super(context, mode);
        init();
    }

    public PullToUpperScrollableLayout(Context context, PullMode mode, LoadingLayoutConfig loadingLayoutConfig) {
        super(context, mode, loadingLayoutConfig);
        init();
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230115758141977L).isSupported) {
            return;
        }
        setFriction(FRICTION);
        setPullToPinnedScale(SCALE_PULL_TO_PINNED);
        // The base class can ask this callback for a custom scroll Y, which is answered with
        // getScrollableY.
        setOnCustomParamsCallback(new KGUIPullToRefreshBase2.OnCustomParamsCallback() {
            @Override
            public int getCustomScrollY() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 229913894675994L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return getScrollableY();
            }
        });
    }

    @Override
    public void callRefreshListener() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230120053109274L).isSupported) {
            return;
        }
        // The base listener runs first; only then is the state checked, and a pinned header counts
        // as open until onReset.
        super.callRefreshListener();
        if (getState() == RefreshState.SHOW_PINNED_HEADER) {
            isPinnedOpened = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.state", "Set Pinned Opened");
            }
        }
    }

    public boolean canShowTopInterval() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230184477619737L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses the same scroll check as showTopInterval (inner view at its top, this layout not
        // shifted) and also requires a header layout.
        return getRefreshableView() != null && getRefreshableView().getScrollY() == 0 && getScrollY() == 0 && getHeaderLayout() != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 230180182652440L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false without dispatching, so every gesture is ignored while the top interval is
        // open.
        if (skipTouching) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doSizeChange(int w, int h, int oldW, int oldH) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(w, h, oldW, oldH, this, 230175887684639L).isSupported) {
            return;
        }

        // Keeps the pinned header's offset when the height changes. Growing from 1000 to 1200
        // gives deltaHeight 200, so a scrollY of -1000 becomes -1200.
        if (isPinnedOpened) {
            int deltaHeight = h - oldH;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.size.change", h + " --- " + oldH + " --- " + deltaHeight);
            }
            scrollTo(0, getScrollY() - (deltaHeight));
        }
    }

    @Override
    public int getHeaderVerticalTopPadding() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230197362521628L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The pinned header is checked before and after the super call. If it appears during that
        // call, the created listener is posted to the header's queue, so it runs after the current
        // pass and not inside it.
        boolean pinned = getPinnedHeader() != null;
        int padding = super.getHeaderVerticalTopPadding();
        if (!pinned && getPinnedHeader() != null) {
            getPinnedHeader().post(new Runnable() {
                @Override
                public void run() {
                    if (getPinnedHeaderCreatedListener(PullToUpperScrollableLayout.this) != null) {
                        getPinnedHeaderCreatedListener(PullToUpperScrollableLayout.this).onViewCreated();
                    }
                }
            });
        }
        return padding;
    }

    @Override
    public int getPinnedHeaderHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230128643043868L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero without a pinned header; otherwise the full height of this layout, from
        // getCustomViewHeight.
        if (getPinnedHeader() == null) {
            return 0;
        }

        return getCustomViewHeight();
    }

    @Override
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230171592717342L);
            if (result.isSupported) {
                return (LoadingLayoutFactory) result.result;
            }
        }
        // The callback reads proxyCallback at call time and returns null when none is set.
        PullToUpperLoadingFactory factory = new PullToUpperLoadingFactory();
        factory.setCallback(new PullToUpperLoadingViewProxy.Callback() {
            @Override
            public KG11RefreshingLoadingView getPullToUpperLoadingView() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 229879534937114L);
                    if (result.isSupported) {
                        return (KG11RefreshingLoadingView) result.result;
                    }
                }
                return getProxyCallback(PullToUpperScrollableLayout.this) != null ? getProxyCallback(PullToUpperScrollableLayout.this).getPullToUpperLoadingView() : null;
            }
        });
        return factory;
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230150117880857L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public int getPullToRefreshScrollDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230193067554331L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Scroll animations take 400 ms while the pinned header is shown and 200 ms in every other
        // state.
        if (getState() == RefreshState.SHOW_PINNED_HEADER) {
            return 400;
        }
        return 200;
    }

    public void hideTopInterval() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230201657488925L).isSupported) {
            return;
        }
        // Resets the refresh state and lets touches through again after showTopInterval blocked
        // them.
        setState(RefreshState.RESET);
        skipTouching = false;
    }

    /**
     * 获得自定义view的高度
     */
    private int getCustomViewHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230137232978462L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getHeight();
    }

    /**
     * 获得自定义的滚动位置
     */
    private int getScrollableY() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230132938011165L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (getPinnedHeader() == null) {
            // Before a pinned header exists, this is a third of the height, rounded: a 1000 px
            // layout gives 333. After that it is the full height plus the top bar height, e.g.
            // 1000 + 200 = 1200.
            return Math.round(getHeight() / 3.0f);
        }

        return getCustomViewHeight() + getTopBarHeight();
    }

    /**
     * 获得状态栏高度
     */
    private int getStatusBar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230145822913560L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Uses the application context from AppState rather than this view's context.
        return SystemUtils.getStatusBarHeightCompat(AppState.getContext());
    }

    /**
     * 获得头部高度
     */
    private int getTopBarHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230141527945759L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Tab bar dimension plus status bar height.
        return getResources().getDimensionPixelSize(R.dimen.kg_x_main_discovery_tab_height) + getStatusBar();
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230158707815451L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Ready at the bottom once the inner scroll reaches the child height minus this layout's
        // height: with a 3000 px child and a 1000 px layout, that is from scrollY 2000. Without a
        // child it is never ready.
        View scrollViewChild = mRefreshableView.getChildAt(0);

        if (null != scrollViewChild) {
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }

        return false;
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230163002782748L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Pulling from the top is allowed only when the inner view is scrolled exactly to 0.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    public void onReleaseToRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230223132325914L).isSupported) {
            return;
        }
        super.onReleaseToRefresh();
        // The listener fires only if the latest pull event started in
        // RELEASE_TO_SHOW_PINNED_HEADER. A release from an ordinary refresh threshold does not
        // notify it.
        if (onReleaseToRefreshListener != null && lastState == RefreshState.RELEASE_TO_SHOW_PINNED_HEADER) {
            onReleaseToRefreshListener.onReleaseToRefreshListener();
        }
    }

    @Override
    public void onReset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230124348076571L).isSupported) {
            return;
        }
        super.onReset();
        // Clears the flag set in callRefreshListener, so later size changes no longer move the
        // scroll.
        if (isPinnedOpened) {
            isPinnedOpened = false;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.state", "Set Pinned Closed");
            }
        }

    }

    @Override
    public void pullEvent(float offsetY) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(offsetY, this, 230218837358617L).isSupported) {
            return;
        }
        // Must run before super.pullEvent, which can change the state during the pull.
        lastState = getState();
        super.pullEvent(offsetY);
    }

    public void setOnPinnedHeaderCreatedListener(OnPinnedHeaderCreatedListener onPinnedHeaderCreatedListener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(onPinnedHeaderCreatedListener, this, 230210247423519L).isSupported) {
            return;
        }
        this.onPinnedHeaderCreatedListener = onPinnedHeaderCreatedListener;
    }

    public void setOnReleaseToRefreshListener(OnReleaseToRefreshListener onReleaseToRefreshListener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(onReleaseToRefreshListener, this, 230214542391320L).isSupported) {
            return;
        }
        this.onReleaseToRefreshListener = onReleaseToRefreshListener;
    }

    public void setOnTopIntervalCallback(OnTopIntervalCallback onTopIntervalCallback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(onTopIntervalCallback, this, 230205952456222L).isSupported) {
            return;
        }
        this.onTopIntervalCallback = onTopIntervalCallback;
    }

    public void setProxyCallback(PullToUpperLoadingViewProxy.Callback proxyCallback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(proxyCallback, this, 230167297750045L).isSupported) {
            return;
        }
        this.proxyCallback = proxyCallback;
    }

    public boolean showTopInterval() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230188772587034L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Runs only at the very top. The scroll is animated from 0 to -size over 500 ms: with size
        // 300, at toY 150 the scroll is -150 and onPull gets 0.5. The state is set to REFRESHING
        // on each frame. Touches are blocked and true is returned even when nothing animates (no
        // header layout or a zero size).
        if (getRefreshableView() != null && getRefreshableView().getScrollY() == 0 && getScrollY() == 0) {
            ILoadingLayout loadingLayout = getHeaderLayout();
            final int size;
            if (loadingLayout != null) {
                size = loadingLayout.getContentSize();
                if (size > 0) {
                    ValueAnimator animator = ValueAnimator.ofInt(0, size);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int toY = (Integer) animation.getAnimatedValue();
                            scrollTo(0, -toY);
                            float pullScale = (float) toY / size;
                            setState(RefreshState.REFRESHING);
                            getHeaderLayout().onPull(pullScale);
                            getHeaderLayout().onScrollOffset(toY);
                        }
                    });
                    animator.setDuration(500);
                    animator.start();
                }
            }

            skipTouching = true;
            return true;
        }
        return false;
    }

    /**
     * Static accessor that lets the anonymous classes in this file read the private listener
     * field.
     */
    static OnPinnedHeaderCreatedListener getPinnedHeaderCreatedListener(PullToUpperScrollableLayout layout) {
        return layout.onPinnedHeaderCreatedListener;
    }

    /**
     * Static accessor exposing getScrollableY within the package.
     */
    static int getScrollableYOf(PullToUpperScrollableLayout layout) {
        return layout.getScrollableY();
    }

    /**
     * Static accessor read by the loading factory callback built in getPtrLoadingLayoutFactory.
     */
    static PullToUpperLoadingViewProxy.Callback getProxyCallback(PullToUpperScrollableLayout layout) {
        return layout.proxyCallback;
    }


    @TargetApi(9)
    final class InternalScrollViewSDK9 extends KtvScrollableLayout {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * How far the first child can scroll inside the padded area, floored at zero. A 1500 px
         * child in a 1000 px view with 40 and 60 px padding gives 1500 - 900 = 600. With no child
         * it is 0.
         */
        private int getScrollRange() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 226873057784862L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange = Math.max(0, child.getHeight()
                        - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this,
                        226868762817565L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The platform result is kept and returned unchanged. ChannelHelper is then given the
            // deltas, the current scroll and this view's own scroll range rather than the
            // scrollRangeY argument.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...

            ChannelHelper.overScrollBy(PullToUpperScrollableLayout.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }
    }

    /**
     * Called from onReleaseToRefresh after a release from the pinned-header threshold.
     */
    public interface OnReleaseToRefreshListener {
        public void onReleaseToRefreshListener();
    }

    /**
     * Posted from getHeaderVerticalTopPadding once the pinned header first exists.
     */
    public interface OnPinnedHeaderCreatedListener {
        public void onViewCreated();
    }

    /**
     * Registered through setOnTopIntervalCallback.
     */
    public interface OnTopIntervalCallback {
        public void onOpen();
    }

}
