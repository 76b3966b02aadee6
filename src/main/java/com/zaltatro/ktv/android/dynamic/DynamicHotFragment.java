/*
 * Shows a paged list of hot events in a pull-to-refresh list view, fed by a HotDynamicDataModel
 * whose results arrive through the subscription set up in onActivityCreated. The first response
 * goes through handleFirstPage and later ones through handlePage; when some events carry gifts,
 * either one first fetches gift senders and merges them in onEventsLoaded before filling the
 * adapter. Paging rests on the shared fields page, loading, firstLoad and the opusIds cache: a
 * page-1 response stores a full ID list, and each pull-up sends the next ten IDs from it. Under
 * the system config variant the parent tab fragment owns the refresh indicator and tips; otherwise
 * the list's own pull-to-refresh header is used. Methods guarded by SwordSwitches.switches3 return
 * early with the SwordProxy result whenever the proxy reports the call as supported.
 */
package com.zaltatro.ktv.android.dynamic;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.EventDynamicHotInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.EventSendGiftInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.main.activity.IKG11KtvMainHandleChildTab;
import com.zaltatro.ktv.android.main.activity.IKtvMainHandleChildTab;
import com.zaltatro.ktv.android.main.activity.IKtvMainTabRefresh;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.protocol.event.DynamicSendGiftEventProtocol;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsDelegate;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import app.user.CommonEnvManager;
import app.dynamic.adapter.EventListAdapter;
import app.ktv.dynamic.ShowStatisticsDelegate;
import app.filecache.CommentListError;
import analytics.EventReporter;
import app.dynamic.list.DynamicListUtil;
import app.dynamic.list.HotDynamicDataModel;
import app.dynamic.list.OpusAutoPlayHelper;
import app.util8.KtvConfigVariants;
import app.dynamic.state.ShareDialogController;
import app.valtezo.Envelope;

// === 热门动态Tab ===

