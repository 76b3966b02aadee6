/*
 * Shows a vertically paged video feed in which each scroll settles on one item, which then plays.
 * Feed indices load in ranges of twenty through a VideoListLoader whose states reach
 * updateFromResult. That method either replaces the adapter contents or grows the loaded window
 * [firstLoadedIndex, lastLoadedIndex] at either end, and scrolling near an edge requests the
 * adjacent range. After each settle updateSnapView makes the snapped position currentIndex, plays
 * its holder and reports to a VideoBusinessActionHandler, which also receives adapter events
 * through pageActionHost. Sensor orientation, configuration changes and the back key drive a
 * VideoFullscreenController.
 */
package com.zaltatro.pulu.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.broadcast.BroadcastUtils;
import resids.ResourceIds;
import resids.ResourceLayouts;
import resids.ResourceStrings;
import app.skin2.SkinColorUtil;
import app.video.fit.FixedFitModeProvider;
import model2.FeedPage;
import model2.TypedEntry;
import result.Failure;
import result.Idle;
import result.Result2;
import result.Success;
import videolist.VideoListLoader;
import video.listdata.EmptyVideoListProvider;
import gesture.DoubleTapEvent;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.callback.OnObjWithReturnCallback;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.KGV20LoadingColorHelper;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerView;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame;
import com.zaltatro.ktv.android.common.widget.KG11RefreshingLoadingView;
import com.zaltatro.ktv.android.common.widget.PullToUpperLoadingViewProxy;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.pulu.video.adapter.VideoAdapter;
import com.zaltatro.pulu.video.audio.AudioFocusHelper;
import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.bean.MutableVideoPlaySource;
import com.zaltatro.pulu.video.core.extension.VideoBusinessActionAdapter;
import com.zaltatro.pulu.video.core.extension.VideoBusinessActionHandler;
import com.zaltatro.pulu.video.core.extension.VideoFirstFrameResultHandler;
import com.zaltatro.pulu.video.core.extension.VideoFollowStatusStore;
import com.zaltatro.pulu.video.core.extension.VideoPageActionHost;
import com.zaltatro.pulu.video.core.extension.VideoPlaySourceRefreshHandler;
import com.zaltatro.pulu.video.core.extension.VideoPlaybackConfirmedHandler;
import com.zaltatro.pulu.video.core.state.ListenableValue;
import com.zaltatro.pulu.video.fullscreen.controller.VideoFullscreenController;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.state.VideoShapeUtils;
import com.zaltatro.pulu.video.fullscreen.state.WindowSnapshot;
import com.zaltatro.pulu.video.provider.IVideoListDataProvider;
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerBaseView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Implements ScrollableContainer by reporting recyclerView from getScrollableView.
 */
