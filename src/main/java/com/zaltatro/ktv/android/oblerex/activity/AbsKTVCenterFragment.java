package com.zaltatro.ktv.android.oblerex.activity;

import app.dynamic.event.SolraFenEvent;

import app.filecache.CommentListError;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.context2.AppState;
import bottombar.BottomBarConfig;
import app.ktv.centerfuncs.KtvAutoRefreshDelegate;
import app.ktv.centerfuncs.KtvHomeAdsDelegate;
import app.ktv.centerfuncs.SingTogetherLevelDelegate;
import app.dynamic.list.DynamicListUtil;
import app.event.KtvTabEvent;
import app.event.Message2;
import event.TabConfigChangedEvent;
import analytics.EventReporter;
import app.ktv.homestat.KtvHomeStats;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import app.ktv.config.KtvConfig;
import app.ktv.home.KtvMainDelegate;
import app.util8.CommonPrefsUtil;
import app.context2.PackageUtils;
import app.util8.StringUtils2;
import ui.progress.ProgressDialogHelper;
import virtualmodel.VirtualModelSwitch;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.tabting.x.KGXMineSwipeTabViewScrollContainer;
import com.zaltatro.android.app.virtualmodel.VirtualModelView;
import com.zaltatro.android.app.widget.VirtualModelMovableLayout;
import com.zaltatro.android.common.delegate.VirtualModelDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ScrollStateHelper;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.userCenter.protocol.GuestUserInfoApi;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.event.ListScrollStateEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.activity.TitleDelegate;
import com.zaltatro.ktv.android.common.constant.KtvReferences;
import com.zaltatro.ktv.android.common.control.RefreshCallback2;
import com.zaltatro.ktv.android.common.control.RefreshData2;
import com.zaltatro.ktv.android.common.control.RefreshData3;
import com.zaltatro.ktv.android.common.delegate.KtvOverlayTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.IKtvSearchSongPageSource;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshBinder;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshDelayInitFrame;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshNewScrollFrame;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.KG11RefreshResult;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.oblerex.delegate.IKtvCenterDelegateProvider;
import com.zaltatro.ktv.android.oblerex.entity.ObleRexConfig;
import com.zaltatro.ktv.android.oblerex.entity.KTVConfigure;
import com.zaltatro.ktv.android.oblerex.entity.KtvTabEntity;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexConfigHelper;
import com.zaltatro.ktv.android.oblerex.looplive.OnWebRuleLoadedListener;
import com.zaltatro.ktv.android.oblerex.looplive.entity.QueryTicketRet;
import com.zaltatro.ktv.android.oblerex.looplive.helper.ObleRexSoundManager;
import com.zaltatro.ktv.android.oblerex.protocol.GetCreateRoomTicketProtocol;
import com.zaltatro.ktv.android.oblerex.protocol.QueryCreateRoomTicketProtocol;
import com.zaltatro.ktv.android.oblerex.util.IOblerexCenter;
import com.zaltatro.ktv.android.main.activity.IKtvXMainTabClick;
import com.zaltatro.ktv.android.main.activity.KtvMainUtil;
import com.zaltatro.ktv.android.main.help.MiniConfigPreference;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIVerticalPullToRefreshProxy;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Child list fragments report their refresh results here through RefreshCallback2. Subclasses
 * decide which tabs exist and which fragment class each tab uses, while this class owns the
 * refresh, scrolling and event handling around them.
 */
public abstract class AbsKTVCenterFragment extends KtvSwipeFragmentContainer implements RefreshCallback2, IOblerexCenter, ISkinViewUpdate, IKtvXMainTabClick, OnWebRuleLoadedListener {

    /**
     * Static, so one value is shared by every instance. refreshCurrentFragment sets it to true
     * when a pull-down also reloads the room config, and to false when a programmatic refresh was
     * already pending.
     */
    public static boolean sIsRefreshing;
    /**
     * Set to true just before a programmatic scroll-and-refresh. refreshCurrentFragment reads it
     * to decide whether the room config and birthday info are reloaded along with the child list.
     */
    protected boolean pendingRefresh;
    /**
     * Assigned in initView and null before that. Most callers null-check it, but
     * scrollToTopAndRefresh dereferences it directly, so that method may only run after initView.
     */
    protected KG11PullToRefreshNewScrollableLayout pullToRefreshLayout;
    /**
     * Set by attachMainDelegate once the delegate has been added, attached and initialised.
     */
    protected KtvMainDelegate loadingPresenter;
    /**
     * Created only by attachHomeBanner when the close window has passed. Otherwise it stays null,
     * which is why onResumeFragment and onNewIntent check it before use.
     */
    private KtvHomeAdsDelegate bannerPresenter;
    /**
     * loadSingTogetherLevel calls loadData on it at every refreshCurrentFragment, and only when it
     * is non-null.
     */
    protected SingTogetherLevelDelegate singTogetherPresenter;
    /**
     * Read from the "noTitleNavView" argument in onCreate. It is returned by
     * isTitleDelegateSkipped, and initView then hides the title bar.
     */
    private boolean noTitleNavView = false;
    /**
     * Defaults to "0" and is replaced by the "CENTER_SOURCE" argument. It is reported with the
     * page-enter event, and the value "10", compared ignoring case, also applies the
     * independent-page reference.
     */
    public String centerSource = "0";
    /**
     * Taken from the arguments in onCreate. It forces room_source to "43" on room entry, switches
     * the centre type between 1002 and 1003 and the centre code between "3" and "2", and is copied
     * into every tab's arguments.
     */
    private boolean fromChangliao = false;
    @NonNull
    protected final List<KtvTabEntity> tabEntities = new ArrayList<>();
    /**
     * Raised by onFragmentSelected and onFragmentShown and consumed once by refreshFragment. That
     * method passes it to a list fragment's setFragmentShown and then clears it.
     */
    private boolean pendingVisibleSync;
    /**
     * Starts true so the first header message reports success. onRefreshFinished updates it, and
     * the message obtainer in initView reads it.
     */
    private boolean lastRefreshSucceeded = true;
    /**
     * Set when initVirtualModel gets past the feature switch. It is cleared 500 ms after
     * onResumeFragment, and onFragmentResume schedules another init only while it is false.
     */
    private boolean virtualModelShown = false;
    /**
     * Looked up in initView and may be null. KtvTabEvent handling checks it before scrolling the
     * tab strip.
     */
    protected KGXMineSwipeTabViewScrollContainer tabScrollContainer;
    /**
     * Filled asynchronously by the manager subscription in onCreate, so it stays null until the
     * module delivers the manager.
     */
    protected IKtvTargetManager targetManager;

