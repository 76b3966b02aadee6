/*
 * Shows one tab of opus entries as a pull-to-refresh list, fetched page by page from
 * SquareOpusDynamicProtocol using a long cursor. Loads go through loadOpusPage and
 * requestOpusPage. These check network, user id and per-tab permission gates, then subscribe on an
 * io thread. Results arrive on the main thread in onDataLoaded, which replaces the adapter rows
 * when cursor is 0, appends them otherwise, and stores the returned cursor for the next page. The
 * fields cursor, requesting, dataReady and recOpusList are shared between these paths. When the
 * first page is empty, placeholder items and the parent SquareCenterFragment's cached list are
 * shown instead. Almost every method first asks SwordProxy; when SwordSwitches.switches2 is set
 * and the proxy reports isSupported, the method returns at once, with the proxy result where one
 * is needed, and skips its body.
 */
package com.zaltatro.ktv.android.square;

import app.dynamic.event.BooleanEvent;
import app.dynamic.list.DynamicListUtil;
import app.dynamic.state.ShareDialogController;
import app.ktv.friend.FriendConfigHolder;
import analytics.EventReporter;
import app.ktv.squareopus.OpusAutoPlayHelper;
import app.launch.CreateTimeHolder;
import app.launch.LaunchTracker;
import app.context2.AppState;
import app.opus.list.OpusListAdapter;
import app.user.CommonEnvManager;
import authinfo.AuthInfo;
import ktvevents.BatchPhase;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userCenter.UserStateEvent;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.dto.sing.song.songs.RecOpusList;
import com.zaltatro.friend.common.NetResponseWrapperModel1;
import com.zaltatro.ktv.android.common.control.RefreshCallback2;
import com.zaltatro.ktv.android.common.control.RefreshData2;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.IOpusAutoPlayInterface;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.protocol.event.SquareOpusDynamicProtocol;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 679484428)
public class SquareFriendFragment extends KtvSwipeBaseFragment
        implements ScrollableHelper.ScrollableContainer, RefreshData2, View.OnClickListener, IOpusAutoPlayInterface {
    /**
     * Position of the next page to request. The value 0 means the first page: onDataLoaded
     * replaces rows at 0 and appends otherwise, then overwrites this with the cursor from the
     * response.
     */
    private long  cursor   = 0;
    /**
     * Page size sent with every request to SquareOpusDynamicProtocol.
     */
    private int   pageSize = 20;
    private OpusListAdapter opusAdapter;
    /**
     * Starts at 1 but is overwritten in onViewCreated from the "squareTabType" argument. It
     * decides which permission gate applies in requestOpusPage and which events trigger a reload.
     */
    private int                   tabType  = 1;
    /**
     * Set to true for the duration of a GlobalUser.login attempt in doLogin and cleared by both
     * login callbacks.
     */
    private boolean       loginPending;
    /**
     * Allows one request in flight. It is set just before subscribing and cleared in both the
     * success and error callbacks. A call made while it is true is dropped, not queued.
     */
    private boolean       requesting    = false;
    /**
     * onDataLoaded ignores every call while this is false. It becomes true in showNetworkError and
     * in both request callbacks, and this class never sets it back to false.
     */
    private boolean   dataReady         = false;
    private KtvEmptyView        emptyView;
    private KtvPullToRefreshListView pullToRefreshListView;
    /**
     * Holds the response of the first page only (cursor 0). resetList sets it to null.
     * isContentEmpty and requestOpusPage read it to decide whether anything is shown.
     */
    private RecOpusList      recOpusList  = new RecOpusList();
    private RefreshCallback2  refreshCallback;
    private Subscription                    requestSubscription;
    private SongRestrictionsDelegate       songRestrictionsDelegate;
    private ShareDialogController       statusHelper;
    private OpusAutoPlayHelper autoPlayHelper;
    /**
     * Items supplied by the parent fragment. They are shown under the divider when the first page
     * comes back empty.
     */
    private List<PBOpusInfo> parentOpusList = new ArrayList<>();
    /**
     * The three placeholder rows are told apart by the event types 1, 2 and 3 set in
     * onViewCreated. The same instances are reused on every load.
     */
    private PBOpusInfo dividerOpus = new PBOpusInfo();
    /**
     * Carries the hasPermission flag. requestOpusPage and onDataLoaded update it before it is
     * added to the list.
     */
    private PBOpusInfo permissionOpus = new PBOpusInfo();
    /**
     * Appended as the last row when the response cursor is not positive, i.e. there is no further
     * page.
     */
    private PBOpusInfo loadMoreOpus = new PBOpusInfo();

    public void onEventMainThread(BatchPhase event) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(event, this, 205771884681237L);
            if (proxy.isSupported) {
                return;
            }
        }
    }

    /**
     * Redraws the rows already loaded so they reflect the new user state without fetching again. A
     * null event, or one whose endTime is zero or negative, is ignored.
     */
    public void onEventMainThread(UserStateEvent event) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(event, this, 205763294746643L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (event == null || event.endTime <= 0){
            return;
        }
        if (opusAdapter != null && !CollectionUtil.isEmpty(opusAdapter.getItems())) {
            //整体刷新下UI
            opusAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CreateTimeHolder createTimeHolder) {
        boolean proxyIsSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(createTimeHolder, this, 205776179648534L).isSupported) {
            proxyIsSupport = true;
        }
        if (proxyIsSupport) {
            return;
        }
        if (createTimeHolder == null){
            return;
        }
        // Only tabs 0 and 2 restart from the first page on this event; other tabs keep their list.
        if (tabType == 2 || tabType == 0){
            reloadFromStart();
        }
    }

    public void onEventMainThread(BooleanEvent booleanEvent) {
        boolean proxyIsSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(booleanEvent, this, 205780474615831L).isSupported) {
            proxyIsSupport = true;
        }
        if (proxyIsSupport) {
            return;
        }
        if (booleanEvent == null){
            return;
        }
        // Tabs 0 to 3 reload from the first page; any other tabType value ignores the event.
        if (tabType == 2 || tabType == 1 ||
                tabType == 3 || tabType == 0){
            reloadFromStart();
        }
    }

    /**
     * Returns false only when the adapter exists and has rows and the stored first page has a
     * non-empty opus list. For example, right after resetList the adapter is emptied and
     * recOpusList is null, so this returns true.
     */
    private boolean isContentEmpty() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 205643035660311L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (opusAdapter != null && !opusAdapter.isEmpty()) {
            if (recOpusList != null) {
                if (CollectionUtil.isEmpty(recOpusList.getOpusList())) {//没有数据
                    return true;
                }
            } else {//没有数据
                return true;
            }
        } else//列表没有数据
        {
            return true;
        }
        return false;
    }

    /**
     * Pushes an empty result through onDataLoaded instead of fetching. Only when the network is
     * down and a user id is positive does it pass the no-network text with isFinished false, which
     * takes the error branch. In every other case the message is empty and isFinished is true, so
     * onDataLoaded takes the success branch with an empty list. On the first page that shows the
     * permission placeholder. The permission gates rely on this.
     */
    private void showNetworkError() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205728935007763L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // Must be set before onDataLoaded, which returns early while dataReady is false.
        dataReady = true;
        boolean hasData = true;
        String tipInfo = "";
        if (!NetworkUtils.isNetworkAvailable(activity) && GlobalUser.getUserId() > 0) {
            hasData = false;
            tipInfo = getResources().getString(R.string.comm_no_network);
        }
        onDataLoaded(null, tipInfo, hasData);
    }

    /**
     * Clears the list and shows the loading view. It resets cursor, recOpusList and
     * parentOpusList, then ends in showNetworkError, so the tab shows placeholders or a no-network
     * message rather than starting a fetch.
     */
    private void resetList() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205673100431894L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (opusAdapter != null) {
            opusAdapter.replaceItems(null);
        }
        if (refreshCallback != null) {
            refreshCallback.onRefreshFinished(false);
        }
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setLoadMoreEnable(true);
            pullToRefreshListView.hiddenFootLoading();
            pullToRefreshListView.setVisibility(View.INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.hideAllView();
            emptyView.showLoading();
        }
        // With recOpusList null, a later non-reload request treats the tab as empty and hides the
        // list behind the loading view.
        recOpusList = null;
        cursor = 0;
        parentOpusList.clear();
        showNetworkError();
    }

    /**
     * Disables pulling, shows loading only when no request is in flight, then requests the page at
     * the current cursor. It is used for first loads and after login.
     */
    private void loadMore() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205660215530003L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setMode(PullMode.DISABLED);
        }
        if (!requesting) {
            showLoading2();
        }
        loadOpusPage(cursor, tabType);
    }

    /**
     * Forces the first page. With cursor 0, onDataLoaded replaces the rows instead of appending
     * them.
     */
    private void reloadFromStart() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205767589713940L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        cursor = 0;
        loadOpusPage(0, tabType);
    }

    /**
     * Main-thread sink for every result and for the placeholder path. Its branches are chosen by
     * cursor (first page or later page), errMsg, isFinished and the cursor in the response. It
     * always ends by notifying refreshCallback or, failing that, the parent, except on the early
     * returns.
     */
    private void onDataLoaded(RecOpusList list, String errMsg, boolean isFinished) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(list, errMsg, Boolean.valueOf(isFinished), this, 205711755138071L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (pullToRefreshListView == null) {
            return;
        }
        if (!dataReady) {
            return;
        }
        // A null list becomes an empty one, so the code below needs no null checks on list.
        if (list == null) {
            list = new RecOpusList();
        }
        boolean noData = false;
        // cursor still holds the value that was requested, so 0 here means this is the first page.
        if (cursor == 0) {
            recOpusList = list;
        }
        pullToRefreshListView.hiddenFootLoading();
        pullToRefreshListView.setVisibility(View.VISIBLE);
        // Success branch: taken when the message is empty or isFinished is true. setParentOpusList
        // relies on the empty message to take this branch even though it passes false.
        if (TextUtils.isEmpty(errMsg) || isFinished) {
            if (statusHelper != null) {
                statusHelper.show();
            }
            // A response cursor of 0 or less means no further page. For example, a response cursor
            // of 40 gives noData false and cursor becomes 40 for the next pull-up. A response
            // cursor of 0 makes loadFinish receive true and adds the loadMoreOpus row.
            noData = list.getCursor() > 0 ? false : true;
            pullToRefreshListView.loadFinish(noData);
            List<PBOpusInfo> opusList = list.getOpusList();
            if (cursor == 0) {
                // On tabs 0 and 2, valid auth info from the response is posted as a LaunchTracker
                // event and copied into the permission placeholder.
                if ((tabType == 0 || tabType == 2) && list.getQqAuthInfo() != null) {
                    AuthInfo authInfo = list.getQqAuthInfo();
                    if (authInfo != null && authInfo.isValid()) {
                        EventBus.getDefault().post(new LaunchTracker(authInfo));
                        permissionOpus.setHasPermission(authInfo.hasPermission());
                    }
                }
                // Returning here skips the cursor update and the refresh notification below, so
                // cursor stays 0. When setParentOpusList later replays the stored page, it lands
                // in this first-page branch again.
                if (getParentFragment() instanceof SquareCenterFragment && !((SquareCenterFragment) getParentFragment()).isOpusLoaded()) {
                    return;//父fragment请求结束之后才进行适配器刷新
                }
                if (getParentFragment() instanceof SquareCenterFragment) {
                    parentOpusList = ((SquareCenterFragment) getParentFragment()).getCachedOpusList();
                }
                if (CollectionUtil.isEmpty(opusList)) {//请求之后opusList为空，要显示在没有关注的数据
                    appendExtraOpus(opusList);
                } else {
                    // A non-empty first page hides the header that appendExtraOpus turns on for
                    // the placeholder layout.
                    opusAdapter.setShowHeader(false);
                    if (noData) {
                        opusList.add(loadMoreOpus);
                    }
                }
                // New first page: resume playback, jump to the top, reschedule autoplay and drop
                // song-restriction configs cached for the previous rows.
                opusAdapter.replaceItems(opusList);
                opusAdapter.resumePlayer();
                scrollToTop();
                if (autoPlayHelper != null) {
                    autoPlayHelper.scheduleAutoPlay();
                }
                emptyView.hideAllView();
                if (songRestrictionsDelegate != null) {
                    songRestrictionsDelegate.clearSongConfigs();
                }
            } else {
                // Later pages are appended. An empty later page only adds the end row when noData
                // is true.
                if (!CollectionUtil.isEmpty(opusList)) {
                    if (noData) {
                        opusList.add(loadMoreOpus);
                    }
                    opusAdapter.addItems(opusList);
                    emptyView.hideAllView();
                } else {
                    if (noData) {
                        opusAdapter.addItem(loadMoreOpus);
                    }
                }
            }
            // Stored for both first and later pages, and becomes the cursor of the next pull-up
            // request.
            cursor = list.getCursor();
            if (songRestrictionsDelegate != null) {
                // Asks for playback restrictions for the songs in this response.
                songRestrictionsDelegate.requestLimitsBySongIds(list.getOpusList());
            }
        } else {
            // Error branch: passes true to loadFinish, as the success path does when no further
            // page exists.
            emptyView.hideAllView();
            DebugLog.logErrorPair("SquareFriendFragment", "refreshView 获取网络数据错误 errMsg=" + errMsg);
            pullToRefreshListView.loadFinish(true);
            String tipInfo = errMsg;
            // When rows are already visible, the message changes to the no-network text if
            // offline. The status helper is hidden when offline or when checkNetMode is false, and
            // shows the message otherwise.
            if (opusAdapter.getCount() > 0) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    tipInfo = getResources().getString(R.string.ktv_no_network);
                } else {
                    tipInfo = errMsg;
                }
                if (!NetworkUtils.isNetworkAvailable(activity) || !CommonEnvManager.checkNetMode()) {
                    if (statusHelper != null) {
                        statusHelper.hide();
                    }
                } else {
                    if (statusHelper != null) {
                        statusHelper.showMessage(tipInfo);
                    }
                }
            } else {
                // On an empty list the offline text takes precedence over the wifi-only text
                // because it is checked second. The message is shown only when a user id is
                // positive.
                if (!CommonEnvManager.checkNetMode()) {
                    tipInfo = getResources().getString(R.string.ktv_only_wifi_connect_tips);
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    tipInfo = getString(R.string.comm_no_network);
                }
                if (statusHelper != null && GlobalUser.getUserId() > 0) {
                    statusHelper.showMessage(tipInfo);
                }
            }
            // The default dialog appears only when the network is available but checkNetMode
            // returns false.
            if (!NetworkUtils.isNetworkAvailable(activity) || CommonEnvManager.checkNetMode()) {
            } else {
                SystemUtils.showDefaultDialog(this.getActivity());
            }
        }
        // With a refresh callback, the callback receives isFinished. Without one, a
        // SquareCenterFragment parent has its pull-to-refresh re-enabled instead.
        if (refreshCallback != null) {
            refreshCallback.onRefreshFinished(isFinished);
        } else {
            if (getParentFragment() instanceof SquareCenterFragment) {
                SquareCenterFragment friendCenterFragment = (SquareCenterFragment) getParentFragment();
                friendCenterFragment.enablePullToRefresh();
            }
        }
    }

    /**
     * Must run after tabType is read in onViewCreated, because the adapter is built with it.
     * Pulling starts disabled. setListeners runs after the adapter is attached. The restriction
     * delegate, status helper and autoplay helper are created last, so onDataLoaded null-checks
     * them.
     */
    private void initViews(View rootView) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 205690280301586L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        pullToRefreshListView = (KtvPullToRefreshListView) rootView.findViewById(R.id.ktv_dynamic_opus_list);
        pullToRefreshListView.setLoadMoreEnable(true);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setMode(PullMode.DISABLED);
        opusAdapter = new OpusListAdapter(this, pullToRefreshListView, tabType);
        pullToRefreshListView.setAdapter(opusAdapter);
        // Adds a playing-bar footer only when the parent is KtvMainFragment.
        if (getParentFragment() instanceof KtvMainFragment) {
            DynamicListUtil.addPlayingBarFooter(activity, pullToRefreshListView.getRefreshableView());
        }
        ListViewUtils.setup(pullToRefreshListView.getRefreshableView());

        emptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_dynamic_empty);
        emptyView.setEmptyMessage("这里空空哒，先去关注几个歌友再来吧");
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing when the network check fails. Otherwise it shows loading and
                // refetches, but only if the adapter is still empty.
                if (!SystemUtils.checkNetworkState(activity)) {
                    return;
                }
                emptyView.showLoading();
                retryIfEmpty();
            }
        });
        showLoading2();
        setListeners();
        DynamicListUtil.adjustEmptyViewTop(getParentFragment(), activity, emptyView);
        songRestrictionsDelegate = new SongRestrictionsDelegate(activity);
        opusAdapter.setRestrictionsDelegate(songRestrictionsDelegate);
        statusHelper = new ShareDialogController(emptyView, this);
        autoPlayHelper = new OpusAutoPlayHelper(activity, pullToRefreshListView);
    }

    /**
     * Null-safe because it is also called from loadMore before views may exist.
     */
    private void showLoading2() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205694575268883L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (emptyView == null) {
            return;
        }
        emptyView.showLoading();
    }

    /**
     * Refetches at the current cursor only when the adapter has no rows, so a retry never
     * duplicates visible content.
     */
    private void retryIfEmpty() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205707460170774L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (opusAdapter != null && opusAdapter.isEmpty()) {
            loadOpusPage(cursor, tabType);
        }
    }

    private void setListeners() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205698870236180L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // Pull-up loads the next page at cursor. Pull-down does nothing here but returns true.
        pullToRefreshListView.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<ListView> kgrefreshbase) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(kgrefreshbase, this, 205617265856529L);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                }
                loadOpusPage(cursor, tabType);
                return true;
            }

            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<ListView> kgrefreshbase) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(kgrefreshbase, this, 205612970889232L);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                }
                return true;
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean isSupport = false;
                if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 205591496052243L).isSupported) {
                    isSupport = true;
                }
                if (isSupport) {
                    return;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each time scrolling stops, autoplay is rescheduled for the items now on screen.
                if (scrollState == SCROLL_STATE_IDLE && autoPlayHelper != null) {
                    autoPlayHelper.scheduleAutoPlay();
                }
            }
        });
    }

    /**
     * The permission placeholder always comes first. If the parent list is non-empty, a divider,
     * the parent items and a header follow. For example, 3 parent items give [permission, divider,
     * p1, p2, p3], which is 5 rows.
     */
    private void appendExtraOpus(List<PBOpusInfo> opusList) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(opusList, this, 205737524942357L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (CollectionUtil.isEmpty(parentOpusList) || dividerOpus == null) {
            opusList.add(permissionOpus);
            return;
        }
        opusList.add(permissionOpus);
        opusList.add(dividerOpus);
        opusList.addAll(parentOpusList);
        if (opusAdapter != null) {
            opusAdapter.setShowHeader(true);
        }
    }

    /**
     * Non-reload entry point: when nothing is loaded yet, the list is hidden behind the loading
     * view while the request runs.
     */
    private void loadOpusPage(@IntRange(from = 0) long cursor, @IntRange(from = 0) int obtainTabType) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(Long.valueOf(cursor), Integer.valueOf(obtainTabType), this, 205720345073169L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        requestOpusPage(cursor, obtainTabType, false);
    }

    /**
     * isReload true keeps the current rows visible during the request. reloadData passes its
     * showAnimation flag here. Gates and fetch run only when online with a positive user id;
     * otherwise showNetworkError fills the tab.
     */
    private void requestOpusPage(@IntRange(from = 0) long cursor, @IntRange(from = 0) int obtainTabType, boolean isReload) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(Long.valueOf(cursor), Integer.valueOf(obtainTabType), Boolean.valueOf(isReload), this, 205724640040466L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (!isReload) {
            if (recOpusList == null || CollectionUtil.isEmpty(recOpusList.getOpusList())) {
                if (emptyView != null) {
                    pullToRefreshListView.setVisibility(View.INVISIBLE);
                    emptyView.showLoading();
                }
            }
        }
        if (NetworkUtils.isNetworkAvailable(activity) && GlobalUser.getUserId() > 0) {
            // Permission gates apply only to the first page; later pages go straight to the
            // request.
            if (cursor == 0) {
                if (obtainTabType == 2) {
                    if (!DefaultPrefs.getInstance().isPersonFmEnabled()) {
                        showNetworkError();
                        return;
                    }
                    // Tab 2: missing or invalid pending auth info marks the placeholder as lacking
                    // permission but still fetches. Valid info without permission stops here and
                    // shows the placeholder.
                    AuthInfo authInfo = FriendConfigHolder.getInstance().getPendingInfo();
                    if (authInfo != null && authInfo.isValid()) {
                        boolean hasPermission = authInfo.hasPermission();
                        permissionOpus.setHasPermission(hasPermission);
                        if (!hasPermission) {
                            showNetworkError();
                            return;
                        }
                    }else{
                        permissionOpus.setHasPermission(false);
                    }
                } else if (obtainTabType == 1) {
                    // Tab 1 needs the READ_CONTACTS runtime permission and the person-FM
                    // preference before fetching.
                    boolean hasPermission = KGPermission.hasPermissions(AppState.getContext(), "android.permission.READ_CONTACTS");
                    permissionOpus.setHasPermission(hasPermission);
                    if (!hasPermission || !DefaultPrefs.getInstance().isPersonFmEnabled()) {
                        showNetworkError();
                        return;
                    }
                } else if (tabType == 3) {
                    if (!DefaultPrefs.getInstance().isPersonFmEnabled()) {
                        showNetworkError();
                        return;
                    }
                }
            }
            // The gates above run even when a request is in flight; only the network call is
            // skipped.
            if (requesting) {
                return;
            }
            requesting = true;
            // Network work runs on the io scheduler and results come back on the main thread. The
            // subscription is kept so onDestroyView can cancel it.
            requestSubscription = SquareOpusDynamicProtocol.getSquareOpusList(pageSize, cursor, obtainTabType).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetResponseWrapperModel1<RecOpusList>>() {
                @Override
                public void call(NetResponseWrapperModel1<RecOpusList> model) {
                    boolean isSupport = false;
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(model, this, 205595791019540L).isSupported) {
                        isSupport = true;
                    }
                    if (isSupport) {
                        return;
                    }
                    // dataReady is set before onDataLoaded so the result is not ignored.
                    // requesting is cleared only after onDataLoaded returns.
                    dataReady = true;
                    if (model != null) {
                        // A null model is treated like a failure, with the service-error text and
                        // isFinished false.
                        onDataLoaded(model.data, model.msg, model.isSuccess());
                    } else {
                        onDataLoaded(null, getResources().getString(R.string.ktv_service_error), false);
                    }
                    requesting = false;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A stream error follows the same path as a null model.
                    dataReady = true;
                    onDataLoaded(null, getResources().getString(R.string.ktv_service_error), false);
                    requesting = false;
                }
            });
        } else {
            showNetworkError();
        }
    }

    /**
     * Does nothing offline. When logged in it jumps to the top first, then reloads the first page
     * in non-reload mode, so an empty tab shows the loading view.
     */
    private void checkLoginAndLoad(){
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205638740693014L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        if (CommonEnvManager.isLoggedIn()) {
            pullToRefreshListView.setSelection(0);
        }
        reloadData(false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 205664510497300L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        super.onNewIntent(intent);
        // swipeEnabled is false while this page is selected (see onPageSelected), so only the
        // visible tab reloads on a new intent.
        if(!swipeEnabled) {
            checkLoginAndLoad();
        }
    }

    /**
     * Resets the footer and load-more state and sets cursor to 0. The showAnimation flag also
     * becomes isReload, so an animated reload keeps old rows on screen until the new first page
     * replaces them.
     */
    void reloadData(boolean showAnimation) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(showAnimation), this, 205703165203477L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        if (pullToRefreshListView != null) {
            pullToRefreshListView.loadFinish(false);
            pullToRefreshListView.setLoadMoreEnable(true);
            pullToRefreshListView.hiddenFootLoading();
        }
        if (showAnimation) {
            scrollToTop();
        }
        cursor = 0;
        requestOpusPage(cursor, tabType, showAnimation);
    }

    public void checkLoginAndLoadAll() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205681690366992L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // Logged-in users always go to loadMore. A user with a valid id who is not logged in is
        // sent to doLogin. Everyone else gets the placeholder from showNetworkError.
        if (!NetworkUtils.isNetworkAvailable(activity) && GlobalUser.isLogin() && isContentEmpty()) {
            loadMore();
            return;
        }
        if (GlobalUser.isLogin()) {
            loadMore();
        } else {
            if (GlobalUser.hasValidUserId() && !GlobalUser.isLogin()) {
                doLogin();
            } else {
                showNetworkError();
            }
        }
    }

    @Override
    public void onResumeFragment() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205668805464597L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        super.onResumeFragment();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SquareFriendFragment", "isPause:" + paused3 + " isHidden:" + swipeEnabled);
        }
        // Every resume clears the list and ends in showNetworkError instead of fetching.
        resetList();
    }

    @Override
    public void onPageSelected(boolean isSwitched) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isSwitched, this, 205634445725717L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // Stores the inverse of the selection flag, which onNewIntent, onFragmentResume and
        // onResume test.
        swipeEnabled = !isSwitched;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SquareFriendFragment", "onPageSelected isSelected:" + isSwitched);
        }
        if (swipeEnabled) {
            return;
        }
        // The reported tab value is tabType + 1, so tab 0 is reported as "1".
        EventReporter.onEvent(activity, "ktv_ksing_square_tab_view", String.valueOf(tabType + 1));
        if (isContentEmpty()) {
            checkLoginAndLoadAll();
        }
    }

    @Override
    public void autoPlay() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205758999779346L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // Releases the autoplay helper only while KtvMainFragment.matchRefreshPending is set.
        if (autoPlayHelper != null && KtvMainFragment.matchRefreshPending) {
            autoPlayHelper.release();
        }
    }

    @Override
    public void resetState() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205754704812049L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        super.resetState();
        if (opusAdapter != null) {
            opusAdapter.updateSkin();
        }
    }

    @Override
    public View getScrollableView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 205741819909654L);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
        }
        if (pullToRefreshListView == null) {
            return null;
        }
        // Returns null until initViews has found the list view.
        return pullToRefreshListView.getRefreshableView();
    }

    @Override
    public void scrollToTop() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205630150758420L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // No-op when the adapter is empty or missing.
        if (opusAdapter == null || opusAdapter.isEmpty()) {
            return;
        }
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newConfig, this, 205750409844752L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The adapter is told its layout changed and refreshed immediately, then refreshed again
        // from a posted runnable so it also runs after the current pass in the view's queue.
        if (opusAdapter != null && pullToRefreshListView != null) {
            opusAdapter.setLayoutChanged(true);
            opusAdapter.notifyDataSetChanged();
            pullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    opusAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 205647330628112L);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
        }
        return inflater.inflate(R.layout.ktvcom_square_friends_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205655920562706L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // Cancels an in-flight request so its callbacks do not reach onDataLoaded after the views
        // are gone. Adapter, scroll listener and autoplay are released before super.
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
        if (opusAdapter != null) {
            opusAdapter.clearItems();
            opusAdapter.release();
        }
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setOnScrollListener(null);
        }
        if (autoPlayHelper != null) {
            autoPlayHelper.cancelAutoPlay();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentFirstStart() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205651625595409L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        super.onFragmentFirstStart();
    }

    @Override
    public void onFragmentResume() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205677395399191L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        super.onFragmentResume();
        // Playback resumes only while this page is the selected one.
        if (swipeEnabled == false) {
            if (opusAdapter != null) {
                opusAdapter.resumePlayer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onFragmentResume, this also requires paused3 to be false and has no proxy check.
        if (!swipeEnabled && !paused3) {
            if (opusAdapter != null) {
                opusAdapter.resumePlayer();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(outState, this, 205746114876951L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placeholder types are assigned before initViews and the first load, because onDataLoaded
        // can add these items to the list.
        dividerOpus.setEventType(1);
        permissionOpus.setEventType(2);
        loadMoreOpus.setEventType(3);

        // Null arguments keep the default tab 1. Arguments without "squareTabType" give tab 0.
        if (getArguments() != null) {
            tabType = getArguments().getInt("squareTabType", 0);
        }
        EventReporter.onEvent(activity, "ktv_ksing_square_tab_view", String.valueOf(tabType + 1));
        initViews(view);
        checkLoginAndLoadAll();
    }

    @Override
    public void setRefreshCallback(RefreshCallback2 callback) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 205716050105872L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        refreshCallback = callback;
        //先判断当前状态
        if (GlobalUser.getUserId() <= 0) {
            if (refreshCallback != null) {
                refreshCallback.onRefreshFinished(true);
            }
        } else {
            reloadData(true);
        }
    }

    public void doLogin() {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205685985334289L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // Offline shows the placeholder. Otherwise login runs, and only success triggers loadMore
        // for this tab; failure only clears loginPending.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showNetworkError();
            return;
        }
        loginPending = true;
        GlobalUser.login(activity, "DynamicFriendsFragment:doLoginAction", new GlobalUser.LoginCallback() {
            @Override
            public void onSuccess() {
                boolean isSupport = false;
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205621560823826L).isSupported) {
                    isSupport = true;
                }
                if (isSupport) {
                    return;
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("SquareFriendFragment", "doLoginAction");
                }
                loginPending = false;
                loadMore();//重新加载对应tab页数据
            }

            @Override
            public void onFailure(String reason) {
                boolean isSupport = false;
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reason, this, 205625855791123L).isSupported) {
                    isSupport = true;
                }
                if (isSupport) {
                    return;
                }
                loginPending = false;
            }
        });
    }

    public void setParentOpusList(List<PBOpusInfo> parentOpusList) {
        boolean isSupport = false;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(parentOpusList, this, 205733229975060L).isSupported) {
            isSupport = true;
        }
        if (isSupport) {
            return;
        }
        // The reference is kept as given. The stored first page is then replayed with an empty
        // message, which onDataLoaded treats as success. If cursor is still 0, it rebuilds the
        // list, now including the parent items when the page is empty.
        this.parentOpusList = parentOpusList;
        onDataLoaded(recOpusList, "", false);//将父fragment请求到的数据也显示出来
    }
}
