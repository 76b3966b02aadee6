/*
 * Shows a paged feed of activity events for the signed-in user, either from followed users or,
 * when onlyFriend is set, from friends, and manages the login guide and pull-to-refresh around it.
 * requestOpusDynamic fetches one page from cache or network. A network page then goes through
 * loadCommentAndGift, which starts comment, gift and (for the first page) recommendation requests;
 * each of their callbacks merges the page with mergeEventList once all four ready flags are set.
 * Every page, cached or merged, is pushed into a ReplaySubject whose single subscriber,
 * updateOpusList, replaces or appends adapter items, shows empty or error states, and chains a
 * network refresh after cached data. The requesting flags, ready flags, pendingDynamicInfo and
 * lastEventTime are shared by these asynchronous callbacks, so a new request is dropped while one
 * is in flight, except that a network request arriving during a cache load is saved and replayed.
 */
package com.zaltatro.ktv.android.dynamic;

import app.dynamic.event.DynamicFollowEvent;
import app.dynamic.event.DynamicItemEvent;
import app.dynamic.event.DynamicOpenEvent;
import app.dynamic.event.IntEvent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicObleRexFocus;
import com.zaltatro.dto.sing.event.EventCommentInfo;
import com.zaltatro.dto.sing.event.EventDynamicInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.EventSendGiftInfo;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.main.activity.IKG11KtvMainHandleChildTab;
import com.zaltatro.ktv.android.main.activity.IKtvMainHandleChildTab;
import com.zaltatro.ktv.android.main.activity.IKtvMainTabRefresh;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.main.help.KtvSendGiftDelegate;
import com.zaltatro.ktv.android.protocol.event.DynamicOpusEventProtocol1;
import com.zaltatro.ktv.android.protocol.event.DynamicRecFriendOpusProtocol;
import com.zaltatro.ktv.android.protocol.event.DynamicSendGiftEventProtocol;
import com.zaltatro.ktv.android.protocol.event.FriendDynamicCommentEventProtocol;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsDelegate;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.contact.GuestItem;
import app.contact.GuestListLoader;

import app.util8.CommonPrefsUtil;
import app.util8.KtvConfigVariants;
import app.util8.StringUtils2;

import analytics.EventReporter;

import app.dynamic.state.ShareDialogController;

import app.dynamic.adapter.EventListAdapter;

import app.user.CommonEnvManager;
import app.context2.AppState;
import app.launch.LaunchTracker;
import authinfo.AuthInfo;
import app.ktv.friend.FriendConfigHolder;
import app.filecache.CommentListError;
import login.LoginGuard;

import app.ktv.dynamic.DynamicRecFriendItemDelegate;
import app.ktv.dynamic.ShowStatisticsDelegate;
import app.ktv.dynamic.LoginFollowDelegate;

import app.dynamic.list.DynamicListResult;
import app.dynamic.list.DynamicListUtil;
import app.dynamic.list.OpusAutoPlayHelper;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.ReplaySubject;

/**
 * Acts as a scrollable container for the parent layout, a child tab of the main page and its own
 * click listener for the login guide; the page id in the annotation identifies this page.
 */