    /**
     * Puts the pull view into its refreshing state. The task can be posted and may run after the
     * fragment has gone, so it checks isAlive before it touches any view.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAlive()) {
                return;
            }
            // A local copy of the field, so the null check and the call use the same reference.
            KGUIPullToRefreshBase pullView = pullToRefreshLayout;
            if (pullView != null) {
                pullView.onRefreshing();
            }
        }
    };

    /**
     * Title-bar search action. It reports the click, builds the search bundle with the page source
     * and then asks the module for its target manager on the main thread.
     */
    private final TitleDelegate.OnSearchActionClickListener searchClickListener = new TitleDelegate.OnSearchActionClickListener() {
        @Override
        public void onClick() {
            // When the global switch table is set and the proxy reports the method id as
            // supported, the proxy handles the call and the body is skipped. Most methods in this
            // class open with the same guard, and the ones that return a value return the proxy's
            // result instead.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201373838104597L).isSupported) {
                return;
            }
            // The event is reported before the manager lookup, so the click is counted even when
            // loading the module fails.
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_KTVtab_search_click_v130");
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 4);
            bundle.putInt("flag_search_come_from", 4);
            bundle.putBoolean("KEY_SEARCH_RECOMMEND_CLOSE", true);
            bundle.putBoolean("key_ktv_is_run_animation", true);
            // Copies the current page source into the bundle so the search page receives it.
            IKtvSearchSongPageSource.SongPageSourceHelper.putPageSource(bundle, IKtvSearchSongPageSource.SongPageSourceHelper.getPageSource());
            // The manager arrives through an observable on the main thread. The DexLoadErrorAction
            // passed as the second argument handles the case where the module fails to load.
            KtvModule.observeManagerOnMain("KTVCenterFragment").subscribe(new Action1<IKtvTargetManager>() {
                @Override
                public void call(IKtvTargetManager manager) {
                    if (SwordSwitches.switches2 == null
                            || !SwordProxy.proxy1Arg(manager, this, 201713140526100L).isSupported) {
                        manager.getRecommendHelper();
                        throw null;
                    }
                }
            }, new DexLoadErrorAction(true));
        }
    };

    // 实例序号
    public final long instanceId = KtvMainUtil.sIdGenerator.getAndIncrement();

    /**
     * Runs as the pull-down listener's result. The value is true only when the current child
     * accepted this object as its refresh callback, which means onRefreshFinished will later close
     * the header.
     */
    public boolean refreshCurrentFragment() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202138342294551L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // When the network check fails, the header is completed at once and false is returned, so
        // the pull view does not wait for a callback that no child will send.
        if (!SystemUtils.checkNetworkWifi(getContext(), false, false)) {
            if (pullToRefreshLayout != null) {
                pullToRefreshLayout.onRefreshComplete();
            }
            return false;
        } else if (!pendingRefresh) {
            onPullDownRefresh();
            pendingRefresh = false;
            sIsRefreshing = true;
        } else {
            sIsRefreshing = false;
        }
        // The sing-together level is reloaded on both branches before the child refresh starts.
        loadSingTogetherLevel();
        // The result is decided by refreshFragment. For example, a current child that is not a
        // RefreshData2 makes this method return false.
        return refreshFragment(getCurrentFragment());
    }

    @Override
    public boolean isTitleDelegateSkipped() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202275781250071L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return noTitleNavView;
    }

    /**
     * Hooks a child into the refresh cycle by setting this object as its callback, so the child
     * later calls onRefreshFinished. For example, onFragmentShown raises pendingVisibleSync while
     * the pull view is already refreshing, so this method passes true to setFragmentShown and
     * clears the flag. A later plain pull then passes false.
     */
    public boolean refreshFragment(KtvBaseFragment targetFragment) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(targetFragment, this, 202151227196946L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // Only RefreshData2 children take part; for any other fragment the method returns false
        // and changes nothing.
        if (targetFragment instanceof RefreshData2) {
            ((RefreshData2) targetFragment).setRefreshCallback(this);
            if (targetFragment instanceof KtvCenterAbsListFragment) {
                ((KtvCenterAbsListFragment) targetFragment).setFragmentShown(pendingVisibleSync);
            }
            // Cleared for every RefreshData2 child, not only list fragments, so a stale flag never
            // reaches a later refresh.
            pendingVisibleSync = false;
            // Restarts the child's auto-refresh countdown so that an automatic refresh does not
            // fire right after this manual one.
            KtvAutoRefreshDelegate delegate = getCenterDelegate(targetFragment);
            if (delegate != null) {
                delegate.resetRefreshDelay();
            }
            return true;
        }
        return false;
    }

    /**
     * Passing false to loadRoomConfig means no callback is attached, so this path neither plays
     * the config sounds nor checks the free-ticket dialog.
     */
    public void onPullDownRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202142637262352L).isSupported) {
            return;
        }
        loadBirthdayInfo();
        loadRoomConfig(false);
    }

    @Override
    public boolean shouldEnableSwipeDelegate2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202224241642003L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return true;
    }

    /**
     * Ignores the call when this fragment is gone or the child is not visible to the user.
     */
    public void onFragmentSelected(KtvSwipeBaseFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, this, 202181291968529L).isSupported) {
            return;
        }
        if (!isAlive() || !fragment.getUserVisibleHint()) {
            return;
        }
        pendingVisibleSync = true;
        // With no pull view, or with a refresh already running, the child is refreshed directly
        // instead of starting a second header animation. Otherwise the fragment scrolls to the top
        // and shows the header, and the pull listener then runs refreshCurrentFragment.
        if (pullToRefreshLayout == null || pullToRefreshLayout.isRefreshing()) {
            refreshFragment(fragment);
        } else {
            pendingRefresh = true;
            scrollToTopAndRefresh();
        }
    }

    /**
     * Same as onPullDownRefresh, except that the config load gets a callback that plays the sounds
     * and may offer a free ticket. onFragmentFirstStart runs this through its data loader.
     */
    public void onReloadData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202271486282774L).isSupported) {
            return;
        }
        loadBirthdayInfo();
        loadRoomConfig(true);
    }

    @Override
    public void checkTabSetup() {
        // Replaces swipeDelegate with a KtvSwipeDelegate2. The placeholder's top margin of 110 dp
        // is converted to pixels for the activity, and centring of the selected tab follows
        // shouldApplyInitialIndex, which is true here.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202202766805014L).isSupported) {
            return;
        }
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setLoadingView(false);
        swipeDelegate.setPlaceholderGravity(1);
        swipeDelegate.setPlaceholderTopMargin(DeviceInfoUtils.dpToPx(activity, 110.0F));
        swipeDelegate.setKeepSelectedCentered(shouldApplyInitialIndex());
    }

    @Override
    public boolean shouldApplyInitialIndex() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202219946674706L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return true;
    }

    @Override
    public void onRefreshFinished(boolean succeeded) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(succeeded, this, 202159817131540L).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        lastRefreshSucceeded = succeeded;
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.onRefreshComplete();
        }

    }

    @Override
    public void onTabClick(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int lastIndex) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lastIndex, this, 202297256087060L).isSupported) {
            return;
        }
        // Only refreshes the tab state; the index passed in is not consulted.
        KtvSwipeDelegate swipeDelegate = getKtvSwipeDelegate();
        if (swipeDelegate != null) {
            swipeDelegate.updateTabState();
        }
    }

    /**
     * A double click on the main tab refreshes the centre as triggerRefresh does (scroll to top and
     * refresh, nothing while a refresh runs), as SquareCenterFragment's double click does.
     */
    @Override
    public void onTabDoubleClick() {
        triggerRefresh();
    }

    @Override
    public void triggerRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202301551054357L).isSupported) {
            return;
        }
        KGUIPullToRefreshBase pullView = pullToRefreshLayout;
        if (pullView != null && !pullView.isRefreshing()) {
            scrollToTopAndRefresh();
        }
    }

    /**
     * Runs on every tab selection through the listener set up in wrapTabSelectedListener. It
     * pauses the pager and marks the shared scroll state as scrollable.
     */
    public void onTabSelected2(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(index, this, 202215651707409L).isSupported) {
            return;
        }
        getKtvSwipeDelegate().pausePager();
        ScrollStateHelper.INSTANCE.setScrollable(true);
    }

    /**
     * A null list leaves the current entries untouched, while an empty list clears them. For
     * example, a subclass that returns an empty list leaves tabEntities empty.
     */
    public void loadTabEntities(boolean resetTabIdMap) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(resetTabIdMap, this, 202198471837717L).isSupported) {
            return;
        }
        List<KtvTabEntity> tabList = getTabEntities(resetTabIdMap);
        if (tabList != null) {
            tabEntities.clear();
            tabEntities.addAll(tabList);
        }
    }

    @Override
    public void initContentViews(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 202228536609300L).isSupported) {
            return;
        }
        setViewIdsAndIndex(R.id.ktv_room_center_tab,
                R.id.ktv_room_center_viewpager,
                R.id.ktv_room_center_tab_container);

        // True resets the subclass's tab id map on this first load; TabConfigChangedEvent reloads
        // with false.
        loadTabEntities(true);

        // 推荐页id
        int recommendId = getRecommendTabId();

        // Stays -1 when no entry carries the recommended id, and the base class's default
        // selection is then kept. If several entries match, the last one wins.
        int defCheckedIndex = -1;
        for (int i = 0; i < tabEntities.size(); i++) {
            KtvTabEntity tab = tabEntities.get(i);
            if (tab == null) {
                continue;
            }
            Class<? extends KtvSwipeBaseFragment> targetCls = getTabFragmentClass(tab);
            Bundle args = createTabArguments(tab);
            addTabWithArguments(tab.getTabName(), targetCls, args);
            // For example, tabs with ids 5, 7 and 9 and a recommended id of 7 give defCheckedIndex
            // 1.
            if (tab.getTabId() == recommendId) {
                defCheckedIndex = i;
            }
        }

        if (defCheckedIndex != -1) {
            setCurrentIndex(defCheckedIndex);
        }
    }

    /**
     * 获取推荐页id
     */
    public abstract int getRecommendTabId();

    public abstract List<KtvTabEntity> getTabEntities(boolean resetTabsIdMap);

    /**
     * Tells the scrollable layout's helper which child is the current scrollable container.
     * Nothing happens when the current child does not implement ScrollableContainer or when the
     * pull view is missing.
     */
    public void updateScrollableContainer() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202250011446289L).isSupported) {
            return;
        }
        KtvSwipeBaseFragment child = getCurrentFragment();
        KGUIPullToRefreshBase refreshLayout = pullToRefreshLayout;
        if (refreshLayout != null && child instanceof ScrollableHelper.ScrollableContainer) {
            // The refreshable view inside the pull layout is always treated as a
            // KtvScrollableLayout here.
            KtvScrollableLayout scrollableLayout = (KtvScrollableLayout) refreshLayout.getRefreshableView();
            ScrollableHelper helper = scrollableLayout.getHelper();
            helper.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) child);
        }
    }

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202194176870420L).isSupported) {
            return;
        }
        KGUIPullToRefreshBase pullToRefreshBase = pullToRefreshLayout;
        if (pullToRefreshBase != null) {
            KtvScrollableLayout scrollableLayout = (KtvScrollableLayout) pullToRefreshBase.getRefreshableView();
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
            }
        }
    }

    /**
     * Needs pullToRefreshLayout to be set, because it is not null-checked. Callers in this class
     * either check it first or run after initView.
     */
    public void scrollToTopAndRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202176997001232L).isSupported) {
            return;
        }
        KtvScrollableLayout scrollableLayout = (KtvScrollableLayout) pullToRefreshLayout.getRefreshableView();
        // When the layout is scrolled (curY not 0), it is snapped to the top and the refresh
        // starts at once. At the top, the refresh is posted so that it runs after the pull view's
        // current layout pass.
        if (scrollableLayout != null && scrollableLayout.curY != 0) {
            scrollableLayout.scrollTo(0, 0);
            refreshRunnable.run();
        } else {
            pullToRefreshLayout.post(refreshRunnable);
        }
    }

    /**
     * Same decision as onFragmentSelected, but the child's user-visible hint is not checked.
     */
    public void onFragmentShown(KtvSwipeBaseFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, this, 202185586935826L).isSupported) {
            return;
        }
        if (!this.isAlive()) {
            return;
        }
        pendingVisibleSync = true;
        KGUIPullToRefreshBase pullView = pullToRefreshLayout;
        if (pullView == null || pullView.isRefreshing()) {
            refreshFragment(fragment);
        } else {
            pendingRefresh = true;
            scrollToTopAndRefresh();
        }
    }

    /**
     * A null fragment or a non-RefreshData3 fragment is a no-op; otherwise the child reloads its
     * own data without the header.
     */
    public void onFragmentDataRefresh(@Nullable KtvSwipeBaseFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, this, 202305846021654L).isSupported) {
            return;
        }
        if (fragment instanceof RefreshData3) {
            ((RefreshData3) fragment).refresh();
        }
    }

    @Override
    public boolean hasKtvMiniBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202280076217872L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Always true unless the proxy overrides it, so this centre keeps the mini bar.
        return true;
    }

    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202284371185169L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Always false unless the proxy overrides it, so this centre has no menu.
        return false;
    }

    @Override
    public void onResumeFragment() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202314435956752L).isSupported) {
            return;
        }
        super.onResumeFragment();
        IKtvTargetManager manager = targetManager;
        if (manager != null) {
            manager.getRecommendHelper();
            throw null;
        }
        // Emptied here; loadBirthdayInfo fills it again on the next refresh.
        CommonPrefsUtil.putString("oblerex_player_birthday_info", "");
        resetModelStateDelayed();
        // A close time of 0 means any earlier close of the pendant no longer applies once the
        // fragment resumes.
        MiniConfigPreference.getInstance().setOblerexPendantCloseTime(0L);
        if (bannerPresenter != null) {
            bannerPresenter.hideBanner();
        }
    }

    /**
     * 重置虚拟吗蒙层支持再次显示
     */
    private void resetModelStateDelayed() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202361680597523L).isSupported) {
            return;
        }
        // Skipped without a handler. After 500 ms the flag and the delegate state are cleared so
        // that the next onFragmentResume can show the model again.
        if (getHandler() != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    virtualModelShown = false;
                    if (getVirtualModelDelegate() != null) {
                        getVirtualModelDelegate().resetShownState();
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 202310140988951L).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        scheduleUserInfoRefresh("kugouLoginSuccess", 0L);
        IKtvTargetManager manager = targetManager;
        if (manager != null) {
            manager.getRecommendHelper();
            throw null;
        }

        if (resumed) {
            scheduleVirtualModelInit();
        }
        if (bannerPresenter != null) {
            bannerPresenter.destroyBanner();
        }
    }

    /**
     * Posts the model setup to the UI thread, because the model delegate changes views.
     */
    private void scheduleVirtualModelInit() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202357385630226L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                initVirtualModel();
            }
        });
    }

    /**
     * Shows the virtual model only when its feature switch is on. The flag is set first, so
     * resumes that arrive while the model is shown do not schedule another setup.
     */
    private void initVirtualModel() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202365975564820L).isSupported) {
            return;
        }
        if (!VirtualModelSwitch.isEnabled()) {
            return;
        }
        virtualModelShown = true;
        // The delegate is created lazily on the first call and reused afterwards.
        if (getVirtualModelDelegate() == null) {
            enableVirtualModelDelegate();
        }
        // -1 is MATCH_PARENT in both directions, so the movable model layer covers the whole area.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -1);
        getVirtualModelDelegate().showModel(10009L, new VirtualModelMovableLayout.DisallowInterceptCallback() {
            @Override
            public void onDisallowInterceptChanged(boolean disallow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(disallow, this, 201691665689111L).isSupported) {
                    return;
                }
                // Forwards a request to stop touch interception to the parent fragment, and only
                // when that parent implements the callback.
                if (AbsKTVCenterFragment.this.getParentFragment() instanceof SwipeViewPage.DisallowInterceptCallback) {
                    ((SwipeViewPage.DisallowInterceptCallback) AbsKTVCenterFragment.this.getParentFragment())
                            .requestDisallowInterceptTouchEvent();
                }
            }
        }, params, "\u822a\u6bcd\u5531\u9996\u9875");
        // Lifts each created model view above the bottom bar. For example, a 50 px bar, a 10 px
        // extra margin and 25 dp at density 2 (50 px) give a translationY of -110 px.
        getVirtualModelDelegate().setCreateListener(new VirtualModelDelegate.OnCreateVirtualModelViewListener() {
            @Override
            public void onViewCreated(VirtualModelView view) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 202086802686483L).isSupported) {
                    return;
                }
                // 虚拟模型上移，避开底部栏
                view.setTranslationY(-(PlayerUtils.getBottomBarHeight(AbsKTVCenterFragment.this.getContext(), true,
                        BottomBarConfig.isEnabled(), true, true, true)
                        + AbsKTVCenterFragment.this.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.kg_ktv_bar_bottom_add_margin)
                        + SystemUtils.dipToPxWith(AbsKTVCenterFragment.this.activity, 25.0F)));
            }
        });
    }

    /**
     * True when a valid user id is stored but the user is not logged in, the state in which an
     * automatic login makes sense.
     */
    private boolean needsAutoLogin() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202400335303700L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return GlobalUser.hasValidUserId() && !GlobalUser.isLogin();
    }

    /**
     * Checks the login state both before posting and when the task runs, because it can change
     * during the delay. For example, the call from onViewCreated waits 2000 ms and logs in with
     * the page name "KTVCenterFragment.onViewCreated".
     */
    private void scheduleUserInfoRefresh(final String tag, @IntRange(from = 0L) long delay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(tag, delay, this, 202396040336403L).isSupported) {
            return;
        }
        if (needsAutoLogin()) {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (needsAutoLogin()) {
                        int centerType = getCenterType();
                        // Centre type 1001 maps to "KtvCenterFragmentB", 1004 to
                        // "KtvCenterRoomFragment" and any other value to "KTVCenterFragment". The
                        // base getCenterType returns only 1002 or 1003, so it reaches the last
                        // case unless a subclass overrides it.
                        String pageName = centerType == 1001 ? "KtvCenterFragmentB"
                                : centerType == 1004 ? "KtvCenterRoomFragment" : "KTVCenterFragment";
                        GlobalUser.login(getActivity(), pageName + "." + tag);
                    }
                }
            }, delay);
        }
    }

    /**
     * Triggered by a free-ticket message. A progress dialog stays up until either callback
     * dismisses it.
     */
    private void requestFreeTicket() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202383155434512L).isSupported) {
            return;
        }
        ProgressDialogHelper.getInstance(activity).show(this);
        GetCreateRoomTicketProtocol protocol = new GetCreateRoomTicketProtocol(getActivity());
        protocol.requestCreateRoomTicket("ccktv-android", GlobalUser.getPlayerId(), new GetCreateRoomTicketProtocol.Callback() {
            @Override
            public void onSuccess(Boolean success) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(success, this, 202434695042580L).isSupported) {
                    return;
                }
                ProgressDialogHelper.getInstance(getActivity()).dismiss();
                ToastUtil.showToast(getActivity(), "领取成功");
                // Increments the stored success count that showFreeTicketDialog compares with the
                // got-amount limit, for example from 2 to 3. This happens whatever Boolean the
                // callback received.
                CommonPrefsUtil.putInt("oblerex_user_get_free_ticket_times",
                        CommonPrefsUtil.getInt("oblerex_user_get_free_ticket_times", 0) + 1);
            }

            @Override
            public void onFailure(int errorCode, String msg, CommentListError error) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, msg, error, this, 202438990009877L).isSupported) {
                    return;
                }
                ProgressDialogHelper.getInstance(getActivity()).dismiss();
                // The failure toast shows the server's message text as it was received.
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    private void showFreeTicketDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202378860466711L).isSupported) {
            return;
        }
        // Two local caps from KTVConfigure.obleRexConfig. Once either counter reaches its limit, no
        // query is sent at all. For example, with a got-amount limit of 3 and 3 stored successes,
        // the method returns here.
        int num = CommonPrefsUtil.getInt("oblerex_user_launch_dialog_times", 0);
        int times = CommonPrefsUtil.getInt("oblerex_user_get_free_ticket_times", 0);
        if (num >= KTVConfigure.obleRexConfig.getLaunch_ticket_toplimit() || times >= KTVConfigure.obleRexConfig.getGot_amount_toplimit()) {
            return;
        }
        // Only runs while both local caps allow it. A failed query is dropped without any message
        // to the user.
        QueryCreateRoomTicketProtocol protocol = new QueryCreateRoomTicketProtocol(activity);
        protocol.queryCreateRoomTicket("ccktv-android", GlobalUser.getPlayerId(), new QueryCreateRoomTicketProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String msg, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    boolean isSupported = SwordProxy.proxy3Arg(errorCode, msg, error, this, 201876349285906L).isSupported;
                }
            }

            @Override
            public void onSuccess(QueryTicketRet ret) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ret, this, 201872054318609L).isSupported) {
                    return;
                }
                // The server's got_amount is checked against the same limit as the local counter.
                // For example, got_amount 3 with a limit of 3 stops here; a null result also
                // stops.
                if (ret == null || ret.got_amount >= KTVConfigure.obleRexConfig.getGot_amount_toplimit()) {
                    return;
                }
                KtvModule.observeManagerOnMain("KTVCenterFragment#handleFreeTicketDialog").subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        if (SwordSwitches.switches2 == null
                                || !SwordProxy.proxy1Arg(manager, this, 201829104644631L).isSupported) {
                            manager.getRecommendHelper();
                            FragmentActivity hostActivity = AbsKTVCenterFragment.this.activity;
                            throw null;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors from the manager lookup are only logged.
                        DebugLog.logDebug(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * With refresh false the config is loaded with no callback. With true, the callback plays the
     * two config sounds under ids 100 and 101 and may offer the free-ticket dialog.
     */
    public void loadRoomConfig(boolean refresh) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(refresh, this, 202370270532117L).isSupported) {
            return;
        }
        ObleRexConfigHelper.getInstance().loadConfig(refresh, !refresh ? null : new ObleRexConfigHelper.Callback() {
            @Override
            public void onConfigResult(@Nullable ObleRexConfig config, boolean isFromCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(config, isFromCache, this, 201704550591506L).isSupported) {
                    return;
                }
                // A null config, for example a failed load, skips the sounds and the ticket check.
                if (config != null) {
                    ObleRexSoundManager.getInstance().playSoundByUrl(getActivity(), config.mic_notice_resource, 100, false);
                    ObleRexSoundManager.getInstance().playSoundByUrl(getActivity(), config.applause_resource, 101, false);
                    // Logically this reduces to: logged in, and either the package check fails or
                    // the ticket flag equals 1. For example, a matching package with the flag at 0
                    // shows no dialog, while a non-matching package shows it whatever the flag is.
                    if ((!PackageUtils.isKugouPackage() || (config.getEnable_kugou_get_ticket() == 1 && PackageUtils.isKugouPackage())) && GlobalUser.isLogin()) {
                        showFreeTicketDialog();
                    }
                    if (config.getEnable_kugou_create_room() != 1) {
                        PackageUtils.isKugouPackage();
                    }
                }
            }
        });
    }

    private void attachHomeBanner(View view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 202099687588374L).isSupported) {
            return;
        }
        // Banner type 18 reads the general ads close time; any other type reads the close time
        // stored under its own index.
        long lastTime = getBannerType() == 18 ? MiniConfigPreference.getInstance().getAdsCloseTime() :
                MiniConfigPreference.getInstance().getAdsCloseTimeByIndex(getBannerType());
        long dismissWindow = KtvConfig.getHomePendantCloseTimeInterval();
        // The interval is in hours and is converted to milliseconds in long arithmetic. For
        // example, 24 gives 86,400,000 ms, so a banner closed 10 hours ago stays hidden.
        long dismissMillis = dismissWindow * 60 * 60 * 1000;
        boolean inDismissWindow = (System.currentTimeMillis() - lastTime) <= dismissMillis;
        // An interval of 0 also returns here, so with 0 the banner is never attached.
        if (inDismissWindow || dismissWindow == 0) {//未过状态保持时间，不显示
            return;
        }
        // Created only after the checks pass, and bound to the banner area inside the given view.
        bannerPresenter = new KtvHomeAdsDelegate(this, getBannerType());
        bannerPresenter.attachView(view.findViewById(R.id.ktv_home_banner_view_area));
    }

    public int getBannerType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202103982555671L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }

        // The base type is 18; subclasses that return another type read an index-based close time
        // in attachHomeBanner.
        return 18;
    }

    public void onEventMainThread(SolraFenEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 202168407066134L).isSupported) {
            return;
        }
        if (isAlive()) {
            throw null;
        }
    }

    private void loadSingTogetherLevel() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202146932229649L).isSupported) {
            return;
        }
        // The debug line is written only while report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("CCSingTogether", "loadSingTogetherLevelInfo");
        }
        if (singTogetherPresenter != null) {
            singTogetherPresenter.loadData();
        }
    }

    /**
     * Dispatches bus messages by kind on the main thread. Null messages, and any message after the
     * fragment has gone, are ignored.
     */
    public void onEventMainThread(Message2 msg) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(msg, this, 202172702033431L).isSupported) {
            return;
        }
        if (msg == null || !isAlive()) {
            return;
        }
        if (msg.kind == Message2.TYPE_ENTER_ROOM) {
            // The payload for a room entry must be a non-null Bundle. It is changed in place
            // before the room opens.
            Bundle args = (Bundle) msg.payload;
            // The room source is rewritten only when the key exists. A null value becomes "7", and
            // fromChangliao overrides that with "43".
            if (args.containsKey("room_source")) {
                String rid = args.getString("room_source", "7");
                if (fromChangliao) {
                    rid = "43";
                }
                args.putString("room_source", rid);
            }
            openRoomFragment("LoopLiveRoomContainerFragment", args);
        } else if (msg.kind == Message2.TYPE_GET_FREE_TICKET) {
            requestFreeTicket();
        } else if (msg.kind == Message2.TYPE_SELECT_SECOND_TAB) {
            KtvSwipeDelegate swipeDelegate = getKtvSwipeDelegate();
            // Selects the second page only when it exists and is not already current, which avoids
            // a redundant page switch.
            if (isAlive() && swipeDelegate != null && swipeDelegate.getPage(1) != null && swipeDelegate.getCurrentIndex() != 1) {
                swipeDelegate.selectPage(1, false);
            }
        } else if (msg.kind == Message2.TYPE_REFRESH_TAB) {
            // Refresh requests are dropped when the activity is no longer valid.
            if (!SystemUtils.isActivityValid(activity)) {
                return;
            }
            Object obj = msg.payload;
            if (obj instanceof Boolean) {
                boolean auto = (boolean) obj;
                if (auto) {
                    // Auto refreshes are reported with "0" for KTVCenterFragment instances and "1"
                    // for any other subclass.
                    String tabId = this instanceof KTVCenterFragment ? "0" : "1";
                    EventReporter.onEvent(activity, "ktv_centerb_list_auto_refresh", tabId);
                }
            }

            // Index 1 delays the selection by 150 ms; position chooses the page. For example,
            // index 1 with position 2 refreshes page 2 after the delay.
            boolean delayed = msg.index == 1;
            final KtvSwipeBaseFragment targetFragment = getFragment(msg.position);
            if (targetFragment != null) {
                // With no handler, the delayed case falls through to nothing, so that refresh is
                // skipped.
                if (delayed && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFragmentSelected(targetFragment);
                        }
                    }, 150L);
                } else {
                    onFragmentSelected(targetFragment);
                }
            }

        } else if (msg.kind == Message2.TYPE_RESET_AUTO_REFRESH) {
            // Restarts the auto-refresh countdown of every created page, not only the current one.
            if (fragments != null) {
                for (KtvSwipeBaseFragment fragment : fragments.values()) {
                    KtvAutoRefreshDelegate delegate = getCenterDelegate(fragment);
                    if (delegate != null) {
                        delegate.restartRefresh();
                    }
                }
            }
        } else {
            // Kinds not handled above go to the overridable hook.
            handleOtherMessage(msg);
        }
    }

    // 子類需要處理的話，需要override
    public void handleOtherMessage(@NonNull Message2 msg) {
        if (SwordSwitches.switches2 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(msg, this, 202189881903123L).isSupported;
        }
    }

    /**
     * The error action logs the failure and shows a retry toast when the manager cannot be
     * obtained.
     */
    private void openRoomFragment(final String tabFragmentOldClassName, final Bundle args) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(tabFragmentOldClassName, args, this, 202387450401809L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("KTVCenterFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches2 == null
                        || !SwordProxy.proxy1Arg(manager, this, 201863464383511L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                DebugLog.logDebug(throwable.getMessage());
                ToastUtil.showToast(activity, "加载失败，请稍后重试");
            }
        });
    }

    /**
     * Reloads the tabs without resetting the id map and reorders the existing pages to match the
     * new id order. For example, new ids 9, 5 and 7 reorder the pages to that sequence.
     */
    public void onEventMainThread(TabConfigChangedEvent msg) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(msg, this, 202241421511191L).isSupported) {
            return;
        }
        KtvSwipeDelegate swipeDelegate = this.swipeDelegate;
        // Before checkTabSetup has created a delegate there are no pages to reorder, so the event
        // is ignored.
        if (swipeDelegate == null) {
            return;
        }

        loadTabEntities(false);
        List<Integer> recommendKidsList = new ArrayList<>();
        for (KtvTabEntity tab : tabEntities) {
            // Null entries are left out of the id list, so they get no page in the new order.
            if (tab != null) {
                recommendKidsList.add(tab.getTabId());
            }
        }
        swipeDelegate.reorderFragments(this, recommendKidsList);

    }

    public void onEventMainThread(KtvTabEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 202245716478992L).isSupported) {
            return;
        }
        if (event == null || event.getTab() == null) {
            return;
        }

        // indexOf relies on KtvTabEntity equality, and a tab not found in the current list is
        // ignored.
        int centerTabIndex = tabEntities.indexOf(event.getTab());
        if (centerTabIndex < 0) {
            return;
        }

        KtvSwipeDelegate swipeDelegate = this.swipeDelegate;
        if (swipeDelegate == null) {
            return;
        }

        // Selects the matching page, scrolls the tab strip so the tab can be seen, and then
        // applies the same pause and scroll-state steps as onTabSelected2.
        swipeDelegate.selectPage(centerTabIndex, false);
        if (tabScrollContainer != null) {
            tabScrollContainer.scrollToTab(swipeDelegate.getTabView(), centerTabIndex, false);
        }
        swipeDelegate.pausePager();
        ScrollStateHelper.INSTANCE.setScrollable(true);
    }

    private void loadBirthdayInfo() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202374565499414L).isSupported) {
            return;
        }
        // User ids of 0 or below mean there is no user, so no request is made.
        final long userId = GlobalUser.getUserId();
        if (userId <= 0) {
            return;
        }
        // 放到线程池里获取生日信息
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor because the user-info call is blocking. The birthday is
                // stored in preferences, and onResumeFragment clears it again.
                CommonPrefsUtil.putString("oblerex_player_birthday_info", GuestUserInfoApi.getGuestUserInfo(userId).getBirthday());
            }
        });
    }

    /**
     * Returns the KTVCenterFragmentContainer parent when there is one and this fragment otherwise.
     * isParentIndependent and isChildOfMainPage judge placement by this root.
     */
    public AbsFrameworkFragment getRootFragment() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202353090662929L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        AbsFrameworkFragment rootFragment;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof KTVCenterFragmentContainer) {
            rootFragment = (AbsFrameworkFragment) parentFragment;
        } else {
            rootFragment = this;
        }
        return rootFragment;
    }

    @Override
    public boolean isEarbackAllowed() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202288666152466L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Ear-back is refused whenever the root fragment sits inside the main page; otherwise the
        // base rule decides.
        if (isChildOfMainPage()) {
            return false;
        }
        return super.isEarbackAllowed();

    }

    /**
     * Wraps the tab strip's existing listener so that onTabSelected2 runs first and the old
     * listener runs afterwards with the same index. Views that are not a SwipeTabView are left
     * alone.
     */
    private void wrapTabSelectedListener(View contentView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(contentView, this, 202211356740112L).isSupported) {
            return;
        }
        if (contentView == null) {
            return;
        }
        View tabView = contentView.findViewById(R.id.ktv_room_center_tab);
        if (tabView instanceof SwipeTabView) {
            SwipeTabView swipeTabView = (SwipeTabView) tabView;
            final SwipeTabView.OnTabSelectedListener oldListener = swipeTabView.getOnTabSelectedListener();
            swipeTabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int index) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(index, this, 201824809677334L).isSupported) {
                        return;
                    }
                    AbsKTVCenterFragment.this.onTabSelected2(index);
                    if (oldListener != null) {
                        oldListener.onTabSelected(index);
                    }
                }
            });
        }
    }

    /**
     * Depends on getView, so it runs from onActivityCreated after the view exists.
     */
    public void configSwipeDelegate() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202207061772311L).isSupported) {
            return;
        }
        KtvSwipeDelegate swipeDelegate = getKtvSwipeDelegate();
        if (swipeDelegate == null) {
            return;
        }
        // A standalone centre only pauses the pager. An embedded one also disables vertical
        // paging, wraps the tab listener and forwards touch-interception requests to its parent.
        if (!isChildOfMainPage() && !isParentIndependent()) {
            swipeDelegate.pausePager();
        } else {
            swipeDelegate.updateTabState();
            swipeDelegate.pausePager();
            if (swipeDelegate.getViewPage() != null) {
                swipeDelegate.getViewPage().setDisableVertical(true);
            }
            View contentView = getView();
            wrapTabSelectedListener(contentView);
            View pagerView = ViewUtils.findView(contentView, R.id.ktv_room_center_viewpager);
            if (pagerView instanceof SwipeViewPage) {
                ((SwipeViewPage) pagerView).addDisallowInterceptCallback(new SwipeViewPage.DisallowInterceptCallback() {
                    @Override
                    public void requestDisallowInterceptTouchEvent() {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201820514710037L).isSupported) {
                            return;
                        }
                        Fragment parentFragment = AbsKTVCenterFragment.this.getParentFragment();
                        if (parentFragment instanceof SwipeViewPage.DisallowInterceptCallback) {
                            ((SwipeViewPage.DisallowInterceptCallback) parentFragment)
                                    .requestDisallowInterceptTouchEvent();
                        }
                    }
                });
            }
        }
    }

    /**
     * Must run before bindRefreshListeners, which needs pullToRefreshLayout, and onViewCreated
     * calls the two in that order.
     */
    public void initView(View contentView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(contentView, this, 202121162425363L).isSupported) {
            return;
        }
        // 标题开启状态
        View navFrame = contentView.findViewById(R.id.ktv_common_title_bar);
        // The title is shown only when the layout has a title bar, the arguments do not skip it
        // and the centre is not embedded.
        boolean needTitle = navFrame != null && !isTitleDelegateSkipped() && !isChildOfMainPage() && !isParentIndependent();
        if (needTitle) {
            enableTitleDelegate();
            getKtvTitleDelegate().setTitle("K房");
            getKtvTitleDelegate().showSearchAction();
            getKtvTitleDelegate().setOnSearchActionClickListener(searchClickListener);
            getKtvTitleDelegate().setOnTitleDoubleClickListener(new TitleDelegate.OnTitleDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202082507719186L).isSupported) {
                        return;
                    }
                    // A double tap on the title scrolls the outer layout to the top and then
                    // passes the current index to the base double-tap handling.
                    scrollToTop();
                    onTabDoubleClick(currentIndex);
                }
            });

            applyHelpLayout();
            ViewUtils.setVisible(navFrame);
        } else {
            ViewUtils.setGone(navFrame);
        }

        tabScrollContainer = (KGXMineSwipeTabViewScrollContainer) ViewUtils.findView(contentView, R.id.ktv_room_center_tab_container);

        KG11PullToRefreshDelayInitFrame pullFrameLayout = (KG11PullToRefreshNewScrollFrame) contentView.findViewById(R.id.ktv_ptr_scrollablelayout_wrapper);
        pullToRefreshLayout = (KG11PullToRefreshNewScrollableLayout) contentView.findViewById(R.id.ktv_ptr_scrollablelayout);
        // The frame has to be initialised with the layout before the pull mode is set and the
        // listeners are attached.
        pullFrameLayout.initView(pullToRefreshLayout);
        pullToRefreshLayout.setMode(PullMode.PULL_FROM_START);

        pullFrameLayout.setMessageObtainer(new KG11PullToRefreshBinder.MessageObtainer() {
            @Override
            public KG11RefreshResult obtainMessage() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 201850579481620L);
                    if (proxyResult.isSupported) {
                        return (KG11RefreshResult) proxyResult.result;
                    }
                }
                // With no network the header always reports a failure. Otherwise it reports the
                // outcome stored by the last onRefreshFinished.
                if (!NetworkUtils.isNetworkAvailable()) {
                    return new KG11RefreshResult("网络未连接", false);
                } else {
                    return new KG11RefreshResult(lastRefreshSucceeded ? "已显示最新内容" : "刷新失败，请稍后再试", lastRefreshSucceeded);
                }
            }
        });

        pullToRefreshLayout.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshLayout.setScrollVerticalBackMachine(new KGUIVerticalPullToRefreshProxy.ScrollVerticalBackMachine() {
            @Override
            public void onFling(float velocityY) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(velocityY, this, 201408197843477L).isSupported) {
                    return;
                }
                KtvScrollableLayout scrollableLayout = pullToRefreshLayout.getRefreshableView();
                if (scrollableLayout == null) {
                    return;
                }
                // Negative velocity is sent as direction 0 and any other value as 1. The fling
                // uses the negated velocity, because the scroll direction is the reverse of the
                // finger's.
                scrollableLayout.dispatchDirection(velocityY < 0.0F ? 0 : 1);
                scrollableLayout.fling(0.0F, -velocityY);
            }

            @Override
            public void onScroll(float movedY) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(movedY, this, 201403902876180L).isSupported) {
                    return;
                }
                KtvScrollableLayout scrollableLayout = pullToRefreshLayout.getRefreshableView();
                if (scrollableLayout == null) {
                    return;
                }
                int curScrollY = scrollableLayout.getScrollY();
                int scrollY = (int) (curScrollY + movedY);
                int maxScrollY = scrollableLayout.getMaxY();
                // Clamps the outer scroll at maxY. For example, scrollY 100, a move of 80 and maxY
                // 150 scroll the outer layout by 50 and leave 30 for the current list.
                int finalScrollDy = (scrollY < maxScrollY ? scrollY : maxScrollY) - curScrollY;
                scrollableLayout.scrollBy(0, finalScrollDy);
                // Moving up gives no remainder. For example, scrollY 100 and a move of -40 scroll
                // by -40 and leave 0.
                int restScrollDy = (int) Math.abs(movedY) - Math.abs(finalScrollDy);

                // 外层滚到底后，剩余距离交给当前列表
                if (restScrollDy > 0 && getCurrentFragment() != null && getCurrentFragment() instanceof RefreshData2) {
                    // A RefreshData2 child is assumed to also implement ScrollableContainer, and
                    // only a RecyclerView receives the remaining distance.
                    View curView = ((ScrollableHelper.ScrollableContainer) getCurrentFragment()).getScrollableView();
                    if (curView instanceof RecyclerView) {
                        curView.scrollBy(0, restScrollDy);
                    }
                }
            }
        });

        if (navFrame != null) {
            // Embedded centres drop their own background and use a bottom margin. In portrait on a
            // pad layout, when the parent is not independent, that margin gets an extra 16 dp.
            if (isChildOfMainPage() || isParentIndependent()) {
                contentView.setBackgroundDrawable(null);
                if (ScreenLayoutHelper.isPadLayout() && NavigationBarUtils.isPortrait(activity) && !isParentIndependent()) {
                    // 如果是pad的K房顶部栏，在竖屏的时候我们需要额外添加16dp
                    DynamicListUtil.setBottomMarginWithOffset(activity, pullToRefreshLayout, SystemUtils.dipToPxWith(activity, 16.0F));
                } else {
                    DynamicListUtil.applyBottomMargin(activity, pullToRefreshLayout, !(isParentIndependent()));
                }
            }
        }

        // Subclasses can adjust views here. onConfigurationChanged calls it again on fold screens.
        onContentViewAttached(contentView);

        // 青少年模式
        createTeenagerDelegate().attachView(contentView.findViewById(R.id.ktv_oblerex_center_root));
    }

    /**
     * Empty in this class; it runs after initView and after configuration changes on fold screens.
     */
    public void onContentViewAttached(View contentView) {
        if (SwordSwitches.switches2 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(contentView, this, 202237126543894L).isSupported;
        }
    }

    public int getSourceType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202116867458066L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Source type 0 is what attachMainDelegate passes to the main delegate unless a subclass
        // overrides this.
        return 0;
    }
    /*********************************************** Lifecycles ***********************************************/

    @Override
    public boolean useEventBus() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202327320858643L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Returns false; this class registers itself on the default EventBus in onViewCreated and
        // unregisters in onDestroyView.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, because configSwipeDelegate reads getView.
        configSwipeDelegate();
        // A nested centre starts its first-start work here if that has not run yet.
        if (getParentFragment() != null && !isFragmentFirstStartInvoked()) {
            onFragmentFirstStart();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newConfig, this, 202318730924049L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Only fold screens get the content hook again after a configuration change.
        if (SystemUtils.isFoldScreen()) {
            onContentViewAttached(getView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 202095392621077L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Each argument defaults to the field's current value, so missing keys keep the defaults.
        if (getArguments() != null) {
            fromChangliao = getArguments().getBoolean("flag_is_from_changliao_independent_page", false);
            noTitleNavView = getArguments().getBoolean("noTitleNavView", noTitleNavView);
            centerSource = getArguments().getString("CENTER_SOURCE", centerSource);
        }

        // The manager may arrive after onCreate returns, so targetManager can still be null while
        // the view is being built.
        KtvModule.observeManagerImmediate("KTVCenter#onCreate").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(manager, this, 201708845558803L).isSupported) {
                    return;
                }
                AbsKTVCenterFragment.this.targetManager = manager;
            }
        }, new DexLoadErrorAction());
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202323025891346L).isSupported) {
            return;
        }
        super.onDestroyView();
        // Unregisters as soon as the view goes, so bus messages no longer reach fragment code that
        // has no view.
        EventBus.getDefault().unregister(this);
        // Frees the sounds that loadRoomConfig played through the shared manager.
        ObleRexSoundManager.getInstance().release();
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202267191315477L).isSupported) {
            return;
        }
        super.onFragmentFirstStart();
        // The first data load goes through the delegate, which calls onReloadData so that the
        // config callback, sounds and ticket check run.
        loadDelegateData("KtvCenter#onFragmentFirstStart", new KtvOverlayTeenagerModeDelegate.DataLoader() {
            @Override
            public void load() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201717435493397L).isSupported) {
                    return;
                }
                onReloadData();
            }
        });

        updateScrollableContainer();
        KtvSwipeDelegate swipeDelegate = getKtvSwipeDelegate();
        if (swipeDelegate != null) {
            swipeDelegate.pausePager();
        }

        // Only a KtvSwipeDelegate2 is told that the view has finished showing.
        if (swipeDelegate instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) swipeDelegate).onViewShowFinish();
        }
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202258601380883L).isSupported) {
            return;
        }
        super.onFragmentPause();
        KG11PullToRefreshNewScrollableLayout pullView = pullToRefreshLayout;
        if (pullView != null) {
            // Forces the header back to its idle state so that it does not stay refreshing while
            // the fragment is paused.
            pullView.forceOnReset();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202262896348180L).isSupported) {
            return;
        }
        super.onFragmentResume();
        updateScrollableContainer();
        IKtvTargetManager manager = targetManager;
        if (manager != null) {
            manager.getRecommendHelper();
            throw null;
        }
        // The model is shown on resume only until it has been marked as shown;
        // resetModelStateDelayed clears that mark.
        if (!virtualModelShown) {
            scheduleVirtualModelInit();
        }
    }

    @Override
    public void onPageSelected(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 202254306413586L).isSupported) {
            return;
        }
        // Compared before super.onPageSelected, which may move currentIndex to the new position.
        boolean changedPage = position != currentIndex;
        super.onPageSelected(position);

        if (changedPage && getCurrentFragment() instanceof ScrollableHelper.ScrollableContainer &&
                pullToRefreshLayout != null) {
            updateScrollableContainer();
            // When the outer layout is not fully collapsed after a page change, the base
            // double-tap handling runs for the new page.
            boolean scrolledDown = isContentScrolled();
            if (scrolledDown) {
                onTabDoubleClick(currentIndex);
            }
        }

        KtvSwipeDelegate swipeDelegate = getKtvSwipeDelegate();
        if (swipeDelegate != null && fragments != null) {
            // Right swipes are turned off on the last page. For example, with four pages, position
            // 3 turns them off.
            swipeDelegate.setRightSwipeEnabled(position != fragments.size() - 1);
        }
    }

    private boolean isContentScrolled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202335910793237L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        KtvScrollableLayout innerView = pullToRefreshLayout != null ? (KtvScrollableLayout) pullToRefreshLayout.getRefreshableView() : null;
        // True while the outer layout's curY is below its maximum; a missing pull view or inner
        // view yields false.
        return innerView != null && innerView.curY < innerView.getMaxY();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 202408925238294L).isSupported) {
            return;
        }
        super.onSaveInstanceState(savedInstanceState);
        if (DebugLog.getReportLogEnabled()) {
            // The state is logged with a stack trace only while report logging is enabled.
            DebugLog.logInfoWithStack("AbsKTVCenterFragment", "onSaveInstanceState isPause=" + hasPaused());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSystemStatusBar();

        if (StringUtils2.isSameIgnoreCase(centerSource, "10")) {
            KtvReferences.refOblerexSourceFromIndependentPage.apply(this);
        }

        EventReporter.onEvent(activity, "ktv_oblerex_list_page_enter", centerSource);
        KtvHomeStats.Companion.onHomeShow(getCenterType());

        initChildDelegates(view);

        initView(view);
        bindRefreshListeners();
        scheduleUserInfoRefresh("onViewCreated", 2000L);

        // Unregistering first keeps a repeated onViewCreated from registering the same subscriber
        // twice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        // After 1 s the scroll container is set again and the swipe delegate is told the page
        // became visible. Any exception is logged so that the posted task cannot crash the app.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    updateScrollableContainer();
                    KtvSwipeDelegate swipeDelegate = getKtvSwipeDelegate();
                    if (swipeDelegate instanceof KtvSwipeDelegate2) {
                        ((KtvSwipeDelegate2) swipeDelegate).onUserVisibleChanged(true);
                    }
                } catch (Exception e) {
                    DebugLog.logThrowable(e);
                }
            }
        }, 1000L);

        // Attached last, since it may leave bannerPresenter null if the close window has not
        // passed.
        attachHomeBanner(view);
    }

    @NonNull
    public Bundle createTabArguments(KtvTabEntity tab) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tab, this, 202232831576597L);
            if (proxyResult.isSupported) {
                return (Bundle) proxyResult.result;
            }
        }

        // Every tab gets the same fromChangliao flag and its own tab id under "arg_swipe_id".
        Bundle args = new Bundle();
        args.putBoolean("flag_is_from_changliao_independent_page", fromChangliao);
        args.putInt("arg_swipe_id", tab.getTabId());
        return args;
    }

    /**
     * tab对应的fragment类
     */
    @NonNull
    public abstract Class<? extends KtvSwipeBaseFragment> getTabFragmentClass(@NonNull KtvTabEntity tab);

    public void attachMainDelegate(View view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 202112572490769L).isSupported) {
            return;
        }

        // The delegate is added to this fragment's delegate list before it attaches and loads, and
        // it is then stored for later access.
        KtvMainDelegate presenter = new KtvMainDelegate(this, getSourceType());
        addDelegate(presenter);
        presenter.attachView(view);
        presenter.initData();
        loadingPresenter = presenter;
    }

    public void initChildDelegates(View contentView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(contentView, this, 202108277523472L).isSupported) {
            return;
        }
        // The main delegate is attached afterwards, using the same content view.
        IKtvTargetManager manager = targetManager;
        if (manager != null) {
            manager.getRecommendHelper();
            throw null;
        }
        attachMainDelegate(contentView);
    }

    @Override
    public void updateSkin() {
        onSkinAllChanged();
        // Embedded centres clear the background again after the skin change, because the skin
        // update would otherwise set it back.
        if ((isChildOfMainPage() || isParentIndependent()) && getView() != null) {
            getView().setBackgroundDrawable(null);
        }
    }

    public void bindRefreshListeners() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202125457392660L).isSupported) {
            return;
        }
        // Does nothing before initView has created the pull view.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<KtvScrollableLayout>() {
                @Override
                public boolean onPullUpToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> refreshView) {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(refreshView, this, 202430400075283L);
                        if (proxyResult.isSupported) {
                            return (boolean) proxyResult.result;
                        }
                    }
                    // Pull-up never refreshes, since the mode set in initView only pulls from the
                    // start.
                    return false;
                }

                @Override
                public boolean onPullDownToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> refreshView) {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(refreshView, this, 202426105107986L);
                        if (proxyResult.isSupported) {
                            return (boolean) proxyResult.result;
                        }
                    }
                    // A pull-down returns whether the current child will report back through
                    // onRefreshFinished.
                    return refreshCurrentFragment();
                }
            });
            pullToRefreshLayout.getRefreshableView().setOnScrollStateChangeListener(new KtvScrollableLayout.OnScrollStateChangeListener() {
                @Override
                public void onScrollEnd() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201923593926677L).isSupported) {
                        return;
                    }
                    // When scrolling stops, the current page's auto-refresh countdown restarts and
                    // state 0 is posted on the bus.
                    resetAutoRefreshDelay();
                    EventBus.getDefault().post(new ListScrollStateEvent(0));
                }

                @Override
                public void onScrollStart() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201919298959380L).isSupported) {
                        return;
                    }
                    // When scrolling starts, any pending auto refresh is cancelled so the list
                    // does not reload under the finger, and state 1 is posted.
                    cancelAutoRefreshPending();
                    EventBus.getDefault().post(new ListScrollStateEvent(1));
                }
            });
        }
    }

    public void resetAutoRefreshDelay() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202134047327254L).isSupported) {
            return;
        }
        KtvAutoRefreshDelegate delegate = getCenterDelegate(getCurrentFragment());
        if (delegate != null) {
            delegate.resetRefreshDelay();
        }
    }

    public void cancelAutoRefreshPending() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202129752359957L).isSupported) {
            return;
        }
        KtvAutoRefreshDelegate delegate = getCenterDelegate(getCurrentFragment());
        if (delegate != null) {
            delegate.cancelPendingRefresh();
        }
    }

    public KtvAutoRefreshDelegate getCenterDelegate(KtvBaseFragment fragment) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 202155522164243L);
            if (proxyResult.isSupported) {
                return (KtvAutoRefreshDelegate) proxyResult.result;
            }
        }

        // Null is returned for a null fragment or for one that does not provide a delegate, and
        // callers check for it.
        KtvAutoRefreshDelegate delegate = null;
        if (fragment instanceof IKtvCenterDelegateProvider) {
            delegate = ((IKtvCenterDelegateProvider) fragment).getKtvCenterDelegate();
        }
        return delegate;
    }

    public boolean isParentIndependent() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202348795695632L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // Decided from the root fragment, so a KTVCenterFragmentContainer parent is checked rather
        // than this fragment.
        return KtvMainUtil.isParentXMainIndependent(getRootFragment());
    }

    public boolean isChildOfMainPage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202344500727831L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        return KtvMainUtil.isChildOfMainPage(getRootFragment());
    }

    public boolean isFunMainVisible() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202331615825940L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // True only when the top fragment is the fun-main page and this fragment has not paused.
        return KtvMainUtil.isFunMainShowing(TopFragmentProvider.getCurrentFragment()) && !hasPaused();
    }

    public int getCenterType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202417515173392L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // 1002 when fromChangliao is set and 1003 otherwise.
        return fromChangliao ? 1002 : 1003;
    }

    public String getCenterCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 202413220205591L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // "3" when fromChangliao is set and "2" otherwise.
        return fromChangliao ? "3" : "2";
    }

}