@PageInfoAnnotation(id = 710642138)
public class DynamicHotFragment extends KtvSwipeBaseFragment implements View.OnClickListener,
        ScrollableHelper.ScrollableContainer, IKtvMainHandleChildTab, IOpusAutoPlayInterface, IKG11KtvMainHandleChildTab {
    private KtvPullToRefreshListView listView;
    private EventListAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * Data model that issues the hot-list requests; its results come back through the callback
     * registered in subscribeDataModel, not as return values.
     */
    private HotDynamicDataModel presenter;
    /**
     * Gift-sender records from the last successful gift request. A failed gift request leaves this
     * list as it was, so onEventsLoaded then matches against the previous results, which are empty
     * at start.
     */
    private List<EventSendGiftInfo> giftInfos = new ArrayList<>();
    /**
     * Reused buffer holding the current page's non-null events after gift senders are attached; it
     * is cleared at the start of every onEventsLoaded.
     */
    private List<EventInfo> filteredEventInfos = new ArrayList<>();
    /**
     * Feed and opus IDs of the events that have gifts on the current page, rebuilt by
     * collectGiftOpusIds before each gift request. An event without opus info adds only a feed ID,
     * so the two lists can differ in length.
     */
    private List<Long> giftFeedIds = new ArrayList<>();
    private List<Long> giftOpusIds = new ArrayList<>();
    private ObleRexUserStatusDelegate userStatusDelegate;
    private ShowStatisticsDelegate pullHelper;
    private SongRestrictionsDelegate restrictionsDelegate;
    private ShareDialogController statusView;
    private OpusAutoPlayHelper prefetcher;
    /**
     * Set before most requests and cleared by the result handlers. While it is true, pull-up,
     * pull-down and tab selection send no new request.
     */
    private boolean loading = false;
    /**
     * Number of the page the next pull-up asks for, starting at 1. Successful non-first loads
     * increment it, and resetPage or a retry sets it back to 1.
     */
    private int page = 1;
    /**
     * True until the first response is handled. resetLoadState or handleLoadError clears it, which
     * switches later responses from handleFirstPage to handlePage and the gift call to its other
     * variant.
     */
    private boolean firstLoad = true;
    /**
     * Reused list of the opus IDs of recommended events already shown; it is sent with each
     * pull-up request (see collectRecommendOpusIds).
     */
    private List<Long> recommendOpusIds = new ArrayList<>();
    //for loading next page request
    private List<Long> opusIds = new ArrayList<>();
    /**
     * Tracks whether a scroll gesture is under way, so the slide statistic is sent once per
     * gesture and not on each state change.
     */
    private boolean scrolling = false;
    /**
     * Set when a first load fills the adapter and consumed by refreshData, which then stops the
     * parent tab's refresh if that tab's index is 1.
     */
    boolean pendingMainRefresh;

    /**
     * Wires the pull-up, pull-down, error-view retry and scroll listeners. listView, adapter,
     * emptyView and pullHelper must already be set, which initView ensures by calling this after
     * creating them.
     */
    private void initListeners() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214610925971999L).isSupported) return;
        }
        listView.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<ListView> refreshView) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swp = SwordProxy.proxy1Arg(refreshView, this, 214207199040537L);
                    if (swp.isSupported) return (Boolean) swp.result;
                }
                // Without a connection the footer spinner is hidden and false is returned. While a
                // request is in flight the pull is accepted, but no second request is sent.
                if (NetworkUtils.isNetworkConnected(activity)) {
                    if (!loading) {
                        loading = true;
                        // The current adapter count is sent as the request offset.
                        int count = DynamicListUtil.getAdapterCount(adapter);
                        // After a first load handled by handleFirstPage, page is still 1, so it is
                        // bumped to 2 here to make getOpusIdsForPage slice the second block of ten
                        // cached IDs.
                        if (page <= 1) {
                            page++;
                        }
                        requestHotList(GlobalUser.getUserId(), getOpusIdsForPage(), null,
                                count, collectRecommendOpusIds());
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    ToastUtil.showToast(activity, "似乎没有网络哦");
                    listView.hiddenFootLoading();
                    return false;
                }
            }

            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<ListView> refreshView) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swp = SwordProxy.proxy1Arg(refreshView, this, 214202904073240L);
                    if (swp.isSupported) return (Boolean) swp.result;
                }
                // Pulling down reloads from page 1 through loadNextPage, which resets the page and
                // skips the call if a request is already running.
                loadNextPage();
                return true;
            }
        });
        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry from the error view restarts at page 1 with no cached or recommended
                // IDs, the same request shape as the initial load.
                if (!SystemUtils.checkNetwork(activity)) {
                    return;
                }
                emptyView.showLoading();
                page = 1;
                loading = true;
                requestHotList(GlobalUser.getUserId(), null, null, 0, null);
            }
        });

        if (pullHelper != null) {
            pullHelper.attachScrollListener(listView, adapter);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle ends a gesture. The first non-idle state after idle reports the slide event
                // and sets the flag, so drags and flings within the same gesture are not counted
                // again.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else {
                    if (!scrolling) {//滑动统计一次
                        CommonUtil.onEventOnce(activity, "ktv_dynamic_slide", "2");

                        scrolling = true;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 215353955325468L).isSupported)
                        return;
                }
            }
        });
    }

    /**
     * Replaces the paging cache with the IDs from a page-1 response. Null arrays and arrays with
     * fewer than two IDs leave the previous cache untouched.
     */
    private void addOpusIdsToCache(long[] opusIds) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(opusIds, this, 214679645449759L).isSupported) return;
        }
        if (opusIds != null && opusIds.length > 1) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(DynamicHotFragment.class.getSimpleName(), "addOpusIdToCache " + opusIds);
            }
            this.opusIds.clear();
            for (int i = 0; i < opusIds.length; i++) {
                this.opusIds.add(opusIds[i]);
            }
        }
    }

    /**
     * Ends the first-load phase: clears firstLoad and loading, then runs refreshData, which ends
     * the refresh according to the config variant.
     */
    private void resetLoadState() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214636695776285L).isSupported) return;
        }
        firstLoad = false;
        loading = false;
        refreshData();
    }

    /**
     * Collects the opus IDs of events of type 107 whose extra info has a positive recommend type;
     * for example, two such events with opus IDs 5 and 9 give [5, 9]. If the adapter is missing or
     * empty, the previously collected list is returned unchanged. The same field instance is
     * cleared and refilled on each call.
     */
    private List<Long> collectRecommendOpusIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swp = SwordProxy.proxy0Arg(this, 214628105841691L);
            if (swp.isSupported) return (List<Long>) swp.result;
        }
        if (adapter == null || CollectionUtil.isEmpty(adapter.getItems())) {
            return recommendOpusIds;
        }
        recommendOpusIds.clear();
        List<EventInfo> eventInfos = adapter.getItems();
        for (EventInfo info : eventInfos) {
            if (info == null) {
                continue;
            }
            if (info.getEventType() != 107) {
                continue;
            }
            if (info.getOpusBaseInfo() == null || info.getExtra() == null) {
                continue;
            }
            int recommendType = info.getExtra().getRecommendType();
            if (recommendType > 0) {
                recommendOpusIds.add(info.getOpusBaseInfo().getOpusId());
            }
        }
        return recommendOpusIds;
    }

    /**
     * Runs only under the system variant: asks the parent tab to reload its own data once this tab
     * has received a non-empty page.
     */
    private void notifyParentLoaded() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214623810874394L).isSupported) return;
        }
        if (!KtvConfigVariants.isSystemVariant()) {
            return;
        }

        if (getParentFragment() instanceof IKtvMainTabRefresh) {
            IKtvMainTabRefresh refresh = (IKtvMainTabRefresh) getParentFragment();
            refresh.reloadTabData();
        }
    }

    /**
     * Picks the cached IDs for the current page in blocks of ten, with the end clamped to the
     * cache size. With 25 cached IDs, page 2 gives indexes 10 to 19 and page 3 gives 20 to 24. On
     * page 1, or with an empty cache, the whole cache list is returned. If start passes the cache
     * size, the bounds check fails and the whole list is returned too.
     */
    private List<Long> getOpusIdsForPage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swp = SwordProxy.proxy0Arg(this, 214683940417560L);
            if (swp.isSupported) return (List<Long>) swp.result;
        }
        List<Long> loadIds = opusIds;
        if (CollectionUtil.isNotEmpty(loadIds) && page > 1) {
            if (page <= 0) {
                page = 1;
            }
            int end = 10 * page;
            int start = 10 * (page - 1);
            int cacheSize = loadIds.size();
            end = cacheSize > end ? end : cacheSize;
            if (start >= 0 && end <= loadIds.size() && start <= end) {
                loadIds = loadIds.subList(start, end);
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(DynamicHotFragment.class.getSimpleName(), "getOpusIds " + loadIds);
        }
        return loadIds;
    }

    /**
     * Fetches gift senders for the given feed and opus IDs, then hands the page's events to
     * onEventsLoaded on both success and failure, so the events are shown either way. Callbacks
     * that arrive after the fragment is no longer alive are dropped. The first load uses
     * requestSendGiftEvent; later loads use requestSendGiftEventWithCallback.
     */
    private void requestGiftEvents(List<Long> giftFeedIds, List<Long> giftOpusIds, final List<EventInfo> events) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(giftFeedIds, giftOpusIds, events, this, 214658170613274L).isSupported) return;
        }
        final DynamicSendGiftEventProtocol protocol = new DynamicSendGiftEventProtocol(activity);
        DynamicSendGiftEventProtocol.Callback callback = new DynamicSendGiftEventProtocol.Callback() {
            @Override
            public void onFailure(int statusCode, String message, CommentListError error) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy3Arg(statusCode, message, error, this, 211424060191257L).isSupported) return;
                }
                if (!isAlive()) {
                    return;
                }
                onEventsLoaded(events);
            }

            @Override
            public void onSuccess(List<EventSendGiftInfo> infos) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(infos, this, 211419765223960L).isSupported) return;
                }
                if (!isAlive()) {
                    return;
                }
                // A null result is stored as an empty list, so the matching loop in onEventsLoaded
                // never iterates over null.
                giftInfos = infos == null ? new ArrayList<EventSendGiftInfo>() : infos;
                onEventsLoaded(events);
            }
        };
        if (firstLoad) {
            protocol.requestSendGiftEvent(GlobalUser.getUserId(), giftFeedIds, giftOpusIds, 50, callback);
        } else {
            protocol.requestSendGiftEventWithCallback(GlobalUser.getUserId(), giftFeedIds, giftOpusIds, 50, callback);
        }

    }

    /**
     * Handles the response to the first request. With events, it notifies the parent, calls
     * loadFinish(true), and either waits for gift senders or shows the events directly. With no
     * events it shows the empty view. Both direct paths end in resetLoadState, which clears
     * firstLoad. Unlike handlePage, it neither caches the response's opus IDs nor advances page.
     */
    private void handleFirstPage(EventDynamicHotInfo data) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(data, this, 214632400808988L).isSupported) return;
        }
        //第一页数据都没有，直接显示空
        List<EventInfo> eventInfos = data.getEventOpusInfo();
        if (CollectionUtil.isNotEmpty(eventInfos)) {
            notifyParentLoaded();
            listView.loadFinish(true);
            collectGiftOpusIds(eventInfos);
            if (giftFeedIds.size() > 0) {
                requestGiftEvents(giftFeedIds, giftOpusIds, eventInfos);
            } else {
                loading = false;
                emptyView.hideAllView();
                finishRefresh();
                adapter.replaceItems(eventInfos);
                // Lets refreshData stop the parent's tab refresh; resetLoadState on the next line
                // triggers that check at once.
                pendingMainRefresh = true;
                resetLoadState();
            }
        } else {
            loading = false;
            finishRefresh();
            emptyView.hideAllView();
            emptyView.showEmpty();
            resetLoadState();
        }
    }

    /**
     * Handles an error envelope. On the first load with a connection it retries page 1 once;
     * because firstLoad is cleared first, a second failure takes the later-load branch instead of
     * retrying again. On later loads it updates the parent tip for page 1 and shows the error in
     * the status view when the list is empty. Otherwise it shows a retry message or hides the
     * status view, depending on network state and net mode.
     */
    private void handleLoadError(String message) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(message, this, 214649580678680L).isSupported) return;
        }
        loading = false;
        emptyView.hideAllView();
        listView.loadFinish(false);
        listView.hiddenFootLoading();
        if (firstLoad) {
            firstLoad = false;
            finishRefresh();
            if (!NetworkUtils.isNetworkConnected(activity)) {
                // Without a connection, an empty list gets the full error view, while a list that
                // already has items keeps them and only shows a toast.
                if (adapter != null && adapter.isEmpty()) {
                    showLoadError(message);
                } else {
                    ToastUtil.showToast(activity, R.string.ktv_no_network);
                }
            } else {
                // 重新请求第一页
                page = 1;
                emptyView.showLoading();
                loading = true;
                requestHotList(GlobalUser.getUserId(), null, null, 0, null);
            }
        } else {
            if (adapter != null && page == 1) {
                updateParentTip(false, message);
            }
            if (adapter != null && adapter.isEmpty()) {
                showLoadError(message);
            } else {
                // With items present, the retry message is shown when offline or when checkNetMode
                // returns true; otherwise the status view is hidden.
                if (!NetworkUtils.isNetworkConnected(activity) || CommonEnvManager.checkNetMode()) {
                    showRetryMessage(message);
                } else {
                    if (statusView != null) {
                        statusView.hide();
                    }
                }
            }
            // Being connected while checkNetMode returns false brings up the wifi-only dialog,
            // matching the ktv_only_wifi_connect_tips text used by showLoadError.
            if (NetworkUtils.isNetworkConnected(activity) && !CommonEnvManager.checkNetMode()) {
                SystemUtils.showWifiOnlyDialog(getActivity());
            }
            finishRefresh();
        }
    }

    /**
     * Handles responses after the first load. A page-1 response refreshes the opus-ID cache used
     * for paging. Events with gift counts go through requestGiftEvents and onEventsLoaded;
     * otherwise the page is applied here, where page 1 replaces the items, later pages append, and
     * page then advances. An empty response leaves the items as they are and shows the empty view
     * only if the adapter has none.
     */
    private void handlePage(EventDynamicHotInfo data) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(data, this, 214645285710879L).isSupported) return;
        }

        List<EventInfo> eventInfos = data.getEventOpusInfo();
        // Only page 1 carries the ID list that later pages are sliced from; see getOpusIdsForPage.
        if (page == 1) {
            long[] opusIds = data.getOpusIds();
            if (opusIds != null && opusIds.length > 0) {
                addOpusIdsToCache(opusIds);
            }
        }
        if (CollectionUtil.isNotEmpty(eventInfos)) {
            notifyParentLoaded();
            collectGiftOpusIds(eventInfos);
            if (giftFeedIds.size() > 0) {
                requestGiftEvents(giftFeedIds, giftOpusIds, eventInfos);
            } else {
                listView.loadFinish(isLoadedAll());
                emptyView.hideAllView();
                finishRefresh();
          /*用户状态和点播限制分页加载*/
                if (page == 1) {

                    if (userStatusDelegate != null) {
                        userStatusDelegate.clearCaches();
                    }

                    if (restrictionsDelegate != null) {
                        restrictionsDelegate.clearSongConfigs();
                    }
                    if (pullHelper != null) {
                        pullHelper.reset();
                    }
                    if (!CollectionUtil.isEmpty(eventInfos)) {
                        adapter.replaceItems(eventInfos);
                        updateParentTip(true, "热门动态已更新");
                        adapter.pauseMedia();
                    }
                } else {
                    adapter.addItems(eventInfos);
                }
                // Advanced here only on the direct path; the gift path advances it in
                // onEventsLoaded, so each page moves it once.
                page++;
                loading = false;
            }
            // Status, medal, remark and song-limit lookups run for every non-empty page, on both
            // the direct and the gift path, because they use the same event list.
            if (userStatusDelegate != null) {
                userStatusDelegate.fetchUserStatus(eventInfos);
                userStatusDelegate.loadMedalsForUsers(eventInfos);
                userStatusDelegate.loadRemarksForUsers(eventInfos);
            }
            if (restrictionsDelegate != null) {
                restrictionsDelegate.requestLimitsBySongIds(eventInfos);
            }
        } else {
            finishRefresh();
            // An empty response is passed to loadFinish as true, the same value used when the
            // cache is exhausted.
            listView.loadFinish(true);
            // empty view
            emptyView.hideAllView();
            if (adapter != null && adapter.isEmpty()) {
                emptyView.showEmpty();
            }
            loading = false;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(intent, this, 214705415254045L).isSupported) return;
        }
        super.onNewIntent(intent);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Under the system variant, leaving the tab jumps back to the first row and runs refreshData;
     * other variants do nothing here.
     */
    @Override
    public void onTabHidden() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214722595123737L).isSupported) return;
        }
        if (KtvConfigVariants.isSystemVariant()) {
            if (listView == null) {
                return;
            }
            listView.setSelection(0);
            refreshData();
        }
    }

    /**
     * Builds the list, adapter, empty view and delegates. The order matters: initListeners needs
     * pullHelper, and the adapter must exist before the user-status and restriction delegates are
     * attached to it.
     */
    private void initView(View contentView, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(contentView, savedInstanceState, this, 214606631004702L).isSupported) return;
        }
        listView = (KtvPullToRefreshListView) contentView.findViewById(R.id.ktv_dynamic_hot_list);
        ListViewUtils.setup(listView.getRefreshableView());
        // The system variant disables the list's own pull gesture, because the parent tab drives
        // the refresh; other variants pull from the start.
        if (KtvConfigVariants.isSystemVariant()) {
            listView.setMode(PullMode.DISABLED);
        } else {
            listView.setMode(PullMode.PULL_FROM_START);
        }
        listView.setLoadMoreEnable(true);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new EventListAdapter(this, 5, listView);
        listView.setAdapter(adapter);

        // A playing-bar footer is added only when the fragment is hosted by KtvMainFragment.
        if (getParentFragment() instanceof KtvMainFragment) {
            DynamicListUtil.addPlayingBarFooter(activity, listView.getRefreshableView());
        }

        emptyView = (KtvEmptyView) contentView.findViewById(R.id.ktv_empty_view);
        // The loading state shows until the first response arrives.
        emptyView.showLoading();
        DynamicListUtil.adjustEmptyViewTop(getParentFragment(), activity, emptyView);
        pullHelper = new ShowStatisticsDelegate(this);
        addDelegate(pullHelper);
        initListeners();
        userStatusDelegate = new ObleRexUserStatusDelegate(activity, adapter);
        userStatusDelegate.init(this);
        userStatusDelegate.setRoomType(1);
        adapter.setUserStatusDelegate(userStatusDelegate);
        restrictionsDelegate = new SongRestrictionsDelegate(activity);
        adapter.setRestrictionsDelegate(restrictionsDelegate);
        statusView = new ShareDialogController(emptyView, this);
        prefetcher = new OpusAutoPlayHelper(activity, listView);
    }

    /**
     * Reports whether the requested pages cover the cache. With 25 cached IDs, page 2 gives 20 <
     * 25 (false) and page 3 gives 30 >= 25 (true). An empty cache or a page below 1 gives false.
     */
    private boolean isLoadedAll() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swp = SwordProxy.proxy0Arg(this, 214692530352154L);
            if (swp.isSupported) return (Boolean) swp.result;
        }
        List<Long> cacheIds = opusIds;
        if (CollectionUtil.isNotEmpty(cacheIds) && page > 0) {
            int cacheSize = cacheIds.size();
            int requestSize = page * 10;
            return requestSize >= cacheSize;
        }
        return false;
    }

    /**
     * Forwards a result tip to the parent tab only under the system variant. resetReloadTime is
     * true after a successful page-1 replace and false on a page-1 error.
     */
    private void updateParentTip(boolean resetReloadTime, String message) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(resetReloadTime, message, this, 214666760547868L).isSupported) return;
        }

        if (KtvConfigVariants.isSystemVariant() && (getParentFragment() instanceof IKtvMainTabRefresh)) {
            IKtvMainTabRefresh refresh = (IKtvMainTabRefresh) getParentFragment();
            refresh.onTabRefreshResult(resetReloadTime, message);
        }
    }

    /**
     * Attaches gift senders to the page's events and applies them to the adapter. For each
     * non-null event the first matching gift record wins: feed ID 0 matches on opus ID, and a
     * positive feed ID matches on feed ID. So feed 0 with opus 42 takes a gift for opus 42, and
     * feed 7 takes a gift for feed 7. Null events are dropped. A first load replaces the items and
     * ends the first-load phase without moving page; later loads replace on page 1 or append, then
     * advance page.
     */
    private void onEventsLoaded(List<EventInfo> data) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(data, this, 214662465580571L).isSupported) return;
        }
        emptyView.hideAllView();
        filteredEventInfos.clear();
        for (int i = 0; i < data.size(); i++) {
            EventInfo event = data.get(i);
            if (event != null) {
                for (EventSendGiftInfo giftInfo : giftInfos) {
                    OpusBaseInfo opusBaseinfo = event.getOpusBaseInfo();
                    if (opusBaseinfo != null &&
                            (event.getFeedId() == 0 && giftInfo.getOpusId() == opusBaseinfo.getOpusId() ||
                            event.getFeedId() > 0 && giftInfo.getFeedId() == event.getFeedId())) {
                        event.setSendGiftPlayer(giftInfo.getSendGiftPlayer());
                        break;
                    }
                }
                filteredEventInfos.add(event);
            }
        }
        listView.loadFinish(isLoadedAll());
        if (firstLoad) {
            adapter.replaceItems(filteredEventInfos);
            pendingMainRefresh = true;
            resetLoadState();
        } else {
            if (page == 1) {
                adapter.replaceItems(filteredEventInfos);
                updateParentTip(true, "热门动态已更新");
                adapter.pauseMedia();
            } else {
                adapter.addItems(filteredEventInfos);
            }
            page++;
        }
        loading = false;
        finishRefresh();
    }

    /**
     * Ends the visible refresh: the list's own header outside the system variant; otherwise a tab
     * tip on the parent, keyed by this class's simple name.
     */
    private void finishRefresh() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214619515907097L).isSupported) return;
        }

        if (!KtvConfigVariants.isSystemVariant()) {
            listView.onRefreshComplete();
        } else if (getParentFragment() instanceof IKtvMainTabRefresh) {
            IKtvMainTabRefresh refresh = (IKtvMainTabRefresh) getParentFragment();
            refresh.showTabTip(this.getClass().getSimpleName());
        }
    }

    private void resetPage() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214688235384857L).isSupported) return;
        }
        page = 1;
    }

    /**
     * Rebuilds the gift ID lists from the events whose gift count is positive. Callers check
     * giftFeedIds to decide whether a gift request is needed.
     */
    private void collectGiftOpusIds(List<EventInfo> data) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(data, this, 214653875645977L).isSupported) return;
        }
        giftOpusIds.clear();
        giftFeedIds.clear();
        for (int i = 0; i < data.size(); i++) {
            EventInfo event = data.get(i);
            if (event != null && event.getSendGiftNum() > 0) {
                if (event.getOpusBaseInfo() != null) {
                    giftOpusIds.add(event.getOpusBaseInfo().getOpusId());
                }
                giftFeedIds.add(event.getFeedId());
            }
        }
    }

    /**
     * Chooses the message by priority: no available network first, then checkNetMode returning
     * false, then the given message, then a default text when that message is empty.
     */
    private void showLoadError(String message) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(message, this, 214675350482462L).isSupported) return;
        }
        String errorMessage = TextUtils.isEmpty(message) ? "数据加载失败，请刷新重试！" : message;
        if (!CommonEnvManager.checkNetMode()) {
            errorMessage = getResources().getString(R.string.ktv_only_wifi_connect_tips);
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            errorMessage = getResources().getString(R.string.ktv_load_data_no_network);
        }
        if (statusView != null) {

            statusView.showMessage(errorMessage);
        }
    }

    /**
     * Works like showLoadError but without the net-mode case: no available network overrides the
     * given message.
     */
    private void showRetryMessage(String message) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(message, this, 214671055515165L).isSupported) return;
        }
        String errorMessage = TextUtils.isEmpty(message) ? "数据加载失败，请刷新重试！" : message;
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            errorMessage = "似乎没有网络哦";
        }
        if (statusView != null) {

            statusView.showMessage(errorMessage);
        }
    }

    /**
     * Registers the single handler for data-model results. An envelope whose mode equals modeInit
     * is a result; any other mode is an error, passed to handleLoadError with the envelope's
     * label. A null value ends loading: during the first load, or when the index equals modeInit,
     * it goes through resetLoadState; otherwise it shows the empty view if the list is empty. A
     * hot-info value goes to handlePage only once firstLoad is cleared and the index differs from
     * modeInit; otherwise it goes to handleFirstPage.
     */
    private void subscribeDataModel() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214593746102811L).isSupported) return;
        }
        presenter.subscribe(new Action1<Envelope>() {
            @Override
            public void call(Envelope envelope) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(envelope, this, 214490666886171L).isSupported) return;
                }
                if (Envelope.modeInit == envelope.getMode()) {
                    if (envelope.getValue() == null) {
                        loading = false;
                        finishRefresh();
                        if (firstLoad || (envelope.getIndex() == Envelope.modeInit)) {
                            resetLoadState();
                        } else {
                            if (adapter != null && adapter.isEmpty()) {
                                if (statusView != null) {
                                    statusView.show();
                                }
                                emptyView.showEmpty();
                            }
                        }
                        return;
                    }
                    if (envelope.getValue() instanceof EventDynamicHotInfo) {
                        EventDynamicHotInfo data = (EventDynamicHotInfo) envelope.getValue();
                        if (!firstLoad && (envelope.getIndex() != Envelope.modeInit)) {
                            if (statusView != null) {
                                statusView.show();
                            }
                            handlePage(data);
                        } else {
                            handleFirstPage(data);
                        }
                    }
                } else {
                    handleLoadError(envelope.getLabel());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Stream errors are only logged.
                DebugLog.logDebug("mDataLoadModel:" + throwable.getMessage());
            }
        });
    }

    /**
     * Outside the system variant, this only puts the list into its refreshing state. Under it, a
     * pending first-page refresh on parent tab index 1 is consumed: swiping is turned off, and 200
     * ms later the parent's tab refresh is stopped if the fragment is still alive. Other cases go
     * to bindPullToRefresh.
     */
    private void refreshData() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214640990743582L).isSupported) return;
        }

        if (!KtvConfigVariants.isSystemVariant()) {
            listView.onRefreshing();
            return;
        }

        if (pendingMainRefresh
                && getParentFragment() instanceof IKtvMainTabRefresh
                && ((IKtvMainTabRefresh) getParentFragment()).getTabIndex() == 1
        ) {
            pendingMainRefresh = false;
            setSwipeEnabled(false);
            final IKtvMainTabRefresh tabRefresh = (IKtvMainTabRefresh) getParentFragment();
            // The handler field is copied to a local and checked, so nothing is posted when it is
            // absent.
            Handler hp = handler;
            if (hp != null) {
                hp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAlive() && tabRefresh != null) {
                            tabRefresh.stopTabRefresh();
                        }
                    }
                }, 200);
            }
        } else {
            bindPullToRefresh(null);
        }
    }


    @Override
    public void handleMessage(Message msg) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(msg, this, 214576566233119L).isSupported) return;
        }
        super.handleMessage(msg);
    }

    @Override
    public void onPageChanged(int selectedPage) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(selectedPage, this, 214563681331228L).isSupported) return;
        }
    }

    /**
     * Pull-up, pull-down and retries go through here, so the status view starts a new task before
     * the data model is asked. onViewCreated, and onPageSelected during the first load, call the
     * data model directly.
     */
    public void requestHotList(long userId, List<Long> cacheIds, List<Long> preLoadIds, int offset, List<Long> recommendIds) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy5Arg(userId, cacheIds, preLoadIds, offset, recommendIds, this, 214572271265822L).isSupported)
                return;
        }
        statusView.createTask(false, null);
        presenter.requestHotEventsMore(userId, cacheIds, preLoadIds, offset, recommendIds);
    }

    /**
     * Reloads from page 1 with no cached IDs and is used by pull-down. Offline, it shows a toast
     * and ends the refresh; while another request runs, it does nothing.
     */
    void loadNextPage() {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214615220939800L).isSupported) return;
        }

        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, "似乎没有网络哦");
            finishRefresh();
            return;
        }
        if (!loading) {
            resetPage();
            loading = true;
            //请求动态热门列表
            // userId,cacheIds,preLoadIds,offset,recIds
            requestHotList(GlobalUser.getUserId(), null, null, 0, null);
        }
    }

    /**
     * Returns swipeEnabled, which onPageSelected sets to the opposite of the selection state.
     */
    @Override
    public boolean isChildTabActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swp = SwordProxy.proxy0Arg(this, 214718300156440L);
            if (swp.isSupported) return (Boolean) swp.result;
        }
        return swipeEnabled;
    }

    /**
     * Selecting the tab reports click events. When no request is running and the adapter is empty,
     * it also requests the first page: straight from the data model during the first load,
     * otherwise through requestHotList. Deselecting only turns swipeEnabled back on.
     */
    @Override
    public void onPageSelected(boolean isSelected) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isSelected, this, 214567976298525L).isSupported) return;
        }

        DebugLog.logDebugPair(DynamicHotFragment.class.getSimpleName(), "onPageSelected isSelected:" + isSelected);

        swipeEnabled = !isSelected;
        if (isSelected) {
            EventReporter.onEvent(activity, "ktv_click_dynamic_hot");
            EventReporter.onEvent(activity, "ktv_click_dynamic_hot_new");

            if (!loading) {
                if (adapter != null && adapter.isEmpty()) {
                    if (presenter != null) {
                        if (firstLoad) {
                            presenter.requestHotEvents(GlobalUser.getUserId(), null, null, 0, null);
                        } else {
                            requestHotList(GlobalUser.getUserId(), null, null, 0, null);
                        }

                    }
                }

            }

        }
    }

    /**
     * Auto-play is stopped only here, and only while KtvMainFragment.matchRefreshPending is set.
     */
    @Override
    public void autoPlay() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214726890091034L).isSupported) return;
        }
        if (prefetcher != null && KtvMainFragment.matchRefreshPending) {
            prefetcher.stopAutoPlay();
        }
    }

    /**
     * Every bind request just runs refreshData; the scroll source is ignored.
     */
    @Override
    public void bindPullToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> scrollFrom) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(scrollFrom, this, 214714005188639L).isSupported) return;
        }
        refreshData();
    }

    @Override
    public void resetState() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214701120286748L).isSupported) return;
        }
        super.resetState();
        if (adapter != null) {
            adapter.updateSkin();
        }
    }

    /**
     * Exposes the inner ListView for the parent's scrollable layout; returns null before initView
     * has run.
     */
    @Override
    public View getScrollableView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swp = SwordProxy.proxy0Arg(this, 214696825319451L);
            if (swp.isSupported) return (View) swp.result;
        }
        if (listView == null) {
            return null;
        }
        return listView.getRefreshableView();
    }

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214559386363931L).isSupported) return;
        }
        // The jump is skipped for an empty list.
        if (adapter != null && !adapter.isEmpty() && listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Subscribing here, after onViewCreated has created the presenter, means presenter is already
     * set when subscribe is called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subscribeDataModel();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * After a configuration change the footer is enabled and the rows are redrawn twice: once now,
     * and once posted to the list's message queue so the second pass runs after the current layout
     * work.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(newConfig, this, 214602336037405L).isSupported) return;
        }
        super.onConfigurationChanged(newConfig);
        if (adapter != null && listView != null) {
            adapter.setShowFooter(true);
            adapter.notifyDataSetChanged();
            listView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swp = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 214580861200920L);
            if (swp.isSupported) return (View) swp.result;
        }
        return inflater.inflate(R.layout.ktv_dynamic_hot_fragment, container, false);
    }

    /**
     * Unsubscribes from the data model, then releases the adapter, the scroll listener and the
     * helpers before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214585156168217L).isSupported) return;
        }
        if (presenter != null) {
            presenter.unsubscribe();
        }
        if (adapter != null) {
            adapter.releaseViews();
        }
        if (listView != null) {
            listView.setOnScrollListener(null);
        }
        if (prefetcher != null) {
            prefetcher.release();
        }
        if (userStatusDelegate != null) {
            userStatusDelegate.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214589451135514L).isSupported) return;
        }
        super.onFragmentFirstStart();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(DynamicHotFragment.class.getSimpleName(), "onFragmentFirstStart");
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 214598041070108L).isSupported) return;
        }
        super.onFragmentResume();
        // swipeEnabled is false while the tab is selected (see onPageSelected) or after
        // refreshData turned it off; in that state playback is paused on resume.
        if (swipeEnabled == false) {
            if (adapter != null) {
                adapter.pauseMedia();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same pause as onFragmentResume, for the platform resume callback.
        if (swipeEnabled == false) {
            if (adapter != null) {
                adapter.pauseMedia();
            }
        }

    }

    /**
     * Sets up the views, creates the data model and sends the first request with no IDs. loading
     * is set first so that pull-up and tab selection don't start a second request in the meantime.
     * The subscription is added later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        presenter = new HotDynamicDataModel(this);
        loading = true;
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KTV_DYNAMIC_HOT_LOAD, -2L);
        //请求动态热门列表
        presenter.requestHotEvents(GlobalUser.getUserId(), null, null, 0, null);
        EventReporter.onEvent(activity, "ktv_click_dynamic_hot");
        // The second click event is reported only when the parent tab index is not 1.
        if (getParentFragment() instanceof IKtvMainTabRefresh
                && ((IKtvMainTabRefresh) getParentFragment()).getTabIndex() != 1) {
            EventReporter.onEvent(activity, "ktv_click_dynamic_hot_new");
        }
    }

}