@PageInfoAnnotation(id = 312254774)
public class DynamicFriendsFragment extends KtvSwipeBaseFragment
        implements ScrollableHelper.ScrollableContainer, IKtvMainHandleChildTab,
        View.OnClickListener, IOpusAutoPlayInterface, IKG11KtvMainHandleChildTab {

    /**
     * Holds the rendered items. It is replaced on first-page results and appended to on later
     * pages, and DynamicListUtil.getAdapterCount on it gives the index for the next page.
     */
    private EventListAdapter adapter;
    /**
     * Controls auto-play of list items; autoPlay only ever stops it, and onDestroyView releases
     * it.
     */
    private OpusAutoPlayHelper exposureHelper;
    /**
     * Registered with addDelegate so it follows the fragment's lifecycle; its check listener lets
     * the gift panel show on every call.
     */
    private KtvSendGiftDelegate sendGiftDelegate;

    /**
     * Looks up per-user status, medals and remarks for shown items. It is initialised against this
     * fragment only when opusType is not 1, and its caches are cleared after every successful
     * first page.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;
    private SongRestrictionsDelegate songRestrictionsDelegate;
    /**
     * Attached to the list's scroll events in setupListListeners and reset after each successful
     * first page.
     */
    private ShowStatisticsDelegate scrollPlayDelegate;

    /**
     * Tracks the network request task: a task is created for each network request, cancelled when
     * a success arrives for a dead fragment or a logged-out user, and used by updateOpusList to
     * show or hide error text.
     */
    private ShareDialogController loadStateHelper;
    /**
     * Replays its last two results to a new subscriber, so results emitted before subscribeEvents
     * runs still reach updateOpusList.
     */
    private ReplaySubject<DynamicListResult> eventSubject;
    /**
     * Unsubscribed in onDestroyView so results stop reaching a destroyed view.
     */
    private Subscription eventSubscription;

    private KtvPullToRefreshListView pullToRefreshList;
    private KtvEmptyView emptyView;
    private LinearLayout loginGuideLayout;
    private Button loginButton;

    /**
     * Paging cursor sent with each request: 0 for a fresh first page, otherwise the time of the
     * last timed event in the latest page, as found by updateLastEventTime.
     */
    private long lastEventTime = 0;
    private boolean requesting = false;//是否正在请求
    /**
     * True while the in-flight request reads the cache; it lets requestOpusDynamic queue a network
     * request that arrives during a cache load instead of dropping it.
     */
    private boolean requestingFromCache = false;

    /**
     * Set together with pendingRequest when a network request is queued behind a cache load, and
     * cleared once it has been replayed.
     */
    private boolean pendingCacheRequest = false;
    private PendingRequest pendingRequest;

    /**
     * Read from the arguments only when the fragment tag contains "_1". It selects adapter mode 7,
     * the friend analytics events and the alternate hint source, and it suppresses the
     * update-count banner.
     */
    private boolean onlyFriend;//是否是好友页

    /**
     * These four flags gate merging. A page is merged and emitted only when gifts and comments
     * have arrived (or were not needed) and recommendations are allowed and loaded. Each request
     * sets its own flag false before it starts and true in both callbacks, so whichever callback
     * finishes last does the emit.
     */
    private boolean giftLoaded = false;
    private boolean commentLoaded = false;
    private boolean recommendAllowed = true;
    private boolean recommendLoaded = false;
    private boolean endReached = false;//是否已经请求完
    /**
     * True when the last first-page merge appended the end marker and recommended items.
     * onEventMainThread(DynamicItemEvent) then strips those items before it loads the next page.
     */
    private boolean hasEndMarker;
    /**
     * Whether a scroll gesture is in progress; the slide analytics event fires only when this
     * turns from false to true.
     */
    private boolean scrolling = false;
    /**
     * Set after a failed login so that an empty cached result shows the error view instead of a
     * blank list; it is reset after each result is shown.
     */
    private boolean showErrorOnEmpty;
    /**
     * Marks that adapter items were removed in place without a notify; a failed later-page request
     * then calls notifyDataSetChanged to redraw them.
     */
    private boolean contentUpdated;
    /**
     * Blocks repeated taps on the login guide while a login call is pending.
     */
    private boolean loginInProgress;

    /**
     * The value 1 changes several paths: the list's own pull-from-start refresh instead of the
     * tab-driven one, a centred empty view, no recommendation request, no user-status delegate
     * init and no zero-update tip.
     */
    private int opusType;//作品类型
    /**
     * Used only with opusType 1, where the value 0 adds the playing-bar footer.
     */
    private int enterKCircleType;//进入圈子列表来源

    /**
     * Static, so all instances share it; onResume clears it only when the page is selected and not
     * paused, or when a deferred login is waiting.
     */
    public static boolean pendingRefresh;

    /**
     * Contacts for the current user, loaded on first need by fillPhoneContactName and then reused;
     * a null query result leaves it null, so the next call queries again.
     */
    private List<GuestItem> phoneContacts;

    /**
     * Created on the first request and reused for every later page.
     */
    private DynamicOpusEventProtocol1 opusProtocol;

    /**
     * Snapshot of a network request that arrived while a cache load was in flight, replayed with
     * the same arguments.
     */
    private static class PendingRequest {
        public int index;
        public int pageType;
        public boolean fetchCache;
        public long timestamp;
    }

    /**
     * Items of the most recent page; isNoMoreData inspects it right after it is replaced.
     */
    private List<EventInfo> opusEventList = new ArrayList<>();
    /**
     * Recommended items from the last recommendation request, placed after the placeholder at the
     * end of a first page.
     */
    private List<EventInfo> extraEventList = new ArrayList<>();
    /**
     * Last successful gift and comment results. A failing request leaves the previous list in
     * place, and mergeEventList matches their entries to events by opus id.
     */
    private List<EventSendGiftInfo> sendGiftList = new ArrayList<>();
    private List<EventCommentInfo> commentList = new ArrayList<>();
    /**
     * Cleared in place at the start of every network request; when it is not empty, mergeEventList
     * turns a copy of it into a header item.
     */
    private List<DynamicObleRexFocus> obleRexFocusList = new ArrayList<>();
    /**
     * Single separator item placed before recommended items. Every merge adds this same instance,
     * so it can be found and removed from the adapter later.
     */
    private EventInfo placeholderEvent = new EventInfo();

    private TextView updateCountView;
    /**
     * When true and the other conditions in triggerRefresh hold, the next refresh is handed to the
     * parent tab instead of reloading directly; triggerRefresh clears it there.
     */
    boolean needRefreshOnShow;
    /**
     * Prevents handing the refresh to the parent tab twice; reset in onResumeFragment.
     */
    boolean refreshingFromMainTab;
    /**
     * First-page response kept from its success callback until updateOpusList has used its counts
     * and tips; the recommendation callbacks also merge from its event list.
     */
    private EventDynamicInfo pendingDynamicInfo;
    /**
     * Set when a login intent arrives while paused and the page is selected, so onFragmentResume
     * can rerun the login handling.
     */
    private boolean loginSuccessPending;
    /**
     * When set, onPageChanged runs onUserLoginSuccess; the resume and destroy paths clear it.
     */
    private boolean pendingUserLogin = false;

    /**
     * Owns the no-update, friend and login hints attached to the list.
     */
    private LoginFollowDelegate tipsHelper;

    /**
     * Reacts to a login result delivered by intent, but only when swipeEnabled or paused3 is set.
     * If the page is paused while swipeEnabled is false, it also records loginSuccessPending so
     * that onFragmentResume scrolls up and repeats the login handling once resumed.
     * handleLoginLogoutLogic runs immediately in both cases.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.logDebugPair("DynamicFriendsFragment", "kugouLoginSuccess 1");
        if (swipeEnabled || paused3) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "kugouLoginSuccess 2");
            if (paused3 && !swipeEnabled) {
                loginSuccessPending = true;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "kugouLoginSuccess isMyLoginSuccess:" + loginSuccessPending);
                }
            }
            handleLoginLogoutLogic();
        }
    }

    public void onEventMainThread(DynamicOpenEvent event) {
    }

    public void onEventMainThread(DynamicFollowEvent event) {
    }

    /**
     * After an item event, drops the end marker's appended recommended items and the placeholder,
     * but only if every recommended item is still in the adapter. It then requests the next page
     * from the current adapter count, and contentUpdated ensures that a failure of that request
     * still redraws the removed items.
     */
    public void onEventMainThread(DynamicItemEvent event) {
        if (!isAlive() || event == null) {
            return;
        }
        if (hasEndMarker && !CollectionUtil.isEmpty(adapter.getItems()) && !CollectionUtil.isEmpty(extraEventList) && adapter.getItems().containsAll(extraEventList)) {
            //移除已追加的额外项
            adapter.getItems().removeAll(extraEventList);
            adapter.getItems().remove(placeholderEvent);
            hasEndMarker = false;
        }
        contentUpdated = true;
        // The index and the page type are both the item count, so a nonzero count makes
        // updateOpusList append; with 0 items it behaves as a first-page load.
        int count = DynamicListUtil.getAdapterCount(adapter);
        reloadOpusDynamic(count, count, false);
    }

    /**
     * True only when the parent is a tab container currently on tab 0.
     */
    private boolean isTopOfMainTab() {
        return getParentFragment() instanceof IKtvMainTabRefresh && ((IKtvMainTabRefresh) getParentFragment()).getTabIndex() == 0;
    }

    /**
     * Saved state takes precedence over the arguments when it carries the friend flag. Missing
     * opus keys default to 0.
     */
    private void parseArguments(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (savedInstanceState != null && savedInstanceState.containsKey(KtvIntent.FLAG_DYNAMIC_ONLY_FRIEND)) {
            arguments = savedInstanceState;
        }

        String tag = getTag();

        if (arguments != null && arguments.containsKey(KtvIntent.FLAG_DYNAMIC_ONLY_FRIEND)
                && !StringUtils2.isBlankOrNull(tag) && tag.contains("_1")) {
            onlyFriend = arguments.getBoolean(KtvIntent.FLAG_DYNAMIC_ONLY_FRIEND);
        }
        if (arguments != null) {
            opusType = arguments.getInt("KEY_OPUS_TYPE", 0);
            enterKCircleType = arguments.getInt("KEY_ENTER_K_CIRCLE_TYPE");
        }

        // Analytics only; the extra follow event is reported when the parent tab is not at index
        // 0.
        if (onlyFriend) {
            EventReporter.onEvent(activity, "ktv_click_dynamic_friends");
        } else {
            EventReporter.onEvent(activity, "ktv_click_dynamic_follow");
            if (getParentFragment() instanceof IKtvMainTabRefresh && ((IKtvMainTabRefresh) getParentFragment()).getTabIndex() != 0) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_follow_new");
            }
        }
        DebugLog.logDebugPair("DynamicFriendsFragment", "isOnlyFriend:" + onlyFriend);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the first load and subscribed after it, so loadOnShowPublic's results
        // emitted in between are replayed to updateOpusList on subscription.
        eventSubject = ReplaySubject.createWithSize(2);
        // The placeholder's type is fixed once here; every merge reuses this instance.
        placeholderEvent.setEventType(-4);
        initViews(view);
        loadOnShowPublic();
        subscribeEvents();
    }

    /**
     * Builds the list, empty view and delegates in an order where later steps read earlier ones:
     * the adapter needs the list, the delegates need the adapter, and setupListListeners needs the
     * login views from initLoginGuide and the statistics delegate created just before it.
     */
    private void initViews(View view) {
        updateCountView = view.findViewById(R.id.ktv_dynamic_focus_update_count_tv);

        pullToRefreshList = view.findViewById(R.id.ktv_dynamic_opus_list);
        pullToRefreshList.setLoadMoreEnable(true);
        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        initUpdateHelper();

        initLoginGuide(view);

        // Adapter mode 1 is used for the follow feed and mode 7 for the friend feed.
        adapter = new EventListAdapter(this, !onlyFriend ? 1 : 7, pullToRefreshList);
        pullToRefreshList.setAdapter(adapter);
        // The playing-bar footer is added when the page is hosted in the main fragment, or for
        // opusType 1 entered with type 0.
        if (getParentFragment() instanceof KtvMainFragment || (opusType == 1 && enterKCircleType == 0)) {
            DynamicListUtil.addPlayingBarFooter(activity, pullToRefreshList.getRefreshableView());
        }

        ListViewUtils.setup(pullToRefreshList.getRefreshableView());

        emptyView = view.findViewById(R.id.ktv_dynamic_empty);
        // For opusType 1, and only when the empty view sits in a RelativeLayout, the empty view is
        // centred and the header's loading indicator gets a different type and size.
        if (opusType == 1) {
            ViewGroup.LayoutParams emptyViewLayoutParam = emptyView.getLayoutParams();
            if (emptyViewLayoutParam instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) emptyView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                emptyView.setLayoutParams(emptyView.getLayoutParams());
                XCommonLoadingLayout headerRotateImg = null;
                if (pullToRefreshList.getHeaderLayout() != null && pullToRefreshList.getHeaderLayout().getContentView() != null) {
                    headerRotateImg = pullToRefreshList.getHeaderLayout().getContentView().findViewById(R.id.x_comm_loading_bg);
                }
                if (headerRotateImg != null) {
                    headerRotateImg.setViewType(2);
                    headerRotateImg.setViewSize(1);
                }
            }
        }
        emptyView.setEmptyMessage("这里空空哒，先去关注几个歌友再来吧");

        // A retry tap does nothing when checkNetworkState reports no network; otherwise it shows
        // loading and reloads only if the list is still empty.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.checkNetworkState(activity)) {
                    return;
                }
                emptyView.showLoading();
                reloadIfEmpty();
            }
        });
        // Loading stays visible until a result replaces it.
        showLoadingView();

        scrollPlayDelegate = new ShowStatisticsDelegate(this, opusType);
        addDelegate(scrollPlayDelegate);
        setupListListeners();

        DynamicListUtil.adjustEmptyViewTop(getParentFragment(), activity, emptyView);

        userStatusDelegate = new ObleRexUserStatusDelegate(activity, adapter);
        adapter.setUserStatusDelegate(userStatusDelegate);
        // The status delegate is attached to the adapter in every case but initialised against
        // this fragment only for an opusType other than 1.
        if (opusType != 1) {
            userStatusDelegate.init(this);
            userStatusDelegate.setRoomType(1);
        }

        songRestrictionsDelegate = new SongRestrictionsDelegate(activity);
        adapter.setRestrictionsDelegate(songRestrictionsDelegate);
        initEmptyHook();

        // 加载错误时共用的loading、toast
        loadStateHelper = new ShareDialogController(emptyView, this);

        this.exposureHelper = new OpusAutoPlayHelper(activity, pullToRefreshList);

        RelativeLayout mRoot = view.findViewById(R.id.ktv_gift_container);
        sendGiftDelegate = new KtvSendGiftDelegate(this, mRoot);
        addDelegate(sendGiftDelegate);

        sendGiftDelegate.setCheckListener(new KtvSendGiftDelegate.OnCheckListener() {
            @Override
            public boolean canShowGift() {
                return true;
            }
        });

    }

    /**
     * The hint helper uses its alternate source for the friend feed and starts with the no-update
     * tip hidden.
     */
    private void initUpdateHelper() {
        tipsHelper = new LoginFollowDelegate(this);
        tipsHelper.setAlternateSource(onlyFriend);
        tipsHelper.attachView(pullToRefreshList);
        tipsHelper.hideNoUpdateTips();
    }

    private void setupListListeners() {
        // Pull-down reloads page 0 and resets the cursor; pull-up requests the next page at the
        // current adapter count, keeping lastEventTime as the cursor.
        pullToRefreshList.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<ListView> refreshView) {
                int count = DynamicListUtil.getAdapterCount(adapter);
                reloadOpusDynamic(count, count, false);
                return true;
            }

            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<ListView> refreshView) {
                reloadFirstPage();
                return true;
            }
        });

        if (scrollPlayDelegate != null) {
            scrollPlayDelegate.attachScrollListener(pullToRefreshList, adapter);
        }
        pullToRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else {
                    if (!scrolling) {
                        CommonUtil.onEventOnce(activity, "ktv_dynamic_slide", "1");
                        scrolling = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Both the whole guide area and its button start a login through onClick.
        loginGuideLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * Subscribes only when no live subscription exists, so repeated calls do not deliver results
     * twice. Errors reaching the error action show a failure toast.
     */
    private void subscribeEvents() {
        if (eventSubject != null && (eventSubscription == null || eventSubscription.isUnsubscribed())) {
            eventSubscription = eventSubject.subscribe(new Action1<DynamicListResult>() {
                @Override
                public void call(DynamicListResult eventListResult) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "mSubject接受事件");
                    updateOpusList(eventListResult);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ToastUtil.showToast(activity, "获取动态数据失败!");
                }
            });
        }
    }

    /**
     * Restores the idle label after a failed login or a view reset.
     */
    private void setLoginButtonIdle() {
        loginButton.setText("登录");
    }

    private void setLoginButtonLoggingIn() {
        loginButton.setText("登录中...");
    }

    /**
     * Walks the page from its end and takes the first positive event time, falling back to the
     * opus create time. Example: for the items [time 500, time 0 with create time 300, null], the
     * null is skipped and the middle item gives a cursor of 300. A page with no usable time leaves
     * the cursor unchanged.
     */
    private void updateLastEventTime(List<EventInfo> eventInfoList) {
        for (int i = eventInfoList.size() - 1; i >= 0; i--) {
            EventInfo eventInfo = eventInfoList.get(i);
            if (eventInfo != null) {
                if (eventInfo.getEventTime() > 0) {
                    lastEventTime = eventInfo.getEventTime();
                    return;
                } else if (eventInfo.getOpusBaseInfo() != null && eventInfo.getOpusBaseInfo().getCreateTime() > 0) {
                    lastEventTime = eventInfo.getOpusBaseInfo().getCreateTime();
                    return;
                }
            }
        }
    }

    /**
     * Does nothing offline or when logged out; when logged in it hides the login guide, scrolls to
     * the top and refreshes.
     */
    private void handleLoginLogoutLogic() {
        if (!NetworkUtils.isNetworkAvailable(activity))
            return;
        if (CommonEnvManager.isLoggedIn()) {//属于登录状态
            loginGuideLayout.setVisibility(View.GONE);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("DynamicFriendsFragment", "handleLoginLogoutLogic 2");
            }
            pullToRefreshList.setSelection(0);
            triggerRefresh();
        }
    }

    /**
     * The guide's visibility follows the login state at the time the view is built.
     */
    private void initLoginGuide(View view) {
        loginGuideLayout = (LinearLayout) view.findViewById(R.id.ktv_login_guide_layout);
        loginButton = (Button) view.findViewById(R.id.ktv_btn_login);
        if (GlobalUser.isLogin()) {
            loginGuideLayout.setVisibility(View.GONE);
        } else {
            loginGuideLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A missing adapter counts as empty, so calls made before initViews see an empty list.
     */
    private boolean isListEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Full refresh: it re-enables load-more, clears the recommended-friend statistics flag and
     * requests page 0 with timestamp 0, which resets lastEventTime, unlike reloadOpusDynamic.
     */
    void reloadFirstPage() {
        if (pullToRefreshList != null) {
            pullToRefreshList.loadFinish(false);
            pullToRefreshList.setLoadMoreEnable(true);
            pullToRefreshList.hiddenFootLoading();
        }
        DynamicRecFriendItemDelegate.statReported = false;
        requestOpusDynamic(0, 0, false, 0L);
    }

    /**
     * Only under the system variant and once the list exists, scrolls to the top and refreshes.
     */
    @Override
    public void onTabHidden() {
        if (!KtvConfigVariants.isSystemVariant()) {
            return;
        }
        if (pullToRefreshList == null) {
            return;
        }
        pullToRefreshList.setSelection(0);
        triggerRefresh();
    }

    /**
     * Completes a login that was deferred until the page changed.
     */
    @Override
    public void onPageChanged(int newPosition) {
        if (pendingUserLogin) {
            onUserLoginSuccess();
        }
    }

    /**
     * With items shown, it requests a tab-driven refresh from the top; with none, it loads from
     * the cache first.
     */
    private void onUserLoginSuccess() {
        pendingUserLogin = false;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "userLoginSuccess 3 readyLoadOpusDynamic");
        }
        if (!isListEmpty() && pullToRefreshList != null) {
            pullToRefreshList.setSelection(0);
            needRefreshOnShow = true;
            triggerRefresh();
        } else {
            loadOpusDynamic(true);
        }
    }

    /**
     * resetView clears the list and hints and shows the login guide; the pending-login and
     * tab-refresh flags are reset so they do not carry over.
     */
    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "isPause:" + paused3 + " isHidden:" + swipeEnabled + " isOnlyFriend:" + onlyFriend);
        }
        pendingUserLogin = false;
        refreshingFromMainTab = false;
        resetView();
    }


    @Override
    public boolean isChildTabActive() {
        return swipeEnabled;
    }

    /**
     * swipeEnabled is stored as the inverse of selected, so the checks on it in isChildTabActive,
     * onNewIntent, onResume and onFragmentResume mean the page is not selected. Everything after
     * the early return runs only on selection.
     */
    @Override
    public void onPageSelected(boolean selected) {
        swipeEnabled = !selected;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "onPageSelected isSelected:" + selected);
        }

        if (swipeEnabled) {
            return;
        }

        if (onlyFriend) {
            EventReporter.onEvent(activity, "ktv_click_dynamic_friends");
        } else {
            EventReporter.onEvent(activity, "ktv_click_dynamic_follow");
            EventReporter.onEvent(activity, "ktv_click_dynamic_follow_new");
        }

        // An empty list goes through the full initial load; otherwise only the login refresh path
        // runs.
        if (isListEmpty()) {
            loadOnShowPublic();
        } else {
            handleLoginLogoutLogic();
        }

        // When logged in and the main fragment's tab 0 is selected, it also refreshes from the top
        // without forcing a reload.
        if (GlobalUser.isLogin() && getParentFragment() instanceof KtvMainFragment && ((KtvMainFragment) getParentFragment()).getSelectedTab(0) == 0) {
            scrollToTopAndRefresh(false);
        }
    }


    /**
     * Entry point for the initial load. A logged-in user gets a cache-first load; the
     * offline-and-empty branch makes the same call and returns early. A user who holds an id but
     * is not logged in starts a login instead, whose success triggers the load.
     */
    public void loadOnShowPublic() {
        if (!NetworkUtils.isNetworkAvailable(activity) && GlobalUser.isLogin() && isListEmpty()) {
            loadOpusDynamic(true);
            return;
        }

        if (GlobalUser.isLogin()) {
            loadOpusDynamic(true);
        } else {
            if (GlobalUser.hasValidUserId() && !GlobalUser.isLogin()) {
                startLogin();
            }
        }
    }

    /**
     * Only stops auto-play, and only while the main fragment has a refresh pending.
     */
    @Override
    public void autoPlay() {
        if (exposureHelper == null) {
            return;
        }
        if (KtvMainFragment.matchRefreshPending) {
            exposureHelper.stopAutoPlay();
        }
    }

    /**
     * Each bind request reloads the first page; the argument is ignored.
     */
    @Override
    public void bindPullToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> pullToRefresh) {
        reloadFirstPage();
    }

    /**
     * Reapplies the skin to the adapter and the hint views.
     */
    @Override
    public void resetState() {
        super.resetState();
        if (adapter != null) {
            adapter.updateSkin();
        }
        if (tipsHelper != null) {
            tipsHelper.updateSkin();
        }
    }

    @Override
    public View getScrollableView() {
        return pullToRefreshList == null ? null : pullToRefreshList.getRefreshableView();
    }

    @Override
    public void scrollToTop() {
        if (!isListEmpty()) {
            if (pullToRefreshList != null) {
                pullToRefreshList.setSelection(0);
            }
        }
    }

    /**
     * Picks one of two refresh routes. Under the system variant with an opusType other than 1: if
     * a refresh-on-show is pending, this is the parent's tab 0, no tab refresh is running and the
     * page is not paused, it clears the flag, disables swiping and stops the parent's tab refresh
     * 200 ms later; otherwise it reloads the first page directly. In all other cases it starts the
     * list's refreshing state from the list's message queue.
     */
    void triggerRefresh() {
        if (KtvConfigVariants.isSystemVariant() && opusType != 1) {
            if (needRefreshOnShow && isTopOfMainTab() && !refreshingFromMainTab && !paused3) {
                needRefreshOnShow = false;
                final IKtvMainTabRefresh tabRefresh = (IKtvMainTabRefresh) getParentFragment();
                refreshingFromMainTab = true;
                setSwipeEnabled(false);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task checks isAlive, because the fragment can be gone
                            // 200 ms later.
                            if (isAlive() && tabRefresh != null) {
                                tabRefresh.stopTabRefresh();
                            }
                        }
                    }, 200L);
                }
            } else {
                bindPullToRefresh(null);
            }
        } else {
            DebugLog.logDebugPair("DynamicFriendsFragment", "onRefreshing " + pullToRefreshList.getMode());
            pullToRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshList.onRefreshing();
                }
            });
        }
    }

    /**
     * Only the follow feed, with items and no refresh running, scrolls up and refreshes; otherwise
     * a call with forceReload posts IntEvent(0) on the event bus.
     */
    public void scrollToTopAndRefresh(boolean forceReload) {
        if (!onlyFriend && pullToRefreshList != null && !isListEmpty() && !isPullRefreshing()) {
            pullToRefreshList.setSelection(0);
            triggerRefresh();
        } else if (forceReload) {
            EventBus.getDefault().post(new IntEvent(0));
        }
    }

    /**
     * Counts both this fragment's own request and the list's pull refresh.
     */
    public boolean isPullRefreshing() {
        return requesting || (pullToRefreshList != null && pullToRefreshList.isRefreshing());
    }

    /**
     * Does nothing offline. The button shows the in-progress label until a failure resets it.
     * Success clears showErrorOnEmpty and loads with the cache first; failure sets it so that an
     * empty result shows an error.
     */
    public void startLogin() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }

        setLoginButtonLoggingIn();
        loginInProgress = true;
        GlobalUser.login(activity, "DynamicFriendsFragment:doLoginAction", new GlobalUser.LoginCallback() {
            @Override
            public void onSuccess() {
                showErrorOnEmpty = false;

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "doLoginAction");
                }

                loginInProgress = false;
                loadOpusDynamic(true);
            }

            @Override
            public void onFailure(String errorMsg) {
                showErrorOnEmpty = true;
                loginInProgress = false;
                setLoginButtonIdle();
            }
        });
    }

    /**
     * Guards run in order: a login already in flight, no network (toast), then a disallowed
     * network mode (dialog). A user with an id then takes the normal load path, and one without
     * goes through LoginGuard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_login_guide_layout || id == R.id.ktv_btn_login) {
            if (loginInProgress) {
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtil.showToastById(activity, R.string.comm_no_network);
                return;
            }

            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.showDefaultDialog(getActivity());
                return;
            }

            if (GlobalUser.hasValidUserId()) {
                loadOnShowPublic();
            } else {
                LoginGuard.checkAndRun(activity, "DynamicFriendsFragment", null);
            }
        }
    }


    /**
     * Shows the footer and redraws now, then redraws once more from the list's message queue after
     * the configuration change has been handled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null && pullToRefreshList != null) {
            adapter.setShowFooter(true);
            adapter.notifyDataSetChanged();
            pullToRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "onCreate");
        }
        parseArguments(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_dynamic_friends_layout, container, false);
    }

    /**
     * Before the superclass tears the view down, stops result delivery, clears and releases the
     * adapter views, detaches the scroll listener, and releases the auto-play and status
     * delegates.
     */
    @Override
    public void onDestroyView() {
        pendingUserLogin = false;

        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        if (adapter != null) {
            adapter.clearItems();
            adapter.releaseViews();
        }
        if (pullToRefreshList != null) {
            pullToRefreshList.setOnScrollListener(null);
        }
        if (this.exposureHelper != null) {
            this.exposureHelper.release();
        }
        if (userStatusDelegate != null) {
            userStatusDelegate.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();

    }

    /**
     * Live content is paused on both the fragment pause and the platform onPause.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (adapter != null) {
            adapter.pauseLive();
        }
    }

    /**
     * While the page is selected, adapter media is paused. A login deferred by onNewIntent is
     * finished here by scrolling to the top and rerunning handleLoginLogoutLogic.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (!swipeEnabled && adapter != null) {
            adapter.pauseMedia();
        }

        if (loginSuccessPending) {
            loginSuccessPending = false;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("DynamicFriendsFragment", "onFragmentResume handleLoginLogoutLogic");
            }
            scrollToTop();
            handleLoginLogoutLogic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseLive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Java precedence makes this (selected and not paused) or a deferred login waiting; in
        // either case the shared static flag is cleared and adapter media is paused.
        if (!swipeEnabled && !paused3 || shouldRefreshOnResume()) {
            if (pendingRefresh) {
                pendingRefresh = false;
            }
            if (adapter != null) {
                adapter.pauseMedia();
            }
        }
    }

    /**
     * Mirrors the split in triggerRefresh: under the system variant with an opusType other than 1,
     * the parent tab shows its tip, keyed by this class name; otherwise the list's pull refresh
     * ends.
     */
    private void finishRefreshing() {
        if (KtvConfigVariants.isSystemVariant() && opusType != 1) {
            if (getParentFragment() instanceof IKtvMainTabRefresh) {
                ((IKtvMainTabRefresh) getParentFragment()).showTabTip(getClass().getSimpleName());
            }
        } else {
            pullToRefreshList.onRefreshComplete();
        }
    }

    /**
     * Returns the view to its logged-out look: no items, load-more on, idle login button with the
     * guide visible, and hints and the empty view hidden.
     */
    private void resetView() {
        if (this.adapter != null) {
            this.adapter.replaceItems(null);
        }

        finishRefreshing();

        if (this.pullToRefreshList != null) {
            this.pullToRefreshList.setLoadMoreEnable(true);
            pullToRefreshList.hiddenFootLoading();
        }

        if (this.loginGuideLayout != null) {
            setLoginButtonIdle();
            this.loginGuideLayout.setVisibility(View.VISIBLE);
        }
        if (this.tipsHelper != null) {
            this.tipsHelper.hideNoUpdateTips();
            this.tipsHelper.hideFriendHint();
            this.tipsHelper.hideLoginHint();
        }
        if (this.emptyView != null) {
            emptyView.hideAllView();
        }
    }

    /**
     * True only when a login arrived while paused and the page is selected.
     */
    private boolean shouldRefreshOnResume() {
        return (loginSuccessPending && paused3 && !swipeEnabled);
    }

    /**
     * Only a true friend flag is saved; when it is absent, parseArguments falls back to the
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (onlyFriend) {
            outState.putBoolean(KtvIntent.FLAG_DYNAMIC_ONLY_FRIEND, onlyFriend);
        }
    }

    /**
     * Passes -1 as the timestamp so requestOpusDynamic keeps lastEventTime as the paging cursor.
     */
    private void reloadOpusDynamic(int currIndex, int originPageType, boolean isFetchCache) {
        requestOpusDynamic(currIndex, originPageType, isFetchCache, -1L);
    }

    /**
     * Initial load: sets the pull mode (disabled under the system variant, pull-from-start for
     * opusType 1, unchanged otherwise), resets the cursor to 0, shows loading only if no request
     * is running, and requests page 0.
     */
    private void loadOpusDynamic(boolean isFetchCache) {
        DebugLog.logDebugPair("DynamicFriendsFragment", "readyLoadOpusDynamic  start");

        if (KtvConfigVariants.isSystemVariant() && pullToRefreshList != null && opusType != 1) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "readyLoadOpusDynamic  DISABLED");
            pullToRefreshList.setMode(PullMode.DISABLED);
        } else if (pullToRefreshList != null && opusType == 1) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "readyLoadOpusDynamic  PULL_FROM_START");
            pullToRefreshList.setMode(PullMode.PULL_FROM_START);
        }
        lastEventTime = 0;
        if (!requesting) {
            showLoadingView();
        }
        reloadOpusDynamic(0, 0, isFetchCache);
    }

    private void showLoadingView() {
        if (emptyView == null) {
            return;
        }
        emptyView.showLoading();
    }

    /**
     * Retries only when nothing is shown; it resets the cursor and goes straight to the network.
     */
    private void reloadIfEmpty() {
        if (adapter != null && adapter.isEmpty()) {
            lastEventTime = 0;
            reloadOpusDynamic(0, 0, false);
        }
    }

    /**
     * Collects ids for the follow-up requests. A type-108 event contributes its video id when its
     * video has comments and is never considered for gifts. Other events need opus info: type 0
     * with comments adds its opus id for comments, and type 0 or 107 with gifts adds its opus and
     * feed ids for gifts. Events with contact source 6 also get a contact nickname.
     */
    private void loadCommentAndGift(final List<EventInfo> eventInfoList, final boolean isFetchCache, final int originPageType, final boolean isEnd, final int newEventNum) {
        DebugLog.logDebugPair("DynamicFriendsFragment", "getCommentAndGift 开始获取礼物和评论");

        List<Long> videoFeedIds = new ArrayList<Long>();
        List<Long> opusIds = new ArrayList<Long>();
        List<Long> sendGiftFeedIds = new ArrayList<Long>();
        List<Long> sendGiftOpusIds = new ArrayList<Long>();
        opusIds.clear();
        videoFeedIds.clear();
        sendGiftOpusIds.clear();
        sendGiftFeedIds.clear();
        for (int i = 0; eventInfoList != null && i < eventInfoList.size(); i++) {
            final EventInfo eventModel = eventInfoList.get(i);
            if (eventModel == null) {
                continue;
            }
            if (eventModel.getEventType() == 108) {
                if (eventModel.getExtra() != null && eventModel.getExtra().getPbVideoInfo() != null) {
                    VideoInfo videoInfo = eventModel.getExtra().getPbVideoInfo();
                    if (videoInfo.getCommentNum() > 0) {
                        opusIds.add((long) videoInfo.getVideoId());
                        videoFeedIds.add(eventModel.getFeedId());
                    }
                }
                continue;
            }

            if (eventModel.getPhoneContactSource() == 6) {
                fillPhoneContactName(eventModel);
            }

            if (eventModel.getOpusBaseInfo() == null) {
                continue;
            }

            if (eventModel.getCommentNum() > 0 && eventModel.getEventType() == 0) {
                opusIds.add(eventModel.getOpusBaseInfo().getOpusId());
            }

            if (eventModel.getSendGiftNum() > 0 && (eventModel.getEventType() == 0 || eventModel.getEventType() == 107)) {
                sendGiftOpusIds.add(eventModel.getOpusBaseInfo().getOpusId());
                sendGiftFeedIds.add(eventModel.getFeedId());
            }
        }

        // A kind with no ids is marked ready at once, so it does not block the merge.
        if (sendGiftOpusIds.size() > 0) {
            loadSendGiftInfo(originPageType, sendGiftFeedIds, sendGiftOpusIds, eventInfoList, isFetchCache, isEnd, newEventNum);
        } else {
            giftLoaded = true;
        }

        if (opusIds.size() > 0) {
            loadCommentInfo(originPageType, opusIds, eventInfoList, isFetchCache, isEnd, newEventNum);
        } else {
            commentLoaded = true;
        }
        // Only when nothing is outstanding does this call merge and emit, with no comment or gift
        // data attached. If any request was started, its callback emits instead, because that
        // request's flag is still false here.
        if (giftLoaded && commentLoaded && recommendAllowed && recommendLoaded) {
            List<EventInfo> mergedList = mergeEventList(eventInfoList, null, null, obleRexFocusList, extraEventList, originPageType);
            DebugLog.logDebugPair("DynamicFriendsFragment", "getCommentAndGift  mSubject.onNext(");
            eventSubject.onNext(new DynamicListResult(mergedList, isFetchCache, originPageType, isEnd, "", newEventNum));

            // The follow feed's first network page also posts IntEvent(0) here, in addition to the
            // post made when the request started.
            if (!onlyFriend && !isFetchCache && originPageType == 0) {
                EventBus.getDefault().post(new IntEvent(0));
            }
        }
    }

    /**
     * Marks comments outstanding and requests them, using the cache variant when isFetchCache is
     * set. Both callbacks ignore a dead fragment, mark comments ready and emit a merged page if
     * gifts and recommendations are ready too. A failure keeps the previous commentList, so the
     * merge uses whatever arrived last.
     */
    private void loadCommentInfo(final int originPageType, List<Long> opusIds, final List<EventInfo> eventInfoList, final boolean isFetchCache, final boolean isEnd, final int newEventNum) {
        DebugLog.logDebugPair("DynamicFriendsFragment", "getCommentInfo 开始获取获取评论列表");
        commentLoaded = false;
        FriendDynamicCommentEventProtocol mCommentEventProtocol = new FriendDynamicCommentEventProtocol(activity);
        FriendDynamicCommentEventProtocol.Callback callback = new FriendDynamicCommentEventProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getCommentInfo fail");
                }

                if (!isAlive()) {
                    return;
                }
                commentLoaded = true;

                if (giftLoaded && recommendAllowed && recommendLoaded) {
                    List<EventInfo> mergedList = mergeEventList(eventInfoList, commentList, sendGiftList, obleRexFocusList, extraEventList, originPageType);
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getCommentInfo suc mSubject.onNext");
                    eventSubject.onNext(new DynamicListResult(mergedList, isFetchCache, originPageType, isEnd, "", newEventNum));
                }
            }

            @Override
            public void onSuccess(List<EventCommentInfo> commentInfoList) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getCommentInfo suc");
                }
                if (!isAlive()) {
                    return;
                }
                commentLoaded = true;

                // Replaces the stored comments before merging; mergeEventList treats a null or
                // empty list as no comments.
                commentList = commentInfoList;
                if (giftLoaded && recommendAllowed && recommendLoaded) {
                    List<EventInfo> eventInfoListNew = mergeEventList(eventInfoList, commentList, sendGiftList, obleRexFocusList, extraEventList, originPageType);
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getCommentInfo suc mSubject.onNext");
                    eventSubject.onNext(new DynamicListResult(eventInfoListNew, isFetchCache, originPageType, isEnd, "", newEventNum));
                }
            }
        };
        if (isFetchCache) {
            mCommentEventProtocol.requestCommentList(GlobalUser.getUserId(), opusIds, 1, callback);
        } else {
            mCommentEventProtocol.requestCommentListWithCallback(GlobalUser.getUserId(), opusIds, 1, callback);
        }
    }

    /**
     * Works like loadCommentInfo but for gifts: opus and feed ids are sent together, and the
     * stored sendGiftList is replaced only on success.
     */
    private void loadSendGiftInfo(final int originPageType, List<Long> sendGiftFeedId, List<Long> opusIds, final List<EventInfo> eventInfoList, final boolean isFetchCache, final boolean isEnd, final int newEventNum) {
        DebugLog.logDebugPair("DynamicFriendsFragment", "getSendGiftInfo 开始获取取送礼列表");
        giftLoaded = false;
        DynamicSendGiftEventProtocol mSendGiftEventProtocol = new DynamicSendGiftEventProtocol(activity);
        DynamicSendGiftEventProtocol.Callback callback1 = new DynamicSendGiftEventProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getSendGiftInfo fail");
                }

                if (!isAlive()) {
                    return;
                }
                giftLoaded = true;

                if (commentLoaded && recommendAllowed && recommendLoaded) {
                    List<EventInfo> eventInfoListNew = mergeEventList(eventInfoList, commentList, sendGiftList, obleRexFocusList, extraEventList, originPageType);
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getSendGiftInfo fail mSubject.onNext");
                    eventSubject.onNext(new DynamicListResult(eventInfoListNew, isFetchCache, originPageType, isEnd, "", newEventNum));
                }
            }

            @Override
            public void onSuccess(List<EventSendGiftInfo> eventSendGiftInfoList) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getSendGiftInfo suc");
                }
                if (!isAlive()) {
                    return;
                }
                giftLoaded = true;

                sendGiftList = eventSendGiftInfoList;
                if (commentLoaded && recommendAllowed && recommendLoaded) {
                    List<EventInfo> eventInfoListNew = mergeEventList(eventInfoList, commentList, sendGiftList, obleRexFocusList, extraEventList, originPageType);
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getSendGiftInfo suc mSubject.onNext");
                    eventSubject.onNext(new DynamicListResult(eventInfoListNew, isFetchCache, originPageType, isEnd, "", newEventNum));
                }
            }
        };
        if (isFetchCache) {
            mSendGiftEventProtocol.requestSendGiftEvent(GlobalUser.getUserId(), sendGiftFeedId, opusIds, 5, callback1);
        } else {
            mSendGiftEventProtocol.requestSendGiftEventWithCallback(GlobalUser.getUserId(), sendGiftFeedId, opusIds, 5, callback1);
        }
    }

    /**
     * Fetches recommended items for the first page. Its callbacks merge from pendingDynamicInfo
     * rather than from a list passed in, always as a page-0 network result with the current
     * endReached, and only once a first-page response is held there. On failure, extraEventList
     * keeps its previous contents.
     */
    private void requestRecommendOpus() {
        DebugLog.logDebugPair("DynamicFriendsFragment", "requestRecOpusDynamic 开始获取推荐的作品动态列表");
        recommendLoaded = false;
        new DynamicRecFriendOpusProtocol(AppState.getContext()).fetchRecFriendOpus(0L, new DynamicRecFriendOpusProtocol.Callback() {
            @Override
            public void onSuccess(EventDynamicInfo eventInfo) {
                if (!isAlive()) {
                    return;
                }
                recommendLoaded = true;

                extraEventList = eventInfo.getEventOpusInfo();

                if (giftLoaded && commentLoaded && recommendAllowed && pendingDynamicInfo != null) {
                    List<EventInfo> eventInfoListNew = mergeEventList(pendingDynamicInfo.getEventOpusInfo(), commentList, sendGiftList, obleRexFocusList, extraEventList, 0);
                    DebugLog.logDebugPair("DynamicFriendsFragment", "requestRecOpusDynamic suc mSubject.onNext(");
                    eventSubject.onNext(new DynamicListResult(eventInfoListNew, false, 0, endReached, "", pendingDynamicInfo.getNewEventNum()));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                if (!isAlive()) {
                    return;
                }
                recommendLoaded = true;

                if (giftLoaded && commentLoaded && recommendAllowed && pendingDynamicInfo != null) {
                    List<EventInfo> eventInfoListNew = mergeEventList(pendingDynamicInfo.getEventOpusInfo(), commentList, sendGiftList, obleRexFocusList, extraEventList, 0);
                    DebugLog.logDebugPair("DynamicFriendsFragment", "requestRecOpusDynamic fail mSubject.onNext(");
                    eventSubject.onNext(new DynamicListResult(eventInfoListNew, false, 0, endReached, "", pendingDynamicInfo.getNewEventNum()));
                }
            }
        });
    }

    /**
     * Sets the nickname from the first contact whose positive id equals the event player's id;
     * without a player or a match, the event is left as is.
     */
    private void fillPhoneContactName(EventInfo eventInfo) {
        if (phoneContacts == null) {
            phoneContacts = GuestListLoader.queryByUserId(GlobalUser.getUserId());
        }
        if (phoneContacts == null) {
            return;
        }
        for (GuestItem item : phoneContacts) {
            if (eventInfo.getEventPlayer() != null && item != null && item.getKgId() > 0 && item.getKgId() == eventInfo.getEventPlayer().getPlayerId()) {
                eventInfo.setPhoneContactNickname(item.getContactName());
                return;
            }
        }
    }

    /**
     * Adds contact nicknames to type-105 items of a network response before comments and gifts are
     * gathered.
     */
    private void transformRecommendInfo(EventDynamicInfo eventDynamicInfo) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "transformRecommendInfo info：" + eventDynamicInfo);
        }
        if (eventDynamicInfo == null) {
            return;
        }
        if (CollectionUtil.isNotEmpty(eventDynamicInfo.getEventOpusInfo())) {
            for (EventInfo eventInfo : eventDynamicInfo.getEventOpusInfo()) {
                if (eventInfo == null || eventInfo.getEventType() != 105) {
                    continue;
                }
                fillPhoneContactName(eventInfo);
            }
        }
    }


    /**
     * Starts one page request. While another request runs, the call is dropped, except that a
     * network request arriving during a cache load is saved for replay. Without a user id or an
     * account token, the refresh is ended and nothing is sent. Cache reads emit directly; network
     * reads continue through loadCommentAndGift.
     */
    private void requestOpusDynamic(int currIndex, int originPageType, boolean isFetchCache, long timestamp) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("DynamicFriendsFragment", "getOpusDynamic: currIndex " + currIndex + " originPageType:" + originPageType + " isFetchCache:" + isFetchCache);
        }

        if (requesting) {
            if (requestingFromCache && !isFetchCache) {
                DebugLog.logErrorPair("DynamicFriendsFragment", "getOpusDynamic 想请求网络数据，但是正在加载缓存，所以记录下，等加载完缓存后去请求网络");
                pendingCacheRequest = true;
                pendingRequest = new PendingRequest();
                pendingRequest.index = currIndex;
                pendingRequest.pageType = originPageType;
                pendingRequest.fetchCache = isFetchCache;
                pendingRequest.timestamp = timestamp;
            }
            DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 正在请求，取消操作");
            return;
        }
        // Example: reloadFirstPage passes 0, so lastEventTime becomes 0; reloadOpusDynamic passes
        // -1 and the cursor is kept.
        if (timestamp > -1) {
            lastEventTime = timestamp;
        }

        if (!onlyFriend && !isFetchCache && originPageType == 0) {
            EventBus.getDefault().post(new IntEvent(0));
        }

        if (opusProtocol == null) {
            opusProtocol = new DynamicOpusEventProtocol1(getActivity());
        }

        long kugouId = GlobalUser.getUserId();

        if (kugouId <= 0 || TextUtils.isEmpty(CommonEnvManager.getUnicomAccountTokenOrName())) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 2");
            finishRefreshing();
            return;
        }
        // requesting is set only after the guards, so a rejected call does not block later ones.
        requesting = true;
        requestingFromCache = isFetchCache;
        DynamicOpusEventProtocol1.Callback c = new DynamicOpusEventProtocol1.Callback() {

            @Override
            public void onSuccess(final EventDynamicInfo eventInfo) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic success");
                }
                // A dead fragment, a missing response or a logged-out user ends the request
                // without emitting anything.
                if (!isAlive() || eventInfo == null || GlobalUser.getUserId() <= 0) {
                    if (loadStateHelper != null) {
                        loadStateHelper.cancel();
                    }
                    requesting = false;
                    return;
                }
                // Only the first page's response is kept for counts, tips and the recommendation
                // merge.
                if (currIndex == 0) {
                    pendingDynamicInfo = eventInfo;
                }

                List<EventInfo> eventInfoList = eventInfo.getEventOpusInfo();
                // An empty page ends paging; loadCommentAndGift with a null list can still emit a
                // result holding only the focus header and the recommended tail.
                if (CollectionUtil.isEmpty(eventInfoList)) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 好友动态列表 数据为空");
                    requesting = false;
                    endReached = true;
                    loadCommentAndGift(null, isFetchCache, originPageType, true, eventInfo.getNewEventNum());
                    return;
                }

                // Only the first type-118 item is used: its extra supplies the friend config and
                // an auth info that is posted on the event bus.
                for (EventInfo info : eventInfoList) {
                    if (info.getEventType() == 118) {
                        DynamicExtra extra = info.getExtra();
                        if (extra != null) {
                            FriendConfigHolder.getInstance().setFriendConfig(extra.getClientConfig());
                            AuthInfo authInfo = extra.getQQAuthInfo();
                            EventBus.getDefault().post(new LaunchTracker(authInfo));
                        }
                        break;
                    }
                }
                opusEventList = eventInfoList;
                // Cached pages are emitted as ended with no new-event count; updateOpusList then
                // chains a network refresh.
                if (isFetchCache) {
                    if (opusEventList.size() == 0) {
                        requesting = false;
                        DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 从缓存获取 数据为空");
                        eventSubject.onNext(new DynamicListResult(opusEventList, isFetchCache, originPageType, true, ""));
                    } else {
                        DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 从缓存获取 数据不为空");
                        updateLastEventTime(opusEventList);
                        eventSubject.onNext(new DynamicListResult(opusEventList, isFetchCache, originPageType, true, "", 0));
                        requesting = false;
                        // The network request queued during this cache load is replayed here,
                        // after requesting has been cleared.
                        if (pendingCacheRequest && pendingRequest != null) {
                            requestOpusDynamic(pendingRequest.index, pendingRequest.pageType, pendingRequest.fetchCache, pendingRequest.timestamp);
                            requestingFromCache = false;
                            pendingCacheRequest = false;
                            pendingRequest = null;
                        }
                    }
                } else {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 5");
                    // isNoMoreData reads opusEventList, which has just been set to this page.
                    boolean isEndReached = isNoMoreData(eventInfo);
                    endReached = isEndReached;
                    updateLastEventTime(opusEventList);
                    DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 7");
                    transformRecommendInfo(eventInfo);
                    loadCommentAndGift(opusEventList, isFetchCache, originPageType, isEndReached, eventInfo.getNewEventNum());
                    // requesting is cleared once the follow-up requests have started, although the
                    // merged page arrives later through their callbacks.
                    requesting = false;
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                // Cleared first, so a later request can run even when the fragment is gone.
                requesting = false;
                if (!isAlive() || GlobalUser.getUserId() <= 0) {
                    return;
                }
                DebugLog.logDebugPair("DynamicFriendsFragment", "getOpusDynamic 8");
                // Items removed in place by onEventMainThread are redrawn when the next-page
                // request fails.
                if (originPageType != 0 && contentUpdated) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    contentUpdated = false;
                }
                // A cache failure is emitted as ended with no error text, which updateOpusList
                // handles like an empty cache; a network failure carries the error message.
                if (isFetchCache) {
                    DebugLog.logErrorPair("DynamicFriendsFragment", "getOpusDynamic 从缓存获取 失败");
                    eventSubject.onNext(new DynamicListResult(null, isFetchCache, originPageType, true, ""));
                } else {
                    DebugLog.logErrorPair("DynamicFriendsFragment", "getOpusDynamic 从网络获取 接口失败");
                    eventSubject.onNext(new DynamicListResult(null, isFetchCache, originPageType, false, errorMsg));
                }
            }
        };
        // A cache read records an APM start time for the feed kind; both routes ask for pages of
        // 5.
        if (isFetchCache) {
            if (onlyFriend) {
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.I6, -2L);
            } else {
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.H6, -2L);
            }
            opusProtocol.fetchOpusEvents(currIndex, 5, kugouId, lastEventTime, onlyFriend, opusType, c);
        } else {
            // A network request resets endReached and the focus list before the response arrives.
            // Only page 0 with a user id and an opusType other than 1 waits for recommendations;
            // other pages mark them ready at once.
            endReached = false;
            loadStateHelper.createTask(false, DynamicFriendsFragment.this);
            opusProtocol.fetchOpusEventsV2(currIndex, 5, kugouId, lastEventTime, onlyFriend, opusType, c);

            if (obleRexFocusList != null) {
                obleRexFocusList.clear();
            }

            if (originPageType == 0 && GlobalUser.hasValidUserId() && opusType != 1) {
                requestRecommendOpus();
            } else {
                recommendAllowed = true;
                recommendLoaded = true;
            }
        }
    }

    /**
     * End marker item with type -3, added as not hidden.
     */
    private void addEndEventItem(List<EventInfo> eventInfoList) {
        EventInfo endFriend = new EventInfo();
        endFriend.setEventType(-3);
        endFriend.setNeedHide(false);
        eventInfoList.add(endFriend);
    }

    /**
     * Appends the shared placeholder followed by every recommended item, or nothing when there are
     * none.
     */
    private void addPlaceholderEvent(List<EventInfo> eventInfoList) {
        if (!CollectionUtil.isEmpty(extraEventList) && placeholderEvent != null) {
            eventInfoList.add(placeholderEvent);
            eventInfoList.addAll(extraEventList);
        }
    }

    /**
     * Builds a new list from the page. Each non-null event gets the comment list and gift players
     * whose opus id matches its own (the last match wins), then the end-of-page tail and the focus
     * header are added. When a focus list exists, the first type-109 item is dropped. An empty
     * page yields only the header and the recommended tail. Events are changed in place, so the
     * same objects carry their comments into the adapter.
     */
    private List<EventInfo> mergeEventList(List<EventInfo> eventInfoList, List<EventCommentInfo> commentInfoList, List<EventSendGiftInfo> sendGiftInfoList
            , List<DynamicObleRexFocus> obleRexFocusList, List<EventInfo> recEventInfoList, int originPageType) {
        List<EventInfo> list = new ArrayList<>();
        if (eventInfoList == null || eventInfoList.isEmpty()) {
            addObleRexFocusItem(list, obleRexFocusList);
            addPlaceholderEvent(list);
            return list;
        }

        final boolean hasComment = commentInfoList != null && !commentInfoList.isEmpty();
        final boolean hasGift = sendGiftInfoList != null && !sendGiftInfoList.isEmpty();
        for (int index = 0; index < eventInfoList.size(); ++index) {
            EventInfo eventModel = eventInfoList.get(index);
            if (eventModel != null) {
                if (hasComment) {
                    for (EventCommentInfo commentInfo : commentInfoList) {
                        if (commentInfo != null && eventModel.getOpusBaseInfo() != null && commentInfo.getOpusId() == eventModel.getOpusBaseInfo().getOpusId()) {
                            eventModel.setCommentList(commentInfo.getCommentList());
                        }
                    }
                }
                if (hasGift) {
                    for (EventSendGiftInfo sendGiftModel : sendGiftInfoList) {
                        if (sendGiftModel != null && eventModel.getOpusBaseInfo() != null && sendGiftModel.getOpusId() == eventModel.getOpusBaseInfo().getOpusId()) {
                            eventModel.setSendGiftPlayer(sendGiftModel.getSendGiftPlayer());
                        }
                    }
                }

                list.add(eventModel);
            }
        }
        // handleEndOfPage reads the last item, which at this point is a page event, because the
        // header is inserted afterwards at the front.
        handleEndOfPage(originPageType, list, recEventInfoList);
        addObleRexFocusItem(list, obleRexFocusList);

        if (!CollectionUtil.isEmpty(list) && !CollectionUtil.isEmpty(obleRexFocusList)) {
            EventInfo focusItem = null;
            for (EventInfo info : list) {
                if (info != null && info.getEventType() == 109) {
                    focusItem = info;
                    break;
                }
            }
            if (focusItem != null) {
                list.remove(focusItem);
            }
        }
        return list;
    }

    /**
     * Handles the tail of the list. For the first page, the last event's time (or its opus create
     * time when that is not positive) is checked with DateUtils2.isWithinDays(15, ...). Example:
     * it returns false, three recommendations exist and more pages remain, so the end marker,
     * placeholder and three items are appended, hasEndMarker becomes true and load-more stops.
     * With a recent last event, the placeholder and recommendations are added only once paging has
     * ended. Relies on the list holding at least one item.
     */
    private void handleEndOfPage(int originPageType, List<EventInfo> list, List<EventInfo> recEventInfoList) {
        if (originPageType == 0) {
            EventInfo lastEventInfo = list.get(list.size() - 1);
            long eventTime = lastEventInfo.getEventTime();
            if (eventTime <= 0 && lastEventInfo.getOpusBaseInfo() != null) {
                eventTime = lastEventInfo.getOpusBaseInfo().getCreateTime();
            }
            if (!DateUtils2.isWithinDays(15, eventTime) && !CollectionUtil.isEmpty(recEventInfoList)) {
                if (!endReached) {
                    addEndEventItem(list);
                }
                addPlaceholderEvent(list);
                hasEndMarker = true;
                if (pullToRefreshList != null) {
                    pullToRefreshList.hiddenFootLoading();
                    pullToRefreshList.loadFinish(true);
                    pullToRefreshList.setLoadMoreEnable(false);
                }
            } else if (!CollectionUtil.isEmpty(recEventInfoList) && endReached) {
                addPlaceholderEvent(list);
                hasEndMarker = false;
            } else {
                hasEndMarker = false;
            }
        } else {
            // Later pages add the recommended tail only after the last page, and never set the end
            // marker.
            if (!CollectionUtil.isEmpty(recEventInfoList) && endReached) {
                addPlaceholderEvent(list);
            }
            hasEndMarker = false;
        }
    }

    private void addObleRexFocusItem(List<EventInfo> list, List<DynamicObleRexFocus> obleRexFocusList) {
        if (!CollectionUtil.isEmpty(obleRexFocusList)) {
            // Copied, not shared. The network branch of requestOpusDynamic clears obleRexFocusList
            // in place, and that must not empty the header item already in the adapter.
            List<DynamicObleRexFocus> dynamicObleRexFocusList = new ArrayList<>(obleRexFocusList);
            EventInfo focusItem = new EventInfo();
            focusItem.setEventType(-1);
            focusItem.setkRoomFocusList(dynamicObleRexFocusList);
            list.add(0, focusItem);
        }
    }

    /**
     * There is no more data when the page is empty, the response is missing or its next flag is 0.
     */
    private boolean isNoMoreData(EventDynamicInfo eventInfo) {
        return opusEventList == null || opusEventList.size() == 0 || eventInfo == null || eventInfo.getIsNext() == 0;
    }

    /**
     * Applies one result. The cache path shows cached items and chains a network refresh; the
     * network path replaces items for page 0, appends them for later pages, or shows an error.
     */
    private void updateOpusList(DynamicListResult result) {
        if (pullToRefreshList == null) {
            return;
        }
        List<EventInfo> list = result.events;
        // The result's fields are read with these meanings: hasMore is the cache flag, ended means
        // loading has finished, total is the page type and cursor is the error text.
        boolean isCacheData = result.hasMore;
        boolean isLoadFinish = result.ended;
        int pageType = result.total;

        DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView  pageType=" + pageType + "   注意 pageType要为0才有可能显示更新了x条动态");
        String errMsg = result.cursor;
        DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView 1 isCacheData:" + isCacheData + " isLoadFinish:" + isLoadFinish + " pageType:" + pageType);
        adapter.setHideMode(pageType);
        if (isCacheData) {
            DebugLog.logDebugPair("DynamicFriendsFragment", "isKugouLogin:" + GlobalUser.hasValidUserId() + "isKtvLogin:" + GlobalUser.isLogin());
            boolean kugouLoginOnly;
            // A user id without a full login: cached data is shown but no network refresh follows,
            // and an offline empty cache shows the no-network error.
            if (GlobalUser.hasValidUserId() && !GlobalUser.isLogin()) {
                // kugou登录ktv未登录
                if (!NetworkUtils.isNetworkAvailable(activity) && CollectionUtil.isEmpty(list)) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView 2");
                    showErrorMessage(getString(R.string.ktv_load_data_no_network));
                    return;
                }
                kugouLoginOnly = true;
            } else {
                kugouLoginOnly = false;
            }

            notifyParentRefreshComplete();
            finishRefreshing();
            pullToRefreshList.loadFinish(true);

            // An empty cache for a fully logged-in user goes straight to the network.
            if (CollectionUtil.isEmpty(list) && !kugouLoginOnly) {
                // 没有缓存数据，请求网络
                DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView 3");
                reloadOpusDynamic(0, 0, false);
                return;
            }

            if (CollectionUtil.isEmpty(list) && showErrorOnEmpty) {
                emptyView.showError();
            } else if (!CollectionUtil.isEmpty(list)) {
                emptyView.hideAllView();
            }

            showErrorOnEmpty = false;
            adapter.replaceItems(list);

            if (!kugouLoginOnly) {
                // 缓存更新后再请求网络获取更新
                needRefreshOnShow = true;
                triggerRefresh();
            } else if (NetworkUtils.isNetworkAvailable(activity) && !CommonEnvManager.checkNetMode()) {
                SystemUtils.showDefaultDialog(getActivity());
            }
            // The held first-page response also updates the badge and hints here, and is then
            // dropped.
            if (pendingDynamicInfo != null) {
                updateTabBadge(pendingDynamicInfo);
                showTips(pendingDynamicInfo);
                pendingDynamicInfo = null;
            }
        } else {
            showErrorOnEmpty = false;
            pullToRefreshList.loadFinish(isLoadFinish);
            // Load-more follows the end flag only for later pages; page 0 keeps whatever
            // handleEndOfPage set.
            if (pageType != 0) {
                pullToRefreshList.setLoadMoreEnable(!isLoadFinish);
            }
            emptyView.hideAllView();

            if (!TextUtils.isEmpty(errMsg)) {
                DebugLog.logErrorPair("DynamicFriendsFragment", "refreshView 获取网络数据错误 errMsg=" + errMsg);
                // With items on screen, the message goes through loadStateHelper when online in an
                // allowed mode and is hidden otherwise; a failed page-0 refresh also notifies the
                // parent tab.
                if (adapter.getCount() > 0) {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView 4");
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        errMsg = getResources().getString(R.string.ktv_no_network);
                    }
                    if (NetworkUtils.isNetworkAvailable(activity) && CommonEnvManager.checkNetMode()) {
                        if (loadStateHelper != null) {
                            loadStateHelper.showMessage(errMsg);
                        }
                    } else {
                        if (loadStateHelper != null) {
                            loadStateHelper.hide();
                        }
                    }
                    if (pageType == 0) {//刷新失败
                        pullToRefreshList.loadFinish(true);
                        notifyParentRefreshTip(false, errMsg);
                    }
                } else {
                    DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView 5");
                    // With nothing on screen, the wifi-only text and then the no-network text
                    // replace the server message; the no-network check runs last, so it wins when
                    // both apply.
                    if (!CommonEnvManager.checkNetMode()) {
                        errMsg = getResources().getString(R.string.ktv_only_wifi_connect_tips);
                    }
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        errMsg = getString(R.string.ktv_load_data_no_network);
                    }
                    if (loadStateHelper != null && GlobalUser.getUserId() > 0) {
                        loadStateHelper.showMessage(errMsg);
                    }
                }

                if (NetworkUtils.isNetworkAvailable(activity) && !CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(getActivity());
                }

                pullToRefreshList.hiddenFootLoading();
            } else {
                if (loadStateHelper != null) {
                    loadStateHelper.show();
                }
                if (pageType == 0) {
                    notifyParentRefreshComplete();
                    if (CollectionUtil.isEmpty(list)) {
                        DebugLog.logErrorPair("DynamicFriendsFragment", "refreshView eventInfoList为空");
                        // An empty first page does not wipe items already on screen; only an empty
                        // adapter switches to the empty view with pull disabled.
                        if (adapter != null && adapter.getCount() > 0) {
                            return;
                        }
                        DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView 6");
                        adapter.replaceItems(null);
                        emptyView.showEmpty();
                        pullToRefreshList.loadFinish(true);
                        pullToRefreshList.setMode(PullMode.DISABLED);
                    } else {
                        int lastNewEventNum = 0;
                        if (pendingDynamicInfo != null) {
                            lastNewEventNum = pendingDynamicInfo.getEventNum();
                        }

                        // countNewEvents must run before saveNewestEventTime, which overwrites the
                        // stored baseline it compares against.
                        int newEventNum = countNewEvents(list);
                        DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView  开始尝试显示更新了x条动态 newEventNum=" + newEventNum);

                        showUpdateCount(newEventNum, lastNewEventNum);
                        DebugLog.logDebugPair("DynamicFriendsFragment", "refreshView 7");
                        // Fewer items than the requested page size of 5 means no further page, so
                        // the footer spinner is hidden; for example, a page of 3 items hides it.
                        if (list.size() < 5) {
                            pullToRefreshList.hiddenFootLoading();
                        }
                        saveNewestEventTime(list);
                        adapter.replaceItems(list);
                        adapter.pauseMedia();
                        if (pendingDynamicInfo != null) {
                            pendingDynamicInfo.setEventOpusInfo(list);
                            updateTabBadge(pendingDynamicInfo);
                            showTips(pendingDynamicInfo);
                            pendingDynamicInfo = null;
                        }
                        scrollToTop();
                    }


                    // A new first page invalidates the per-user and per-song caches and the scroll
                    // statistics.
                    if (userStatusDelegate != null) {
                        userStatusDelegate.clearCaches();
                    }
                    if (songRestrictionsDelegate != null) {
                        songRestrictionsDelegate.clearSongConfigs();
                    }
                    if (scrollPlayDelegate != null) {
                        scrollPlayDelegate.reset();
                    }
                } else {
                    adapter.addItems(list);
                }

                // Status, medals, remarks and song limits are requested for the items in this
                // result, whether replaced or appended.
                if (userStatusDelegate != null) {
                    userStatusDelegate.fetchUserStatus(list);
                    userStatusDelegate.loadMedalsForUsers(list);
                    userStatusDelegate.loadRemarksForUsers(list);
                }

                if (songRestrictionsDelegate != null) {
                    songRestrictionsDelegate.requestLimitsByMids(list);
                }
            }

            finishRefreshing();
        }
    }

    private void showErrorMessage(String message) {
        emptyView.setErrorMessage(message);
        emptyView.showError();
    }

    /**
     * With a user id, an event count of 0 puts the hint helper into state 2; any other count hides
     * the login hint.
     */
    private void updateTabBadge(EventDynamicInfo eventDynamicInfo) {
        if (tipsHelper != null && GlobalUser.getUserId() != 0) {
            if (eventDynamicInfo.getEventNum() == 0) {
                tipsHelper.setState(2);
            } else {
                tipsHelper.hideLoginHint();
            }
        }
    }

    /**
     * Shows the server's hint text when it is present and hides the friend hint otherwise.
     */
    private void showTips(EventDynamicInfo eventDynamicInfo) {
        if (tipsHelper == null || eventDynamicInfo == null) {
            return;
        }
        if (!StringUtils2.isBlankOrNull(eventDynamicInfo.getTips())) {
            tipsHelper.showFriendHint(eventDynamicInfo.getTips());
        } else {
            tipsHelper.hideFriendHint();
        }
    }

    /**
     * Stores, under a per-user key, the time of the first item with a positive time that is not
     * type 119; countNewEvents reads it as the baseline on the next refresh.
     */
    private void saveNewestEventTime(List<EventInfo> eventInfoList) {
        if (eventInfoList == null) {
            return;
        }
        for (EventInfo eventModel : eventInfoList) {
            if (eventModel == null || eventModel.getEventTime() <= 0 || eventModel.getEventType() == 119) {
                continue;
            }
            CommonPrefsUtil.putLongAsync("keyFollowDynamicNewestEventTime" + GlobalUser.getUserId(),
                    eventModel.getEventTime());
            MsgStore.hasMsgOfType("ktveventnotify", 0L);
            return;
        }
    }

    /**
     * Counts items other than type 119 that are newer than the stored time. Example: a stored time
     * of 1000 and items at 1500, 1200 and 900 give 2. Returns 0 when logged out or when nothing
     * has been stored yet.
     */
    private int countNewEvents(List<EventInfo> eventInfoList) {
        if (GlobalUser.getUserId() <= 0) {
            return 0;
        }
        long lastKey = CommonPrefsUtil.getLong("keyFollowDynamicNewestEventTime" + GlobalUser.getUserId(), 0L);
        int newEventNum = 0;
        if (lastKey > 0 && eventInfoList != null) {
            for (EventInfo eventModel : eventInfoList) {
                if (eventModel != null && eventModel.getEventType() != 119) {
                    if (eventModel.getEventTime() > lastKey) {
                        newEventNum++;
                    }
                }
            }
        }
        return newEventNum;
    }

    /**
     * The friend feed shows nothing. A positive count becomes the update text, capped at "20+"
     * from 20 (for example, 25 shows "20+"). Under the system variant the parent tab shows it;
     * otherwise the banner stays 1 s, fades over 1 s and is then hidden. A zero count asks the
     * parent for the no-new-data tip, except for opusType 1.
     */
    private void showUpdateCount(final int newEventNum, final int lastNewEventNum) {
        DebugLog.logErrorPair("DynamicFriendsFragment", "showUpdateCountTips newEventNum=" + newEventNum + " isOnlyFriend=" + onlyFriend + "  isOnlyFriend为false,newEventNum大于0才显示更新了x条动态");

        if (onlyFriend) {
            return;
        }

        if (newEventNum > 0) {
            String desc = newEventNum >= 20 ? "20+" : String.valueOf(newEventNum);
            String count = "更新了" + desc + "条新动态";
            if (tipsHelper != null) {
                tipsHelper.hideNoUpdateTips();
            }
            if (KtvConfigVariants.isSystemVariant() && getParentFragment() instanceof IKtvMainTabRefresh) {
                ((IKtvMainTabRefresh) getParentFragment()).onTabRefreshResult(true, count);
                return;
            }
            updateCountView.clearAnimation();
            updateCountView.setText(count);
            updateCountView.setAlpha(1f);
            updateCountView.setVisibility(View.VISIBLE);
            updateCountView.animate().alpha(0f).setDuration(1000).setStartDelay(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (updateCountView != null) {
                        updateCountView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (opusType == 1) {
                return;
            }
            notifyParentRefreshTip(true, getString(R.string.ktv_dynamic_data_update_tips));
        }
    }

    /**
     * Asks the parent tab to reload its data, only under the system variant.
     */
    private void notifyParentRefreshComplete() {
        if (!KtvConfigVariants.isSystemVariant() || !(getParentFragment() instanceof IKtvMainTabRefresh)) {
            return;
        }
        ((IKtvMainTabRefresh) getParentFragment()).reloadTabData();
    }

    /**
     * Skipped outside the system variant, without a tab parent, or while the parent is still
     * refreshing.
     */
    private void notifyParentRefreshTip(boolean isNewFriendOpus, String msg) {
        IKtvMainTabRefresh parent = getParentFragment() instanceof IKtvMainTabRefresh ? (IKtvMainTabRefresh) getParentFragment() : null;
        if (!KtvConfigVariants.isSystemVariant() || parent == null || parent.isTabRefreshing()) {
            return;
        }
        parent.onTabRefreshResult(isNewFriendOpus, msg);
    }

    private void initEmptyHook() {
    }
}