@PageInfoAnnotation(id = 0)
public class VideoPageFragment extends DelegateFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Argument keys: buildArguments writes these (the provider only when non-null), and onCreate,
     * onNewBundle, getStartIndex, getBottomMarginArg and isPullRefreshEnabled read them.
     */
    private static final String ARG_DATA_PROVIDER = "arg_data_provider";
    private static final String ARG_DATA_DEFAULT_INDEX = "arg_data_default_index";
    private static final String ARG_NEED_BACK_BTN = "arg_need_back_btn";
    private static final String ARG_NO_MORE_TOAST_TEXT = "arg_no_more_toast_text";
    private static final String ARG_FIT_MODE_PROVIDER = "arg_fit_mode_provider";
    private static final String ARG_ENABLE_PULL_REFRESH = "arg_data_enable_pull_refresh";
    private static final String ARG_BOTTOM_MARGIN = "bottom_margin";

    /**
     * Every load request spans this many consecutive feed indices, both ends inclusive: a first
     * load from index 15 asks for 15..34.
     */
    private static final int LOAD_PAGE_SIZE = 20;
    /**
     * Scroll-triggered prefetch starts once the last visible position is within this many items of
     * the loaded end, or the first visible position is at most this far from the start.
     */
    private static final int PREFETCH_THRESHOLD = 5;

    private KG11PullToRefreshRecyclerViewFrame refreshFrame;
    private KG11PullToRefreshRecyclerView pullToRefreshView;
    private KG11RefreshingLoadingView refreshingLoadingView;
    private KG11MessageLoadingView loadingView;
    private KGLoadFailureCommonView1 failureView;
    private View emptyView;
    private View footerView;
    private View scrollHintView;

    /**
     * One loader serves every range; its state is a ListenableValue of Result2 that stateListener
     * forwards to updateFromResult.
     */
    private final VideoListLoader videoListLoader = new VideoListLoader();
    /**
     * Feed index of adapter position 0. The initial 1 is replaced by resetPageWindow before every
     * first load, and a prepend lowers it to the request start.
     */
    private int firstLoadedIndex = 1;

    private IVideoListDataProvider dataProvider;

    /**
     * Chooses an immediate instead of an animated fullscreen exit in pauseCurrentPlayback;
     * resumeOnForeground sets it false.
     */
    private boolean playingInFullscreen;
    /**
     * Makes each fling settle on a single item; findSnapView on it decides which position is
     * current in updateSnapView and getCurrentViewHolderInstance.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangedListener pageChangedListener;

    private KGRecyclerView recyclerView;
    private VideoAdapter adapter;

    /**
     * Feed index of the last adapter item. While it equals firstLoadedIndex - 1 nothing is loaded,
     * and updateFromResult treats the next Success as a first load that replaces the list.
     */
    private int lastLoadedIndex = 0;

    private VideoBusinessActionHandler businessHandler;
    /**
     * True once onCreate has added extraInfoObserver to the handler; setBusinessHandler checks it
     * before moving the observer, and onDestroy clears it so the removal happens once.
     */
    private boolean observerRegistered;

    /**
     * Passed to every handler callback so the handler can reach the context and this fragment.
     */
    private final VideoPageActionHost pageActionHost = new VideoPageActionHost() {
        @Override
        public Context getContext() {
            return VideoPageFragment.this.getContext();
        }

        @Override
        public DelegateFragment getFragment() {
            return VideoPageFragment.this;
        }
    };

    /**
     * Insets the adapter applies to items: top from the data provider, or 0 without one; bottom
     * from the bottom margin argument.
     */
    private final VideoAdapter.HostWindowInset windowInsetHost = new VideoAdapter.HostWindowInset() {
        @Override
        public int getTopInset() {
            IVideoListDataProvider provider = getDataProvider();
            return provider != null ? provider.getTopInset() : 0;
        }

        @Override
        public int getBottomInset() {
            return getBottomMarginArg();
        }
    };

    /**
     * EMPTY until onCreate asks the handler for a store; refreshFollowStoreState quits any
     * non-EMPTY store before swapping, and onDestroy quits the last one.
     */
    private VideoFollowStatusStore followStatusStore = VideoFollowStatusStore.EMPTY;
    /**
     * Adapter position chosen by the last updateSnapView, -1 before the first settle. It is a
     * position, not a feed index, so a prepend shifts it by the number of items added.
     */
    private int currentIndex = -1;
    private boolean needBackButton;
    private String noMoreToastText;
    private OrientationEventListener orientationListener;
    /**
     * Set by playNextInList when the next item lies beyond the loaded data and a next range was
     * requested; handlePendingScroll consumes it after that load, and a Failure clears it.
     */
    private int pendingScrollPosition = -1; // 等待滚动到指定位置索引
    private IFitModeProvider fitModeProvider;
    /**
     * Set through setNeedRefresh; when true, onDestroyView stops the current holder.
     */
    private boolean needRefreshOnDestroyView;
    /**
     * Set by shouldPauseOnLeave when the page is left while fullscreen is displayed, and consumed
     * by exitFullscreenIfNeeded on return, so the fullscreen survives the pause.
     */
    private boolean fullscreenRestorePending;

    /**
     * Supplies the views and objects the fullscreen controller switches between. getFragment
     * returns the framework's current fragment rather than this one, and the primary view is that
     * fragment's page view when it is a VideoPageHost, else footerView.
     */
    private final VideoFullscreenController fullscreenController = new VideoFullscreenController(new VideoFullscreenController.Host() {
        @Override
        public AbsFrameworkFragment getFragment() {
            return VideoPageFragment.this.getCurrentFragment();
        }

        @Override
        public View getSecondaryView() {
            return recyclerView;
        }

        @Override
        public View getPrimaryView() {
            AbsFrameworkFragment fragment = getFragment();
            if (fragment instanceof VideoPageHost) {
                return ((VideoPageHost) fragment).getPageView();
            }
            return footerView;
        }

        @Override
        public VideoAdapter.VideoViewHolder getCurrentHolder() {
            return getCurrentViewHolderInstance();
        }

        @Override
        public View getTertiaryView() {
            return footerView;
        }

        @Override
        public KG11PullToRefreshRecyclerView getRefreshView() {
            return pullToRefreshView;
        }

        @Override
        public KG11PullToRefreshRecyclerViewFrame getRefreshFrame() {
            return refreshFrame;
        }

        @Override
        public Activity getActivity() {
            return VideoPageFragment.this.getActivity();
        }

        @Override
        public VideoAdapter getAdapter() {
            return adapter;
        }

        @Override
        public ViewPagerFrameworkDelegate getDelegate() {
            return VideoPageFragment.this.getDelegate();
        }
    });

    /**
     * Created in onCreate; focus loss pauses the current holder through audioFocusListener, and
     * several playback paths request focus before resuming.
     */
    private AudioFocusHelper audioFocusHelper;
    /**
     * Time of the last scroll-triggered range request; onScrolled skips further requests for 500
     * ms after it, so a burst of scroll events sends one request.
     */
    private long lastAutoLoadTime = 0;
    /**
     * Counts Success results applied as a first load, exposed through getLoadCount.
     */
    private int loadCount = 0;
    /**
     * 100 dp, used as the custom refreshing height of the pull-to-refresh frame and as the offset
     * of its loading view.
     */
    private int headerOffset = SystemUtils.dip2px(100.0F);

    /**
     * Added in startObservers and removed in onDestroy; every loader state change reaches
     * updateFromResult with the new value only.
     */
    private final ListenableValue.IValueListener<Result2> stateListener = new ListenableValue.IValueListener<Result2>() {
        @Override
        public void onValueChanged(Result2 oldValue, Result2 newValue) {
            updateFromResult(newValue);
        }
    };
    /**
     * Time of the last shown toast, for the throttle in showToast.
     */
    private long lastToastTime = 0;

    /**
     * Kept as one instance so postSnapUpdate can cancel a queued run before posting again; it does
     * nothing once recyclerView is gone or the fragment is detached.
     */
    private final Runnable updateVisibleItemsTask = new Runnable() {
        @Override
        public void run() {
            if (recyclerView == null) {
                return;
            }
            if (isDetached()) {
                return;
            }
            updateSnapView(recyclerView, false);
        }
    };

    /**
     * Id last reported through onSeekBarDragged in updatePlayingVideoId, so settling again on the
     * same video does not report it twice; -1 until the first report.
     */
    private long lastPlayedVideoId = -1;
    /**
     * Holds a direction as returned by getOrientationDirection (0 portrait, 1 and 2 landscape) or
     * -1 when unknown; onConfigurationChanged also writes it. disableOrientationListener resets
     * it, so the first reading after a resume counts as a change.
     */
    private int orientationState = -1;

    /**
     * Reacts only to the login-success and logout actions registered in registerLoginReceiver:
     * cached follow states are cleared, the handler drops the loaded ids, and the current video's
     * follow status is bound again only when this page is the one on top.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (!("com.zaltatro.android.user_login_success".equals(action) || "com.zaltatro.android.user_logout".equals(action))) {
                return;
            }
            followStatusStore.clear();
            resetFollowState();
            if (isCurrentPageHost()) updateFollowStatus();
        }
    };

    /**
     * Called by the handler with ids whose extra info arrived: each loaded video with one of those
     * ids goes to onVideoUpdated, then the adapter refreshes those items' state.
     */
    private final VideoBusinessActionHandler.VideoExtraInfoObserver extraInfoObserver = new VideoBusinessActionHandler.VideoExtraInfoObserver() {
        @Override
        public void onExtraInfoLoaded(List<Long> ids) {
            if (adapter != null) {
                adapter.forEachVideo(ids, new VideoAdapter.VideoItemVisitor() {
                    @Override
                    public void visit(IVideo item) {
                        getBusinessHandler().onVideoUpdated(item);
                    }
                });
                adapter.updateVideoStates(ids);
            }
        }
    };

    /**
     * Inflates without attaching; the container attaches the returned view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceLayouts.mv_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must come first, because startObservers adds the listener whose
        // updateFromResult uses pullToRefreshView and the other views, and then starts the first
        // load.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        startObservers();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the flags keep their defaults and fitModeProvider stays null; the
        // handler fallback below applies either way.
        if (args != null) {
            needBackButton = args.getBoolean(ARG_NEED_BACK_BTN, false);
            noMoreToastText = args.getString(ARG_NO_MORE_TOAST_TEXT);
            Serializable provider = args.getSerializable(ARG_DATA_PROVIDER);
            if (provider instanceof IVideoListDataProvider) {
                dataProvider = (IVideoListDataProvider) provider;
            }

            // buildArguments never writes this key; when it holds a handler, that handler replaces
            // one set earlier through setBusinessHandler.
            Serializable handler = args.getSerializable("arg_business_handler");
            if (handler instanceof VideoBusinessActionHandler) {
                businessHandler = (VideoBusinessActionHandler) handler;
            }
            Serializable fitProvider = args.getSerializable(ARG_FIT_MODE_PROVIDER);
            if (fitProvider instanceof IFitModeProvider) {
                this.fitModeProvider = (IFitModeProvider) fitProvider;
            }
            // A missing or non-provider value, including the null buildArguments stores when given
            // null, falls back to FixedFitModeProvider(1).
            if (this.fitModeProvider == null) {
                this.fitModeProvider = new FixedFitModeProvider(1);
            }
        }
        if (businessHandler == null) {
            businessHandler = new VideoBusinessActionAdapter();
        }
        // The store must be fetched before onViewCreated, because setupRecyclerView hands
        // followStatusStore to the new adapter.
        refreshFollowStoreState();
        // Registered for the fragment's whole life; onDestroy removes it and setBusinessHandler
        // moves it to a replacement handler.
        getBusinessHandler().addExtraInfoObserver(pageActionHost, extraInfoObserver);
        observerRegistered = true;

        audioFocusHelper = new AudioFocusHelper(getContext(), audioFocusListener);

        // Without a provider argument the loader gets a new EmptyVideoListProvider.
        videoListLoader.setDataProvider(getProvider());
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Playback is ended and the current holder recycled before super.onDestroy, while
        // recyclerView can still find the holder.
        pauseCurrentPlayback();
        pauseCurrentItemOnDestroy();
        super.onDestroy();
        pageChangedListener = null;
        // The listener is dropped before cancel, so nothing the loader reports from here on
        // reaches updateFromResult.
        videoListLoader.getState().removeListener(stateListener);
        videoListLoader.cancel();
        followStatusStore.quit();
        if (observerRegistered) {
            getBusinessHandler().removeExtraInfoObserver(pageActionHost, extraInfoObserver);
            observerRegistered = false;
        }
        BroadcastUtils.unregisterAllReceivers(loginReceiver);
    }

    @Override
    public void onDestroyView() {
        // The current holder is stopped only after setNeedRefresh(true); bound holders are
        // released in every case before the views go.
        if (needRefreshOnDestroyView) {
            resetPlaybackOnDestroyView();
        }
        if (adapter != null) adapter.releaseBoundHolders();
        super.onDestroyView();
    }

    /**
     * The framework's page pause and resume and Android's onPause and onResume lead to the same
     * helpers, so either kind of leave pauses the video and either return resumes it; only the
     * Android pair switches the orientation listener.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        pauseCurrentVideo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumeOnForeground();
    }

    @Override
    public void onPause() {
        super.onPause();
        disableOrientationListener();
        pauseCurrentVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableOrientationListener();
        resumeOnForeground();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The controller adapts first; then come the portrait fallback, a posted re-layout of
        // visible players, and, for a snapped holder in FEED_NORMAL, a re-entry into the feed
        // layout.
        super.onConfigurationChanged(newConfig);
        orientationState = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        fullscreenController.onConfigurationChanged(newConfig);
        handleConfigurationOrientation(newConfig);
        refreshVisibleHolders();
        VideoAdapter.VideoViewHolder holder = getCurrentViewHolderInstance();
        if (holder != null && holder.getDisplayMode() == DisplayMode.FEED_NORMAL) {
            fullscreenController.enterFeedLayout(holder);
        }
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        // Each new bundle replaces the toast text, so a bundle without it clears the text.
        noMoreToastText = bundle.getString(ARG_NO_MORE_TOAST_TEXT);
        Serializable handler = bundle.getSerializable("arg_business_handler");
        if (handler instanceof VideoBusinessActionHandler) {
            setBusinessHandler((VideoBusinessActionHandler) handler);
        }
        Serializable provider = bundle.getSerializable(ARG_DATA_PROVIDER);
        // A different provider instance makes the loader switch and the list reload 100 ms later
        // with the loading view hidden; the same instance keeps the loaded data.
        if (provider instanceof IVideoListDataProvider && provider != dataProvider) {
            this.dataProvider = (IVideoListDataProvider) provider;
            videoListLoader.setDataProvider(getProvider());
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadData(true);
                }
            }, 100);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the fullscreen controller handles it; any other key, or a back it
        // declines, goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !fullscreenController.handleBackPressed()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Created once with the application context and then reused; enabled only when the sensor can
     * detect orientation, since handleOrientationChange is the only path to automatic fullscreen.
     */
    private void enableOrientationListener() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    handleOrientationChange(orientation);
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Reset so the first sensor reading after the next enable is treated as a change.
        orientationState = -1;
    }

    private void initViews() {
        failureView = (KGLoadFailureCommonView1) findViewById(ResourceIds.dialog_default_message_view);
        emptyView = findViewById(ResourceIds.empty_data_view);
        loadingView = (KG11MessageLoadingView) findViewById(R.id.progress_info);
        initLoadingView();
        footerView = findViewById(ResourceIds.scroll_at_bottom_tips_container);
        scrollHintView = findViewById(ResourceIds.scroll_at_bottom_tips_text);

        failureView.setBackgroundColor(Color.BLACK);
        emptyView.setBackgroundColor(Color.BLACK);
        initFailureView();
        refreshFrame = (KG11PullToRefreshRecyclerViewFrame) findViewById(ResourceIds.mv_pull_refresh_frame);
        // The RecyclerView sits inside the pull-to-refresh view, which sits inside the frame, so
        // they are resolved in that order.
        pullToRefreshView = (KG11PullToRefreshRecyclerView) refreshFrame.getKg11PullToRefreshBase();
        recyclerView = (KGRecyclerView) pullToRefreshView.getRefreshableView();
        setupRecyclerView();
        setupPullToRefresh();

        // Tapping the failure view retries with the loading view shown.
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData(false);
            }
        });
    }

    private void initFailureView() {
        failureView.setTextColor(Color.WHITE);
        // Fixed white text and white at 8% alpha, whatever the skin, to match the black
        // backgrounds set above.
        failureView.setResolveColorCallback(new OnObjWithReturnCallback<Pair<Integer, Integer>, Object>() {
            @Override
            public Pair<Integer, Integer> call(Object o) {
                return new Pair<>(Color.WHITE, SkinColorUtil.hybridAlphaColor(Color.WHITE, 0.08F));
            }
        });
    }

    private void initLoadingView() {
        // Always the light palette, since the page background is black.
        loadingView.setFixedColorGetter(new KG11CommLoadingView.FixedColorsGetter() {
            @Override
            public int[] getColors(boolean isDark) {
                return KGV20LoadingColorHelper.lightColors;
            }
        });

        if (loadingView.getViewLoading() != null && loadingView.getViewLoading().getViewKSign() != null) {
            loadingView.getViewLoading().getViewKSign().setLightMode(true);
        }
        loadingView.forceUpdateTextColor(true, Color.WHITE);
        loadingView.setNeedDelay(false);
    }

    private void finishOrNotify() {
        // Used when the adapter reports a player reset: if the controller consumes the back action
        // the page stays, otherwise it finishes.
        if (!fullscreenController.handleBackPressed()) {
            finish();
        }
    }

    private void startObservers() {
        // The listener is added before reloadData so the first state the load publishes is not
        // missed.
        videoListLoader.getState().addListener(stateListener);
        registerLoginReceiver();
        reloadData(false);
    }

    private void setupPullToRefresh() {
        // Only pulling down from the start refreshes; pulling up returns false and does nothing.
        if (isPullRefreshEnabled()) {
            pullToRefreshView.setMode(PullMode.PULL_FROM_START);
            pullToRefreshView.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<KGUIRecyclerBaseView>() {
                @Override
                public boolean onPullUpToRefresh(KGUIPullToRefreshBase<KGUIRecyclerBaseView> refreshView) {
                    return false;
                }

                @Override
                public boolean onPullDownToRefresh(KGUIPullToRefreshBase<KGUIRecyclerBaseView> refreshView) {
                    // With the empty view showing, the pull ends at once without reloading.
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        pullToRefreshView.onRefreshComplete();
                        return true;
                    }
                    reloadData(false);
                    return true;
                }
            });
            // dh reports header movement; handleHeaderScroll shows the hint while it is negative.
            pullToRefreshView.setPullScrollListener(new KGUIPullToRefreshBase.OnPullScrollListener() {
                @Override
                public void onHeadScroll(int dh, boolean pullToRefresh) {
                    handleHeaderScroll(dh);
                }
            });
        } else {
            pullToRefreshView.setMode(PullMode.DISABLED);
        }
        // The refreshing view is set up whether or not pull-to-refresh is enabled, with
        // transparent backgrounds and white text.
        refreshingLoadingView = (KG11RefreshingLoadingView) findViewById(ResourceIds.mv_refreshing_loading_view);
        refreshingLoadingView.setColorGetter(new KG11RefreshingLoadingView.CombinationColorGetter() {
            @Override
            public int[] getColors(boolean b) {
                return KGV20LoadingColorHelper.lightColors;
            }

            @Override
            public int getNegativeBackgroundColor() {
                return 0;
            }

            @Override
            public int getPositiveBackgroundColor() {
                return 0;
            }

            @Override
            public int getMessageTextColor() {
                return Color.WHITE;
            }
        });
        refreshingLoadingView.setPullToRefreshBase(pullToRefreshView);
        applyRefreshingHeight();
        pullToRefreshView.setProxyCallback(new PullToUpperLoadingViewProxy.Callback() {
            @Override
            public KG11RefreshingLoadingView getPullToUpperLoadingView() {
                return refreshingLoadingView;
            }
        });
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerAllReceivers(loginReceiver, filter);
    }

    private void applyRefreshingHeight() {
        if (refreshFrame != null) {
            refreshFrame.setCustomRefreshingHeight(headerOffset);
        }
        if (refreshingLoadingView != null) {
            refreshingLoadingView.setOffsetCustom(headerOffset);
        }
    }

    private void setupRecyclerView() {
        // Built with the store and fit mode prepared in onCreate; setBusinessHandler later swaps
        // the store and supplement UI provider on this adapter.
        adapter = new VideoAdapter(windowInsetHost, followStatusStore, fitModeProvider);
        adapter.setSupplementUiProvider(getBusinessHandler().getSupplementUiProvider());
        // Autoplay follows the back-button argument.
        adapter.setAutoPlayEnabled(needBackButton);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                // Index 1 is the extra space after the end, set to one full list height so the
                // next page is laid out before it scrolls in.
                extraLayoutSpace[1] = recyclerView.getHeight();
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.BLACK);
        recyclerView.setIgnoreExtraArea(true);
        // Keeps up to three off-screen holders without rebinding.
        recyclerView.setItemViewCacheSize(3);
        adapter.setActionListener(new VideoAdapter.OnVideoActionListener() {
            @Override
            public void onVideoBound(IVideo videoData, VideoAdapter.VideoViewHolder holder) {
                // Landscape immersive entry requires the handler to allow supplement UI.
                if (!isActionEnabled()) {
                    return;
                }
                fullscreenController.enterImmersiveLandscape(videoData, holder);
            }

            @Override
            public void onPlayerReset() {
                finishOrNotify();
            }

            @Override
            public boolean isInteractionEnabled() {
                return isBusinessEnabled();
            }

            @Override
            public void onVideoSelected(IVideo videoData, boolean fromUser) {
                // Focus is requested only for selections the user did not make.
                if (!fromUser && audioFocusHelper != null) {
                    audioFocusHelper.requestFocus();
                }
                getBusinessHandler().onPlayStateChanged(pageActionHost, videoData, fromUser);
            }

            @Override
            public void onPlaybackChanged(IVideo videoData, boolean active, int position) {
                VideoBusinessActionHandler handler = getBusinessHandler();
                // Only handlers that also implement VideoFirstFrameResultHandler receive
                // first-frame results.
                if (handler instanceof VideoFirstFrameResultHandler) {
                    ((VideoFirstFrameResultHandler) handler).onFirstFrameResult(pageActionHost, videoData, active, position);
                }
            }

            @Override
            public void onEnterImmersive(IVideo videoData) {
                getBusinessHandler().onVideoStarted(pageActionHost, videoData);
            }

            @Override
            public void onVideoDetached(IVideo videoData, VideoAdapter.VideoViewHolder holder) {
                fullscreenController.toggleImmersive(holder);
            }

            @Override
            public boolean canEnterFullscreen() {
                return hasPendingAction();
            }

            @Override
            public void onEnterLandscape(IVideo videoData) {
                getBusinessHandler().onVideoHidden(pageActionHost, videoData);
            }

            @Override
            public void onVideoUnbound(IVideo videoData, VideoAdapter.VideoViewHolder holder) {
                fullscreenController.exitFullscreenMode(holder);
            }

            @Override
            public void onFollowStateChanged(IVideo videoData, boolean like) {
                getBusinessHandler().onVideoLikeChanged(pageActionHost, videoData, like);
            }

            @Override
            public void onVideoStarted(IVideo videoData) {
                VideoBusinessActionHandler handler = getBusinessHandler();
                if (handler instanceof VideoPlaybackConfirmedHandler) {
                    ((VideoPlaybackConfirmedHandler) handler).onPlaybackConfirmed(pageActionHost, videoData);
                }
            }

            @Override
            public void onPlayStarted(IVideo videoData) {
                getBusinessHandler().onVideoCompleted(pageActionHost, videoData);
            }

            @Override
            public void reportWatchDuration(IVideo videoData, long watchMs, String bizAction, long totalPlayMs, String playId) {
                getBusinessHandler().onPlaybackReported(pageActionHost, videoData, watchMs, bizAction, totalPlayMs, playId);
            }

            @Override
            public Drawable loadPlaceholder(IVideo videoData, int width, int height, int category, IFitModeProvider fitMode) {
                return getBusinessHandler().createCoverDrawable(pageActionHost, videoData, width, height, category, fitMode);
            }

            @Override
            public void onVideoRecycled(IVideo videoData, VideoAdapter.VideoViewHolder holder) {
                getBusinessHandler().onVideoExtraDataChanged(pageActionHost, videoData, holder);
            }

            @Override
            public void onVideoDisplayed(IVideo videoData) {
                getBusinessHandler().onVideoShown(pageActionHost, videoData);
            }

            @Override
            public void onSeekFinished(IVideo videoData) {
                getBusinessHandler().onVideoReleased(pageActionHost, videoData);
            }

            @Override
            public void onSpeedAction(IVideo videoData) {
                getBusinessHandler().onVideoPaused(pageActionHost, videoData);
            }

            @Override
            public void onDoubleTap(IVideo videoData, DoubleTapEvent event, Action1<Boolean> callback) {
                getBusinessHandler().onPlayRequested(pageActionHost, videoData, event, callback);
            }

            @Override
            public boolean shouldAutoContinue(IVideo videoData) {
                // The handler is told first, then playNextInList decides: true when the next item
                // is being scrolled to or loaded, false when the list has ended.
                getBusinessHandler().onVideoBound(pageActionHost, videoData);
                return playNextInList(videoData);
            }

            @Override
            public void onHolderAttached(IVideo videoData, VideoAdapter.VideoViewHolder holder) {
                // Fullscreen without rotation requires the handler to allow autoplay, through
                // isBusinessEnabled.
                if (!isInteractionEnabled()) {
                    return;
                }
                fullscreenController.startFullscreenNoRotate(videoData, holder);
            }

            @Override
            public void fetchPlayUrl(final IVideo videoData, final Action1<String> callback, Action0 error) {
                final VideoBusinessActionHandler handler = getBusinessHandler();
                // Handlers without VideoPlaySourceRefreshHandler resolve the URL through
                // onVideoActionConfirmed with the same callbacks; the others refresh the play
                // source, and the callback receives the entry's key, or null when no entry came
                // back.
                if (!(handler instanceof VideoPlaySourceRefreshHandler)) {
                    handler.onVideoActionConfirmed(pageActionHost, videoData, callback, error);
                    return;
                }
                ((VideoPlaySourceRefreshHandler) handler).refreshPlaySource(pageActionHost, videoData, new Action1<TypedEntry>() {
                    @Override
                    public void call(TypedEntry result) {
                        if (result != null && videoData instanceof MutableVideoPlaySource) {
                            // A failure while staging the source is swallowed so the callback
                            // below still runs.
                            try {
                                ((MutableVideoPlaySource) videoData).stageApmPlaySource(result);
                            } catch (Throwable e) {
                                // ignore
                            }
                        }
                        if (callback != null) {
                            callback.call(result == null ? null : result.getKey());
                        }
                    }
                }, error);
            }

            @Override
            public void checkPermission(IVideo videoData, Action1<Boolean> callback) {
                getBusinessHandler().checkPlayAllowed(pageActionHost, videoData, callback);
            }

            @Override
            public boolean isAutoContinueEnabled() {
                // Auto-continue is allowed exactly when the handler's isPlayerReleased returns
                // true for this page.
                return getBusinessHandler().isPlayerReleased(pageActionHost);
            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
        // Besides prefetching, this listener tracks a drag that starts on the last item:
        // loadPending records that case, and scrolled records whether the list moved.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrolled = false;
            boolean loadPending = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On settling, the snapped item becomes current and its follow status is bound;
                // while moving, the current item is checked for being scrolled out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSnapView(recyclerView, false);
                    updateFollowStatus();

                    // 如果没有发生滑动,根据状态执行加载更多操作
                    if (!scrolled && loadPending) {
                        // Example: 20 items and currentIndex 19; the user drags but the list
                        // cannot move, so no onScrolled arrives, and at idle this shows the
                        // loading or no-more toast.
                        loadNextOrShowToast();
                    }

                    scrolled = false;
                    loadPending = false;
                } else {
                    checkVisibleItem(recyclerView);
                }
                // DRAGGING has already run checkVisibleItem above; here the drag bookkeeping
                // restarts.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolled = false;
                    // adapter.getDataCount() - 1 表示最后一个Item的索引
                    loadPending = (adapter.getDataCount() - 1 == currentIndex);

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolled = true;
                checkVisibleItem(recyclerView);
                // dy > 0 moves toward later items. There is nothing to fetch forward without a
                // next page (or before any Success), and nothing backward once firstLoadedIndex is
                // 0.
                if (dy > 0 && !hasNextPage()) {
                    return;
                }
                if (dy < 0 && !hasPreviousPage()) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // At most one range request per 500 ms.
                if (System.currentTimeMillis() - lastAutoLoadTime < 500) {
                    return;
                }
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Example: 40 items loaded and last visible 35 >= 40 - 5, so the next range is
                // requested; this check wins when both ends are near.
                if (hasNextPage() && lastVisiblePosition >= layoutManager.getItemCount() - PREFETCH_THRESHOLD) {
                    requestNextPage();
                    lastAutoLoadTime = System.currentTimeMillis();
                    return;
                }

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Example: first visible 4 <= 5 with firstLoadedIndex 40 requests indices 20..39.
                if (hasPreviousPage() && firstVisiblePosition <= PREFETCH_THRESHOLD) {
                    requestPreviousPage();
                    lastAutoLoadTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void loadNextOrShowToast() {
        // When the loader reports lastLoadedIndex as in range, the loading string is shown,
        // otherwise the no-more text; both go through the toast throttle.
        if (videoListLoader.isPageInRange(lastLoadedIndex)) {
            showToast(getString(ResourceStrings.kg_mv_loading));
        } else {
            showNoMoreToast();
        }
    }

    private void showLoadFailure() {
        failureView.showWithCode(R.drawable.img_defaultimg_nonetwork_white, getString(R.string.ktv_load_fail_click_tips));
    }

    private void showNoMoreToast() {
        // No text given means no toast at all.
        if (TextUtils.isEmpty(noMoreToastText)) {
            return;
        }
        showToast(noMoreToastText);
    }

    private boolean hasNextPage() {
        FeedPage data = getLoadResultData();
        // False while the latest state is not Success, so prefetch and auto-continue wait during a
        // load and after a failure.
        if (data == null) {
            return false;
        }
        return data.hasMore();
    }

    private boolean hasPreviousPage() {
        // Only the loaded window is checked; below index 0 there is nothing to ask for.
        return firstLoadedIndex > 0;
    }

    /**
     * 获取加载操作结果数据, 非 {@link Success} 会返回null
     *
     * @return Success Data
     */
    @Nullable
    private FeedPage getLoadResultData() {
        // The state value is cast without checking; a Success is expected to carry a FeedPage.
        Result2 result = (Result2) videoListLoader.getState().getValue();
        if (!(result instanceof Success)) {
            return null;
        }
        return (FeedPage) ((Success) result).getValue();
    }

    /**
     * 展示给用户的toast不能频繁的出现,1.5秒内只能出现一次
     *
     * @param text toast message
     */
    private void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Empty text returns earlier without using up the window. Example: toasts at 0 ms and 1000
        // ms show only the first; one at 1600 ms shows.
        if (now - lastToastTime < 1500) {
            return;
        }
        lastToastTime = now;
        ToastUtil.show(text);
    }

    private void reloadData(boolean hideLoading) {
        // The current holder is stopped and the window reset before the request, so the next
        // Success takes the first-load branch.
        resetCurrentItem();
        resetPageWindow();
        // Example: start index 25 gives firstLoadedIndex 15 and a request for 15..34; start index
        // 3 gives 0..19.
        videoListLoader.loadPages(getContext(), firstLoadedIndex, firstLoadedIndex + LOAD_PAGE_SIZE - 1, hideLoading);
    }

    private void resetCurrentItem() {
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder != null) {
            prepareFullscreen(holder);
            holder.stopPreload();
        }
    }

    private void requestNextPage() {
        if (!hasNextPage()) {
            return;
        }
        // Example: lastLoadedIndex 34 asks for 35..54.
        videoListLoader.loadPages(getContext(), lastLoadedIndex + 1, lastLoadedIndex + LOAD_PAGE_SIZE, false);
    }

    private void requestPreviousPage() {
        if (!hasPreviousPage()) {
            return;
        }
        // Example: firstLoadedIndex 40 asks for 20..39, whose end is firstLoadedIndex - 1, as the
        // prepend branch of updateFromResult expects.
        videoListLoader.loadPages(getContext(), firstLoadedIndex - LOAD_PAGE_SIZE, firstLoadedIndex - 1, false);
    }

    private void updateFromResult(Result2 result) {
        // Any new state ends the pull spinner and hides all three status views before one is
        // chosen.
        pullToRefreshView.onRefreshComplete();
        ViewUtils.setGone(failureView, emptyView, footerView);
        // Idle means nothing to show, so only the empty view appears.
        if (result instanceof Idle) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        if (result instanceof Failure) {
            // A failed load abandons any pending auto-advance and replays the current item
            // instead.
            if (pendingScrollPosition != -1) {
                pendingScrollPosition = -1;
                refreshCurrentItemState();
            }
            showLoadFailure();
            return;
        }

        // Any other state leaves all three status views hidden.
        if (!(result instanceof Success)) {
            return;
        }

        // The footer is shown for any Success, including one with a null page.
        footerView.setVisibility(View.VISIBLE);
        FeedPage data = (FeedPage) ((Success) result).getValue();
        if (data == null) {
            return;
        }
        int size = data.getVideos() == null ? 0 : data.getVideos().size();
        // An empty page shows the failure view only while the adapter is empty; an empty page for
        // an extra range falls through without changing the list.
        if (size == 0 && adapter.getDataCount() == 0) {
            showLoadFailure();
            footerView.setVisibility(View.GONE);
            return;
        }
        // First load: replaces the list, counts the load and takes lastLoadedIndex from the
        // request end.
        if (lastLoadedIndex == firstLoadedIndex - 1) {
            adapter.setVideos(data.getVideos());
            loadCount++;
            lastLoadedIndex = data.getRequestEnd();

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Converts the start index from a feed index to an adapter position. Example:
                // start index 25 in a request 15..34 gives position 10; if only 8 videos came
                // back, the clamp gives 7.
                int scrollTo = getStartIndex() - data.getRequestStart();
                int totalCount = adapter.getDataCount();
                if (totalCount > 0) {
                    scrollTo = Math.max(0, Math.min(scrollTo, totalCount - 1));
                    layoutManager.scrollToPosition(scrollTo);
                }
            }
            // Posted so the snap view is looked up after the scroll's layout; forceRefresh replays
            // the snapped item from the start.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateSnapView(recyclerView, true);
                    updateFollowStatus();
                }
            });
        } else {
            // Appends only a range adjacent to the loaded end. Example: lastLoadedIndex 34 and a
            // request 35..54 append and set lastLoadedIndex to 54; any other range is not
            // appended.
            if (data.getRequestStart() == lastLoadedIndex + 1) {
                adapter.appendVideos(data.getVideos());
                lastLoadedIndex = data.getRequestEnd();
            }
            // A range ending just before firstLoadedIndex is prepended while the visible item
            // stays in place.
            if (data.getRequestEnd() == firstLoadedIndex - 1) {
                //保存当前第一个可见项
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = -1;
                int topOffset = 0;

                if (layoutManager != null) {
                    // The first visible item and its top offset are captured before the adapter
                    // changes.
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
                    if (firstVisibleView != null) {
                        topOffset = firstVisibleView.getTop();
                    }
                }

                int addedCount = data.getVideos() == null ? 0 : data.getVideos().size();

                // 添加数据
                adapter.prependVideos(data.getVideos());
                // The window start moves to the request start, and currentIndex, an adapter
                // position, shifts by the added count.
                firstLoadedIndex = data.getRequestStart();
                if (currentIndex != -1) {
                    currentIndex += addedCount;
                }

                // 恢复滚动位置
                if (layoutManager != null && firstVisiblePosition != -1) {
                    // Example: first visible 2 at top -30 with 20 items added scrolls to 22 at
                    // -30, so the screen does not jump; currentIndex has gone from 2 to 22 above.
                    layoutManager.scrollToPositionWithOffset(firstVisiblePosition + addedCount, topOffset);
                }
            }
            // After layout, a pending auto-advance is tried and the snapped item is re-evaluated
            // without a forced replay.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    handlePendingScroll();
                    updateSnapView(recyclerView, false);
                }
            });
        }
    }

    private void refreshCurrentItemState() {
        // Replays the current holder; nothing happens before the first settle or while the holder
        // is not laid out.
        if (adapter == null || currentIndex == -1) {
            return;
        }
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder != null) {
            holder.replay();
        }
    }

    private void handleConfigurationOrientation(Configuration newConfig) {
        if (newConfig == null) {
            return;
        }
        // Only a change to portrait acts: when the controller has no fullscreen active, a
        // landscape adapter mode is reset to FEED_NORMAL.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fullscreenController != null && fullscreenController.isFullscreenActive()) {
                return;
            }
            switchToFeedNormal(null);
        }
    }

    private void switchToFeedNormal(DisplayMode currentMode) {
        // No change when the passed mode is landscape, the controller shows fullscreen, or the
        // adapter is not in a landscape mode; a null mode counts as not landscape.
        if (adapter == null || isLandscapeState(currentMode)) {
            return;
        }
        if (fullscreenController != null && fullscreenController.isFullscreenActive()) {
            return;
        }
        DisplayMode adapterMode = adapter.getCurrentDisplayMode();
        if (!isLandscapeState(adapterMode)) {
            return;
        }
        adapter.setDisplayMode(DisplayMode.FEED_NORMAL, true);
    }

    private void notifyVideoPageChanged(IVideo video, int position) {
        getBusinessHandler().onVideoQualityChanged(pageActionHost, video, position);
    }

    private void checkVisibleItem(RecyclerView recyclerView) {
        // Decides, while the list moves, whether the current item has been scrolled mostly out of
        // view.
        if (recyclerView == null || currentIndex == -1) {
            return;
        }

        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder == null) {
            return;
        }

        View videoView = holder.itemView;

        int videoHeight = videoView.getHeight();
        if (videoHeight <= 0) {
            return;
        }

        // 区域1：视频view 可见区域 的region
        int vis1Top = videoView.getTop();
        // The visible span is the item's bounds clipped to the list: top at least 0, bottom at
        // most the list height.
        if (vis1Top < 0) {
            vis1Top = 0;
        }
        int vis1Bottom = Math.min(videoView.getBottom(), recyclerView.getHeight());

        // 可见区域值
        int visibleHeight = Math.max(0, vis1Bottom - vis1Top);
        // Nothing visible: the holder is detached at once.
        if (visibleHeight <= 0) {
            holder.onDetached();
            return;
        }

        // 用户看到当前view 不超过50%停止播放,并且切出view
        if (visibleHeight * 2 <= videoHeight) {
            // 切出 且 未处理全屏布局
            if (getFullscreenState() == null) {
                // Reached when at most half is visible. Example: height 1000 and top -600 leave
                // 400 visible, and 800 <= 1000, so the holder is released from fullscreen when the
                // controller has no mode, then detached; exactly 500 visible also counts.
                prepareFullscreen(holder);
            }
            holder.onDetached();
        }
    }

    private void prepareFullscreen(VideoAdapter.VideoViewHolder holder) {
        // Lets the controller release this holder from any fullscreen layout; called before a
        // holder is stopped, detached or recycled.
        fullscreenController.releaseFullscreenHolder(holder);
    }

    private void postSnapUpdate() {
        if (recyclerView == null) {
            return;
        }
        // Any queued run is removed first, so a framework resume and an Android resume close
        // together lead to one snap update; the task goes to ThreadUtils2.runOnIoThread.
        ThreadUtils2.removeCallbacks(updateVisibleItemsTask);
        ThreadUtils2.runOnIoThread(updateVisibleItemsTask);
    }

    private void updateSnapView(final RecyclerView recyclerView, boolean forceRefresh) {
        // Playback changes only while the fragment is resumed (mHandleResume, from the base class)
        // and this page is the one on top.
        if (!mHandleResume) {
            return;
        }
        if (!isCurrentPageHost()) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // The snapped item, not currentIndex, decides which video plays.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }

        int newIndex = layoutManager.getPosition(snapView);
        if (newIndex == RecyclerView.NO_POSITION) {
            return;
        }

        DisplayMode hostMode = getFullscreenState();
        // The controller's mode is passed so a landscape fullscreen is not reset to the feed.
        switchToFeedNormal(hostMode);

        // Same item as before: it keeps focus and resumes, or replays when forceRefresh is set as
        // after a first load; its neighbours resume, and no page change is reported.
        if (newIndex == currentIndex) {
            adapter.setFocus(newIndex, true);
            VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
            if (holder != null) {
                if (!holder.isPaused() && audioFocusHelper != null) {
                    audioFocusHelper.requestFocus();
                }
                holder.setAttached(true);
                applyFullscreenState(holder, hostMode);
                if (forceRefresh) {
                    holder.replay();
                } else {
                    holder.resume();
                }
                adapter.resumeAdjacentHolders();
            }
            updatePlayingVideoId();
            return;
        }

        // A new item: the previous holder is detached, keeping its attach layout only outside
        // landscape.
        VideoAdapter.VideoViewHolder lastHolder = findViewHolderAt(currentIndex);
        if (lastHolder != null) {
            lastHolder.updateAttached(false, !isLandscapeState(hostMode));
            lastHolder.onDetached();
        }

        // The new position takes focus and the playback speed is reset before the handler hears of
        // the change.
        currentIndex = newIndex;
        adapter.setFocus(newIndex, true);
        adapter.resetSpeed();

        IVideo curVideo = adapter.getVideo(newIndex);
        notifyVideoPageChanged(curVideo, newIndex);
        // Reports onVideoHidden only when both the controller mode and the adapter mode are
        // landscape.
        onFullscreenStateChanged(curVideo, hostMode, adapter.getCurrentDisplayMode());

        // The new holder is attached in the controller's mode and replayed from the start; audio
        // focus is requested first unless it is paused.
        VideoAdapter.VideoViewHolder currentHolder = findViewHolderAt(currentIndex);
        if (currentHolder != null) {
            if (!currentHolder.isPaused() && audioFocusHelper != null) {
                audioFocusHelper.requestFocus();
            }
            currentHolder.setAttached(true);
            applyFullscreenState(currentHolder, hostMode);
            currentHolder.replay();
            adapter.resumeAdjacentHolders();
        }
        updatePlayingVideoId();

        // The handler and then the page listener learn of the new position, only on this
        // changed-item path.
        notifySelectedVideo(newIndex);

        if (pageChangedListener != null) {
            pageChangedListener.onPageSelected(newIndex);
        }
    }

    private void notifySelectedVideo(int index) {
        // Negative positions, a fragment with no context, and positions without a video report
        // nothing.
        if (index < 0) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        IVideo video = adapter.getVideo(index);
        if (video == null) {
            return;
        }
        getBusinessHandler().onVideoProgressUpdated(pageActionHost, video, index);
    }

    private boolean isCurrentPageHost() {
        // True when this fragment is on top, or when the top fragment, or the current tab of a
        // MainFragmentContainer on top, is a VideoPageHost whose getVideoPageFragment is this.
        AbsFrameworkFragment current = TopFragmentProvider.getCurrentFragment();
        if (current == this) {
            return true;
        }
        VideoPageHost host = findHostFragment(current);
        return host != null && host.getVideoPageFragment() == this;
    }

    @Nullable
    private VideoPageHost findHostFragment(@Nullable AbsFrameworkFragment current) {
        if (current instanceof VideoPageHost) {
            return (VideoPageHost) current;
        }
        if (current instanceof MainFragmentContainer) {
            MainFragmentContainer container = (MainFragmentContainer) current;
            if (container.getCurrentTabFragment() instanceof VideoPageHost) {
                return (VideoPageHost) container.getCurrentTabFragment();
            }
        }
        return null;
    }

    private void handleHeaderScroll(int dh) {
        // Only upward (negative) header movement shows the hint; positive values leave it
        // unchanged and zero hides it.
        if (dh > 0) {
            return;
        }
        scrollHintView.setVisibility(Math.abs(dh) > 0 ? View.VISIBLE : View.GONE);
    }

    public void refreshExtraInfo() {
        if (adapter == null) {
            return;
        }
        // The handler filters the loaded ids, and nothing is done for a null or empty result; each
        // matching video is passed to onVideoUpdated, then the adapter refreshes those items.
        List<Long> ids = getBusinessHandler().filterVideoIds(pageActionHost, adapter.getVideoIds());
        if (ids != null && !ids.isEmpty()) {
            adapter.forEachVideo(ids, new VideoAdapter.VideoItemVisitor() {
                @Override
                public void visit(IVideo item) {
                    getBusinessHandler().onVideoUpdated(item);
                }
            });
            adapter.updateVideoStates(ids);
        }
    }

    public void resetFollowState() {
        if (adapter == null) {
            return;
        }
        // Hands every loaded id to the handler's onVideoIdsRemoved; the login receiver calls this
        // after login and logout.
        getBusinessHandler().onVideoIdsRemoved(pageActionHost, adapter.getVideoIds());
    }

    private int getOrientationDirection(int orientation) {
        // -1 is OrientationEventListener's unknown value and passes through unchanged.
        if (orientation == -1) {
            return -1;
        }
        // Degrees 0..30, 330..359 and 150..210 count as portrait (0); 60..120 gives 1 and 240..300
        // gives 2. The gaps return -1, so tilts between the ranges change nothing. Example: 45
        // gives -1, 95 gives 1, 270 gives 2.
        if ((orientation >= 0 && orientation <= 30) || (orientation >= 330) || (orientation >= 150 && orientation <= 210)) {
            return 0;
        }
        if (orientation >= 60 && orientation <= 120) {
            return 1;
        }
        if (orientation >= 240 && orientation <= 300) {
            return 2;
        }
        return -1;
    }

    private boolean isLandscapeState(DisplayMode displayMode) {
        // The two modes that count as landscape here; isPortraitMode covers FEED_NORMAL and
        // PORTRAIT_IMMERSIVE.
        return displayMode == DisplayMode.LANDSCAPE_FULLSCREEN || displayMode == DisplayMode.LANDSCAPE_IMMERSIVE;
    }

    private boolean isFullscreenState(int direction) {
        // Directions 1 and 2 from getOrientationDirection are the landscape ones.
        return direction == 1 || direction == 2;
    }

    private boolean isFullscreenActive() {
        // Whether the controller shows fullscreen now; getFullscreenState returns its mode
        // instead.
        return fullscreenController.isFullscreenDisplayed();
    }

    private DisplayMode getFullscreenState() {
        return fullscreenController.currentFullscreenMode();
    }

    private void applyFullscreenState(VideoAdapter.VideoViewHolder holder, DisplayMode displayMode) {
        fullscreenController.switchFullscreenMode(holder, displayMode);
    }

    private void onFullscreenStateChanged(IVideo videoData, DisplayMode oldMode, DisplayMode newMode) {
        // Both the old controller mode and the adapter's current mode must be landscape.
        if (isLandscapeState(oldMode) && isLandscapeState(newMode)) {
            getBusinessHandler().onVideoHidden(pageActionHost, videoData);
        }
    }

    private void updateBackgroundState() {
        // Back-button pages and an active fullscreen skip the playing bar refresh.
        if (needBackButton || isFullscreenActive()) {
            return;
        }
        // A current holder in PORTRAIT_IMMERSIVE also skips it, unless the handler reports
        // interaction as locked.
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder != null && holder.getDisplayMode() == DisplayMode.PORTRAIT_IMMERSIVE
                && !getBusinessHandler().isInteractionLocked(pageActionHost)) {
            return;
        }
        // Refreshes the bar only when it is not already shown, with flags taken from the
        // framework's current fragment.
        ViewPagerFrameworkDelegate delegate = getDelegate();
        if (delegate != null && !SongPage.isPlayingBarShown()) {
            AbsFrameworkFragment currentFragment = getCurrentFragment();
            boolean useBigBar = currentFragment != null && currentFragment.hasPlayingBar();
            boolean netSong = currentFragment != null && currentFragment.hasMainBottomView();
            delegate.refreshPlayingBarWithFlag(useBigBar, netSong, false);
        }
    }

    private boolean isBusinessEnabled() {
        VideoBusinessActionHandler handler = getBusinessHandler();
        // Backs both isInteractionEnabled for the adapter and the check in canAutoFullscreen.
        return handler.isAutoPlayEnabled(pageActionHost);
    }

    private boolean isActionEnabled() {
        VideoBusinessActionHandler handler = getBusinessHandler();
        // Gates the landscape immersive entry in onVideoBound.
        return handler.canShowSupplementUi(pageActionHost);
    }

    private void refreshVisibleHolders() {
        if (recyclerView == null) {
            return;
        }
        // Posted so the holders re-layout after the new configuration is applied; only holders
        // with a player view are refreshed and redrawn.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null) {
                    return;
                }
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View itemView = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
                    if (holder instanceof VideoAdapter.VideoViewHolder) {
                        VideoAdapter.VideoViewHolder videoHolder = (VideoAdapter.VideoViewHolder) holder;
                        if (videoHolder.getPlayerView() != null) {
                            videoHolder.requestLayoutRefresh();
                            videoHolder.forceRenderFrame();
                        }
                    }
                }
            }
        });
    }

    private boolean hasPendingAction() {
        VideoBusinessActionHandler handler = getBusinessHandler();
        // Answers canEnterFullscreen for the adapter.
        return handler.isLandscapeLocked(pageActionHost);
    }

    private int getStartIndex() {
        // Feed index to show first; 0 without arguments.
        Bundle args = getArguments();
        if (args == null) {
            return 0;
        }
        return args.getInt(ARG_DATA_DEFAULT_INDEX, 0);
    }

    private int getBottomMarginArg() {
        // Bottom inset for items; 0 without arguments.
        Bundle args = getArguments();
        if (args == null) {
            return 0;
        }
        return args.getInt(ARG_BOTTOM_MARGIN, 0);
    }

    /**
     * 在重新加载mv数据前调用,用来重置加载窗口
     */
    private void resetPageWindow() {
        // The window starts ten indices before the start index, floored at 0. Example: 25 gives
        // 15, and 4 gives 0.
        firstLoadedIndex = getStartIndex() - 10;
        if (firstLoadedIndex < 0) {
            firstLoadedIndex = 0;
        }
        // One below the start marks the window as empty for updateFromResult.
        lastLoadedIndex = firstLoadedIndex - 1;
    }

    private boolean isPullRefreshEnabled() {
        Bundle args = getArguments();
        // On by default, both without arguments and when the key is missing.
        return args == null || args.getBoolean(ARG_ENABLE_PULL_REFRESH, true);
    }

    @Nullable
    private IVideo getCurrentVideo(@Nullable VideoAdapter.VideoViewHolder holder) {
        if (adapter == null) {
            return null;
        }
        // The holder's own position wins; a null or unbound holder falls back to currentIndex.
        int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = currentIndex;
        }
        return adapter.getVideo(position);
    }

    private IVideoListDataProvider getProvider() {
        return dataProvider == null ? new EmptyVideoListProvider() : dataProvider;
    }

    private VideoAdapter.VideoViewHolder findViewHolderAt(int position) {
        // Null before the views exist, for -1 (the unset currentIndex), and for positions that are
        // not laid out.
        if (recyclerView == null || position == RecyclerView.NO_POSITION) {
            return null;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof VideoAdapter.VideoViewHolder) {
            return (VideoAdapter.VideoViewHolder) viewHolder;
        }
        return null;
    }

    @Nullable
    private VideoAdapter.VideoViewHolder getCurrentViewHolderInstance() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        // Based on the snap helper, not currentIndex, so it can differ from the current item while
        // scrolling.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return null;
        }
        int snapIndex = layoutManager.getPosition(snapView);
        if (snapIndex == RecyclerView.NO_POSITION) {
            return null;
        }
        return findViewHolderAt(snapIndex);
    }

    private void refreshFollowStoreState() {
        // The shared EMPTY store is never quit.
        if (followStatusStore != null && followStatusStore != VideoFollowStatusStore.EMPTY) {
            followStatusStore.quit();
        }
        // A handler without a store gives EMPTY, so followStatusStore is never null after this.
        VideoFollowStatusStore store = getBusinessHandler().getFollowStatusStore(pageActionHost);
        followStatusStore = store == null ? VideoFollowStatusStore.EMPTY : store;
    }

    private VideoBusinessActionHandler getBusinessHandler() {
        // Creates the default adapter if nothing set one, so callers never get null.
        if (businessHandler == null) {
            businessHandler = new VideoBusinessActionAdapter();
        }
        return businessHandler;
    }

    private void updateFollowStatus() {
        if (adapter == null || currentIndex == -1) {
            return;
        }
        IVideo video = adapter.getVideo(currentIndex);
        if (video == null) {
            return;
        }
        // Binds the current video to the follow store; skipped before the first settle or when
        // there is no video.
        followStatusStore.bind(getContext(), video);
    }

    // 当前页面可见、允许手势且开启系统自动旋转时,横屏视频才可自动进入全屏
    private boolean canAutoFullscreen() {
        // Also excluded are tablet layouts, multi-window on large screens and an active
        // fullscreen; the snapped holder must be in a portrait mode, and its video must have a
        // known size with landscape shape.
        return isCurrentPageHost() && isBusinessEnabled() &&
                !ScreenLayoutHelper.isPadLayout() && !(SystemUtils.isLargeScreenDevice() && ScreenLayoutHelper.isMultiWindowMode())
                && !isFullscreenActive() && isAutoRotateEnabled() &&
                getCurrentViewHolderInstance() != null &&
                isPortraitMode(getCurrentViewHolderInstance().getDisplayMode()) &&
                isValidVideo(getCurrentVideo(getCurrentViewHolderInstance()));
    }

    private boolean isPortraitMode(DisplayMode mode) {
        return mode == DisplayMode.FEED_NORMAL || mode == DisplayMode.PORTRAIT_IMMERSIVE;
    }

    private boolean isValidVideo(IVideo videoData) {
        // Requires both a known size and a landscape shape, as VideoShapeUtils reports them.
        return videoData != null && VideoShapeUtils.hasSize(videoData) &&
                VideoShapeUtils.isLandscape(videoData);
    }

    private boolean isAutoRotateEnabled() {
        Context applicationContext = getContext();
        if (applicationContext == null) {
            return false;
        }
        try {
            // Reads the system auto-rotate setting; only 1 counts as on, and any error counts as
            // off.
            int value = Settings.System.getInt(applicationContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            return value == 1;
        } catch (Throwable error) {
            // ignore
            return false;
        }
    }

    private void handleOrientationChange(int currentDegree) {
        // Readings in the gaps and repeats of the stored direction return early; only a real
        // change is stored and acted on.
        int orientationDirection = getOrientationDirection(currentDegree);
        if (orientationDirection == -1) {
            return;
        }
        int lastOrientationState = orientationState;
        if (orientationDirection == orientationState) {
            return;
        }
        orientationState = orientationDirection;

        // 横屏方向则进入全屏播放
        if (isFullscreenState(orientationDirection)) {
            // Turning to landscape while fullscreen is already shown does nothing; otherwise
            // requestFullscreenRotation checks canAutoFullscreen.
            if (isFullscreenActive()) {
                return;
            }
            requestFullscreenRotation(orientationDirection);
            return;
        }
        // 如果是竖屏状态,则回到之前状态
        if (orientationDirection == 0) {
            // Passes the previous direction, so fullscreen is left only when returning from
            // landscape.
            resumeFullscreenFeed(lastOrientationState);
        }
    }

    // 由横屏转回竖屏时,判断是否需要退出全屏
    private boolean canEnterFullscreen(int orientationDirection) {
        // True only when fullscreen is shown, auto-rotate is on, the controller holds a window
        // snapshot and the previous direction was landscape. Example: after a resume the previous
        // direction is -1, so turning to portrait leaves the fullscreen as it is.
        final WindowSnapshot snapshot = fullscreenController.getWindowSnapshot();
        return isFullscreenActive() && isAutoRotateEnabled() &&
                snapshot != null && isFullscreenState(orientationDirection);
    }

    private void requestFullscreenRotation(int orientationDirection) {
        if (!canAutoFullscreen()) {
            return;
        }
        VideoAdapter.VideoViewHolder holder = getCurrentViewHolderInstance();
        IVideo video = getCurrentVideo(holder);
        if (holder == null || video == null) {
            return;
        }

        // Example: direction 1 (around 90 degrees) requests REVERSE_LANDSCAPE, and direction 2
        // requests LANDSCAPE.
        int requestedOrientation = getOrientationTarget(orientationDirection);
        fullscreenController.enterFullscreenWithRotate(video, holder, requestedOrientation);
    }

    private int getOrientationTarget(int orientationDirection) {
        // Any value other than 2 maps to reverse landscape; handleOrientationChange passes only 1
        // or 2.
        if (orientationDirection == 2) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    private void resumeFullscreenFeed(int lastOrientationState) {
        if (!canEnterFullscreen(lastOrientationState)) {
            return;
        }
        // Exits fullscreen for the snapped holder.
        fullscreenController.exitFullscreenMode(getCurrentViewHolderInstance());
    }

    private void exitFullscreenIfNeeded() {
        // Runs once per leave: the flag is cleared, the immersive window is restored on the
        // activity, and a landscape mode is re-applied to the current holder.
        if (!fullscreenRestorePending) {
            return;
        }
        fullscreenRestorePending = false;
        fullscreenController.reapplyImmersive(getActivity());
        DisplayMode mode = getFullscreenState();
        if (!isLandscapeState(mode)) {
            return;
        }
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder != null) {
            applyFullscreenState(holder, mode);
        }
    }

    private void resetPlaybackOnDestroyView() {
        // Stops the current holder; reached only from onDestroyView after setNeedRefresh(true).
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder != null) {
            holder.stop();
        }
    }

    private void pauseCurrentItemOnDestroy() {
        // Releases fullscreen and recycles the current holder while the views still exist.
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder != null) {
            prepareFullscreen(holder);
            holder.onRecycled();
        }
    }

    private void pauseCurrentVideo() {
        // Example: leaving in fullscreen sets shouldPause, so the controller exit and the holder
        // release are skipped and exitFullscreenIfNeeded restores the fullscreen on return;
        // otherwise fullscreen is exited and released. Either way the holder pauses and loses
        // focus.
        boolean shouldPause = shouldPauseOnLeave();
        if (!shouldPause) {
            pauseCurrentPlayback();
        }
        updateCurrentItemState(false, !shouldPause);
        if (adapter != null) {
            adapter.setFocus(currentIndex, false);
        }
    }

    private void pauseCurrentPlayback() {
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        // Exits immediately when playingInFullscreen is set, otherwise with animation; the holder
        // may be null.
        if (playingInFullscreen) {
            fullscreenController.exitFullscreenImmediate(holder);
        } else {
            fullscreenController.exitFullscreenAnimated(holder);
        }
    }

    private void updateCurrentItemState(boolean resetByCall, boolean updateFullscreen) {
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder != null) {
            // The holder's fullscreen is released only when asked; resetByCall is passed on to
            // pausePlayback.
            if (updateFullscreen) {
                prepareFullscreen(holder);
            }
            holder.pausePlayback(resetByCall);
        }
    }

    public void pauseHolderOnLeave() {
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        if (holder == null) {
            return;
        }
        // Resumes the current holder from a system pause, requesting audio focus first unless the
        // user paused it.
        if (!holder.isPausedByUser() && audioFocusHelper != null) {
            audioFocusHelper.requestFocus();
        }
        holder.resumeFromSystemPause();
    }

    private boolean shouldPauseOnLeave() {
        // A restore that is already pending keeps the fullscreen through repeated pauses.
        if (fullscreenRestorePending) {
            return true;
        }
        Activity activity = getActivity();
        // A finishing activity never keeps fullscreen, and the pending restore is dropped.
        if (activity != null && activity.isFinishing()) {
            fullscreenRestorePending = false;
            return false;
        }
        if (!isFullscreenActive()) {
            return false;
        }
        // Fullscreen is shown: keep it and remember it for exitFullscreenIfNeeded.
        fullscreenRestorePending = true;
        return true;
    }

    private void resumeOnForeground() {
        // Clears playingInFullscreen, restores a fullscreen kept on leave, refreshes the playing
        // bar, then queues a snap update that resumes the current item.
        playingInFullscreen = false;
        exitFullscreenIfNeeded();
        updateBackgroundState();
        postSnapUpdate();
    }

    private void postCurrentHolderUpdate() {
        // Handed to ThreadUtils2.runOnIoThread; the current holder is looked up when the task runs
        // and paused if it is laid out.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
                if (holder != null) {
                    holder.pause();
                }
            }
        });
    }

    public void setBusinessHandler(@Nullable VideoBusinessActionHandler handler) {
        // Null becomes a new VideoBusinessActionAdapter, which never equals the current handler,
        // so passing null always replaces it.
        final VideoBusinessActionHandler actionHandler = handler == null ? new VideoBusinessActionAdapter() : handler;
        if (businessHandler == actionHandler) {
            return;
        }
        if (observerRegistered && businessHandler != null) {
            businessHandler.removeExtraInfoObserver(pageActionHost, extraInfoObserver);
        }
        businessHandler = actionHandler;
        // Before onCreate, as from newInstance, only the field is set; onCreate then registers the
        // observer and fetches the store, unless its arguments carry a handler.
        if (!observerRegistered) {
            return;
        }
        refreshFollowStoreState();
        businessHandler.addExtraInfoObserver(pageActionHost, extraInfoObserver);
        // The adapter then gets the new store and supplement UI provider.
        if (adapter != null) {
            adapter.setFollowStatusStore(followStatusStore);
            adapter.setSupplementUiProvider(businessHandler.getSupplementUiProvider());
        }
    }

    // 结束当前视频，播放列表里的下一个视频
    private boolean playNextInList(IVideo videoData) {
        // Example: 20 items and currentIndex 19 with more pages sets pendingScrollPosition to 20
        // and requests the next range; without more pages the toast path runs and false is
        // returned.
        if (adapter == null || recyclerView == null || currentIndex == -1) {
            return false;
        }
        int nextPosition = currentIndex + 1;
        if (nextPosition < adapter.getDataCount()) {
            scrollToPosition(nextPosition);
            return true;
        }
        if (hasNextPage()) {
            pendingScrollPosition = nextPosition;
            requestNextPage();
            return true;
        }
        loadNextOrShowToast();
        return false;
    }

    private void scrollToPosition(final int position) {
        // Bounds are checked now and again when the posted run executes, since the list may change
        // in between.
        if (recyclerView == null || adapter == null || position < 0 || position >= adapter.getDataCount()) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null || adapter == null || position >= adapter.getDataCount()) {
                    return;
                }
                recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    private void handlePendingScroll() {
        if (pendingScrollPosition == -1) {
            return;
        }
        // If the target is still beyond the data, keep waiting while more pages exist, and give up
        // with a toast when none do.
        if (adapter == null || pendingScrollPosition < 0 || pendingScrollPosition >= adapter.getDataCount()) {
            if (!hasNextPage()) {
                pendingScrollPosition = -1;
                loadNextOrShowToast();
            }
            return;
        }
        int targetPosition = pendingScrollPosition;
        pendingScrollPosition = -1;
        scrollToPosition(targetPosition);
    }

    private void updatePlayingVideoId() {
        if (adapter == null) {
            return;
        }
        IVideo video = adapter.getVideo(currentIndex);
        // Reports only when the current video's id differs from the last reported one.
        if (video != null && video.getId() != lastPlayedVideoId) {
            lastPlayedVideoId = video.getId();
            getBusinessHandler().onSeekBarDragged(pageActionHost, video);
        }
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean isCurrentItemPlaying() {
        VideoAdapter.VideoViewHolder holder = findViewHolderAt(currentIndex);
        // True only when the current holder is laid out and has rendered its first frame.
        return holder != null && holder.isFirstFrameRendered();
    }

    public boolean isDataEmpty() {
        // Loaded items mean not empty; otherwise a Failure or a Success with no videos counts as
        // empty, and any other state as not empty.
        if (adapter != null && adapter.getDataCount() > 0) {
            return false;
        }
        Result2 result = (Result2) videoListLoader.getState().getValue();
        if (result instanceof Failure) {
            return true;
        }
        if (!(result instanceof Success)) {
            return false;
        }
        Object value = ((Success) result).getValue();
        if (!(value instanceof FeedPage)) {
            return false;
        }

        FeedPage page = (FeedPage) value;
        return page.getVideos() == null || page.getVideos().isEmpty();
    }

    public void setNeedRefresh(boolean needRefresh) {
        // Read in onDestroyView.
        this.needRefreshOnDestroyView = needRefresh;
    }

    @Nullable
    public IVideoListDataProvider getDataProvider() {
        return dataProvider;
    }

    public List<IVideo> getVideosAfter(int startIndex, int count) {
        List<IVideo> result = new ArrayList<IVideo>();
        if (adapter == null || startIndex < 0 || count <= 0) {
            return result;
        }
        // Collects up to count non-null videos after startIndex, exclusive. Example: startIndex 3
        // and count 2 give positions 4 and 5; bad arguments give an empty list.
        for (int i = startIndex + 1; i < adapter.getDataCount() && result.size() < count; i++) {
            IVideo video = adapter.getVideo(i);
            if (video != null) {
                result.add(video);
            }
        }
        return result;
    }

    public static VideoPageFragment newInstance(boolean needBackButton, @Nullable IVideoListDataProvider dataProvider, int index, boolean enablePullRefresh, int bottomMargin, String resourceKey, IFitModeProvider fitModeProvider, @Nullable String noMoreToastText, @Nullable VideoBusinessActionHandler businessHandler) {
        // The handler goes through setBusinessHandler, not the bundle.
        VideoPageFragment fragment = new VideoPageFragment();
        fragment.setArguments(buildArguments(needBackButton, dataProvider, index, enablePullRefresh, bottomMargin, resourceKey, fitModeProvider, noMoreToastText));
        fragment.setBusinessHandler(businessHandler);
        return fragment;
    }

    private static Bundle buildArguments(boolean needBackButton, @Nullable IVideoListDataProvider provider, int index, boolean enablePullRefresh, int bottomMargin, String resourceKey, IFitModeProvider fitModeProvider, @Nullable String noMoreToastText) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_NEED_BACK_BTN, needBackButton);
        bundle.putInt(VideoPageFragment.ARG_DATA_DEFAULT_INDEX, index);
        bundle.putBoolean(VideoPageFragment.ARG_ENABLE_PULL_REFRESH, enablePullRefresh);
        bundle.putInt(VideoPageFragment.ARG_BOTTOM_MARGIN, bottomMargin);
        bundle.putString(VideoPageFragment.ARG_NO_MORE_TOAST_TEXT, noMoreToastText);
        bundle.putSerializable(VideoPageFragment.ARG_FIT_MODE_PROVIDER, fitModeProvider);
        // The provider is stored only when non-null; a null fit mode provider is stored as is and
        // replaced in onCreate.
        if (provider != null) {
            bundle.putSerializable(VideoPageFragment.ARG_DATA_PROVIDER, provider);
        }
        return bundle;
    }

    public void loadNextFromOutside() {
        // Requests the next range unless the latest state lacks a next page.
        requestNextPage();
    }

    /**
     * Receives the adapter position each time updateSnapView moves to a different item.
     */
    public interface OnPageChangedListener {
        void onPageSelected(int position);
    }

    /**
     * Cleared in onDestroy.
     */
    public void setOnPageChangedListener(OnPageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    /**
     * Permanent and transient focus loss pause the current item; ducking and gaining focus change
     * nothing.
     */
    private final AudioFocusHelper.OnAudioFocusChangeListener audioFocusListener = new AudioFocusHelper.OnAudioFocusChangeListener() {
        @Override
        public void onFocusLoss() {
            postCurrentHolderUpdate();
        }

        @Override
        public void onFocusDuck() {

        }

        @Override
        public void onFocusLossTransient() {
            postCurrentHolderUpdate();
        }

        @Override
        public void onFocusGain() {

        }
    };

}
