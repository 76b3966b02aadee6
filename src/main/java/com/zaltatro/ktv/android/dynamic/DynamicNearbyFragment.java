/*
 * Shows a list of nearby feed items: it asks for location permission, loads a cached page and then
 * network pages through NearbyEventLoader, and renders them with EventListAdapter. onViewCreated
 * creates the loader, initView builds the views and helper delegates and asks for permission, and
 * subscribeDataLoad routes every loader envelope. While firstRequest is set, results count as
 * cache data: handleCachedDynamic shows them and loadDataFromCache clears the flag and triggers a
 * network refresh, whose results go to handleDynamicSuccess and advance pageIndex. When feedIds is
 * non-empty, results detour through fetchSendGiftInfo and onGiftInfoLoaded before reaching the
 * adapter. The loading flag stops overlapping requests, and handler messages 100 and 101 act as
 * 30-second location timeouts. Under KtvConfigVariants.isSystemVariant, pull-to-refresh is handed
 * to a parent IKtvMainTabRefresh instead of the list.
 */
package com.zaltatro.ktv.android.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.DynamicPeopleListEventInfo;
import com.zaltatro.dto.sing.event.EventDynamicNearbyInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.EventSendGiftInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.CardData;
import com.zaltatro.ktv.android.common.util.LocationTask$OnLocationReceiveListener;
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
import com.zaltatro.ktv.delegate.KtvGaodeCodeQueryDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.util8.CommonPrefsUtil;
import app.util8.KtvConfigVariants;
import app.dynamic.adapter.EventListAdapter;
import app.dynamic.list.DynamicListUtil;
import app.dynamic.list.NearbyEventLoader;
import app.dynamic.list.OpusAutoPlayHelper;
import app.ktv.dynamic.ShowStatisticsDelegate;
import app.dynamic.state.ShareDialogController;
import app.filecache.CommentListError;
import analytics.EventReporter;
import app.location2.LocationRequest;
import ktv.delegate.KtvLocationFailDelegate;
import app.valtezo.Envelope;
import app.valtezo.ReplayDispatcher;
import app.user.CommonEnvManager;

import rx.functions.Action1;

/**
 * Most methods begin with the same guard: when SwordSwitches.switches3 is non-null and the
 * SwordProxy call reports isSupported, the method returns at once, with the proxy's result if it
 * returns a value, and the body below runs only otherwise. The implemented interfaces let a parent
 * tab container select the page, trigger refreshes, ask for the scrollable view and control auto
 * play.
 */
@PageInfoAnnotation(id = 106559695)
public class DynamicNearbyFragment extends KtvSwipeBaseFragment implements
    View.OnClickListener, ScrollableHelper.ScrollableContainer,
    IKtvMainHandleChildTab, IOpusAutoPlayInterface,
    IKG11KtvMainHandleChildTab {

    /**
     * Shared CardData instance from the application context; page requests read coordinates from
     * it, request() starts a location fix, and isLocationOpen decides which location failure is
     * shown.
     */
    protected CardData locationHelper;
    /**
     * Created in onViewCreated and also used as the ReplayDispatcher whose envelopes
     * subscribeDataLoad handles; onDestroyView unsubscribes it.
     */
    private NearbyEventLoader dataModel;
    /**
     * Number of the next page to request. Refresh paths reset it to 1, and it is incremented only
     * after a page has been applied, so after page 1 is shown it is 2 and the next pull-up asks
     * for page 2.
     */
    private int pageIndex = 1;
	/**
	 * Gates every request path: when false, pull-up, refresh and error handling show the location
	 * failure state instead of requesting data.
	 */
	private boolean locationReady;
    /**
     * These coordinate fields are used only by refreshFirstPage and onPageSelected; other request
     * paths read coordinates from locationHelper.
     */
    private double latitude;
    private double longitude;
    /**
     * True while a page request or gift merge is in flight. Each completion path resets it;
     * refreshFirstPage and requestRefresh do nothing while it is set, and pull-up returns true
     * without sending a second request.
     */
    private boolean loading = false;
    /**
     * Marks the cache phase: results that arrive while it is true go to cache handling, and the
     * gift request uses the cache-first endpoint. loadDataFromCache and the first-request failure
     * path clear it, and onPageSelected sets it again before reloading an empty list.
     */
    private boolean firstRequest = true;
    private KtvPullToRefreshListView pullListView;
    private KtvEmptyView emptyView;
    private EventListAdapter adapter;

    /**
     * Read from the "key_gaode_id" argument, defaulting to an empty string, and passed unchanged
     * to every page request; it stays null if there are no arguments.
     */
    private String gaodeId;
    private KtvGaodeCodeQueryDelegate gaodeCodeQuery;//网络gps定位辅助委托
    private KtvLocationFailDelegate loadingHelper;

    private ShareDialogController statusViewHelper;

    /**
     * Replaced by each successful gift response, with null turned into an empty list; a failed
     * response keeps the previous contents, and onGiftInfoLoaded matches its entries to feed items
     * by feed id.
     */
    private List<EventSendGiftInfo> giftInfoList = new ArrayList<>();
    /**
     * Rebuilt by onGiftInfoLoaded from the latest result list after gift players have been merged
     * into it.
     */
    private List<NearbyDynamicEntity> entityList = new ArrayList<>();
    /**
     * When feedIds is non-empty, both cache and network results are routed through
     * fetchSendGiftInfo with these lists instead of being put into the adapter directly.
     */
    private List<Long> feedIds = new ArrayList<>();
    private List<Long> userIds = new ArrayList<>();

    /**
     * Set after page 1 loads and whenever a location update is requested; requestRefresh then
     * re-requests location instead of refreshing the first page directly.
     */
    private boolean locationPending;

    /**
     * Chooses the retry path: handlePullDownNoLocation asks for an update at once when it is true,
     * and handleDynamicFail shows the location failure instead of the loading view.
     */
    private boolean locationAvailable;
    private ObleRexUserStatusDelegate roomUserStatusDelegate;
    private boolean pullDownWithoutLocation;

    private LocationTask$OnLocationReceiveListener locationListener;

    private ShowStatisticsDelegate nearbyPresenter;

    private OpusAutoPlayHelper opusExposureHelper;//作品自动播放的帮助类
    private SongRestrictionsDelegate songRestrictionsDelegate;
    /**
     * Opus list taken from a page-1 result; buildEventList uses it once for the people-list item
     * and then clears it, so later pages never get that item.
     */
    private List<LBSOpus> opusList;

    /**
     * Makes the slide event fire once per scroll gesture; it is cleared when the list goes idle.
     */
    private boolean scrolling = false;

    /**
     * 派发后回调的logic
     */
    private void subscribeDataLoad() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211454124962840L).isSupported) {
            return;
        }
        // The loader exists only after onViewCreated, so a call made before then only logs and
        // subscribes nothing.
        ReplayDispatcher dispatcher = dataModel;
        if (dispatcher == null) {
            DebugLog.logDebugPair("DynamicNearbyFragment", "subscribeHandle null");
            return;
        }
        dispatcher.subscribe(new Action1<Envelope>() {
            @Override
            public void call(Envelope envelope) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(envelope, this, 214877213948445L).isSupported) {
                    return;
                }
                // Only modeInit envelopes carry data; a null value means the request produced
                // nothing, and its meaning depends on the cache phase.
                if (envelope.getMode() == Envelope.modeInit) {
                    if (envelope.getValue() == null) {
                        loading = false;
                        stopRefreshAnimation();
                        // While firstRequest is set or the envelope index equals
                        // Envelope.modeInit, an empty value counts as a cache miss.
                        // loadDataFromCache then clears firstRequest and starts a network refresh
                        // instead of showing an empty page.
                        if (firstRequest || envelope.getIndex() == Envelope.modeInit) {
                            loadDataFromCache();
                        } else if (isAdapterEmpty()) {
                            adjustEmptyViewTopMargin();
                            if (locationReady) {
                                if (statusViewHelper != null) {
                                    statusViewHelper.show();
                                }
                                showEmptyState();
                            } else {
                                showLocationFailed();
                            }
                        }
                        return;
                    }
                    if (envelope.getValue() instanceof EventDynamicNearbyInfo) {
                        EventDynamicNearbyInfo eventDynamicNearbyInfo = (EventDynamicNearbyInfo) envelope.getValue();
                        // The same firstRequest/modeInit test splits cache results from network
                        // results. Cache goes to handleCachedDynamic, which refreshes afterwards;
                        // network goes to handleDynamicSuccess, which pages.
                        if (firstRequest || envelope.getIndex() == Envelope.modeInit) {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("DynamicNearbyFragment", "handleCachedDynamicSuccess");
                            }
                            handleCachedDynamic(eventDynamicNearbyInfo);
                        } else {
                            if (statusViewHelper != null) {
                                statusViewHelper.show();
                            }
                            handleDynamicSuccess(eventDynamicNearbyInfo);
                        }
                    }
                } else {
                    // Any envelope mode other than modeInit is treated as a failure, and its
                    // label is used as the error message.
                    handleDynamicFail(envelope.getLabel());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Stream errors are only logged; loading and the refresh animation are left
                // unchanged here.
                DebugLog.logDebug("mDataLoadModel:" + throwable.getMessage());
            }
        });
    }

    /**
     * K11配置下，通知父容器刷新tab
     */
	private void refreshParentTab() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211535729342491L).isSupported) {
            return;
        }
        // Runs only in the system variant, where the parent container is asked to reload its tab
        // data after cached items appear.
        if (!KtvConfigVariants.isSystemVariant()) {
            return;
        }
        if (getParentFragment() instanceof IKtvMainTabRefresh) {
            IKtvMainTabRefresh refresh = (IKtvMainTabRefresh) getParentFragment();
            refresh.reloadTabData();
        }
    }

    /**
     * K11配置下，把刷新结果交给父容器展示
     */
    private void notifyParentTabRefresh(boolean success, String message) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(success, message, this, 211548614244382L).isSupported) {
            return;
        }
        // Passes the refresh outcome and message to the parent only in the system variant and only
        // when the parent implements IKtvMainTabRefresh; otherwise nothing is reported.
        if (KtvConfigVariants.isSystemVariant() && getParentFragment() instanceof IKtvMainTabRefresh) {
            ((IKtvMainTabRefresh) getParentFragment()).onTabRefreshResult(success, message);
        }
    }
	
	private void bindListeners() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211501369603611L).isSupported) {
            return;
        }
        pullListView.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 上拉
             * @param pullToRefreshBase
             * @return
             */
            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<ListView> pullToRefreshBase) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(pullToRefreshBase, this, 214735480025628L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Pull-up without a network shows a toast and hides the footer, and returns false
                // so the list ends its loading state.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(activity, "似乎没有网络哦");
                    pullListView.hiddenFootLoading();
                    return false;
                }
                if (!locationReady) {
                    pullListView.hiddenFootLoading();
                    showLocationFailed();
                    return false;
                }
                // Returning true while a request is in flight keeps the footer busy without
                // sending a duplicate request for the same page.
                if (loading) {
                    return true;
                }
                loading = true;
                // The current adapter count is passed as the last request argument, together with
                // the pageIndex of the next page.
                int count = DynamicListUtil.getAdapterCount(adapter);
                statusViewHelper.createTask(false, null);
                requestNearbyPage(0, gaodeId, pageIndex,
                    locationHelper.getLatitude(),
                    locationHelper.getLongitude(), count);
                return true;
            }

            /**
             * 下拉
             * @param pullToRefreshBase
             * @return
             */
            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<ListView> pullToRefreshBase) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(pullToRefreshBase, this, 214731185058331L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Pull-down without a network stops the animation and returns false; with a
                // network all the refresh logic lives in requestRefresh.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtil.showToastRes(activity,
                        R.string.ktv_no_network);
                    stopRefreshAnimation();
                    return false;
                }
                requestRefresh();
                return true;
            }
        });
        //定位失败界面的子布局的点击事件
        emptyView.setErrorViewClickListener(new View
            .OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error view retry goes through the permission flow as a user action: on
                // success it loads data, on refusal it shows the permission hint.
                requestLocation(new Runnable() {
                    @Override
                    public void run() {
                        loadNearbyData();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        showLocationDeniedError();
                    }
                }, "9fffa8a2-c8db-4d90-87d1-79884a50c422", true);
            }
        });
        //定位失败界面的子布局的点击事件
        if (locationFailLayout != null) {
            // The location failure layout retries loading directly, without asking for permission
            // again.
            locationFailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadNearbyData();
                }
            });
        }
        if (nearbyPresenter != null) {
            nearbyPresenter.attachScrollListener(pullListView, adapter);
        }
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
				// Any non-idle state right after idle reports "ktv_dynamic_slide" through
				// onEventOnce and sets scrolling; further state changes during the same gesture
				// report nothing until the list is idle again.
				if (state == SCROLL_STATE_IDLE) {
					scrolling = false;
				}else if(!scrolling) {
                    CommonUtil.onEventOnce(activity, "ktv_dynamic_slide", "3");
					scrolling = true;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
                if (SwordSwitches.switches3 != null) {
                    boolean isSupported = SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount,
                            totalItemCount, this, 215358250292765L).isSupported;
                }
			}
		});
	}
	
	private List<EventInfo> buildEventList(List<NearbyDynamicEntity> dynamicEntities) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dynamicEntities, this, 211582973983262L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<EventInfo> eventInfoList = null;
        // A null or empty input clears opusList and returns null, which replaceItems receives as
        // the whole list.
        if (!CollectionUtil.isNotEmpty(dynamicEntities)) {
            opusList = null;
            return null;
        }
        DynamicPeopleListEventInfo eventInfo = null;
        // The people-list item, with event type 203, is built only when a page-1 result supplied
        // an opus list.
        if (opusList != null) {
            eventInfo = new DynamicPeopleListEventInfo();
            eventInfo.setOpusInfo(opusList);
            eventInfo.setEventType(203);
        }
        eventInfoList = adapter.toEventInfoList(dynamicEntities);
        if (eventInfo != null) {
            // The people-list item is put at index 1, after the first feed item: feed items [A, B,
            // C] become [A, people, B, C]. If conversion returns nothing, the list holds only that
            // item.
            if (CollectionUtil.isEmpty(eventInfoList)) {
                eventInfoList = new ArrayList<>();
                eventInfoList.add(eventInfo);
            } else {
                eventInfoList.add(1, eventInfo);
            }
        }
        //置为空表示opusList数据已用
        opusList = null;
        return eventInfoList;
    }

    /**
     * 强制刷新，会先显示loading，然后更新列表
     */
    private void refreshFirstPage() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211484189733919L).isSupported) {
            return;
        }
        // Skipped while a request is in flight, so repeated refresh triggers don't start parallel
        // first-page loads.
        if(loading){
            return;
        }
        pageIndex = 1;
        loading = true;

        // The full-page loading view appears only when the list is empty; with items present the
        // empty view is hidden and the old items stay visible until the new page replaces them.
        if (emptyView != null && (adapter == null || adapter.isEmpty())) {
            emptyView.showLoading();
        }else if(emptyView != null ){
            emptyView.hideAllView();
        }
        // Requests page 1 with a count of 0, using the stored latitude and longitude fields rather
        // than locationHelper's values.
        requestNearbyPage(0, gaodeId, pageIndex, latitude, longitude, 0);
    }
    /**
     * 父容器为KtvMainFragment时，空态进行下移处理。
     */
    private void adjustEmptyViewTopMargin() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211604448820251L).isSupported) {
            return;
        }
        // Only under a KtvMainFragment parent, and only when the empty view sits in a
        // RelativeLayout, is the empty view moved down by 35 dp.
        if (getParentFragment() instanceof KtvMainFragment
            && emptyView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            int dpTopBarHeight = DeviceInfoUtils.dpToPx(activity, 35.0F);
            ((RelativeLayout.LayoutParams) emptyView.getLayoutParams()).topMargin = dpTopBarHeight;
        }
    }

    /**
     * 动态申请定位权限，完成后执行对应的动作
     */
    private void requestLocation(final Runnable onSuccess, final Runnable onFail, String name, boolean isFromUserAction) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(onSuccess, onFail, name, isFromUserAction, this, 211471304832028L).isSupported) {
            return;
        }

        // The three callbacks route to onLocationGranted, onLocationDenied and onLocationFailed;
        // either Runnable may be null, because those handlers check before running it.
        KGLocationUtil.notifyActive();

        KGLocationUtil.requestFragmentPermission(
                this,
                list -> onLocationGranted(onSuccess, list),
                list -> onLocationDenied(onFail, list),
                () -> onLocationFailed(onFail),
                "DynamicNearbyFragment",
                name,
                isFromUserAction
        );
    }

    /**
     * 已定位则加载附近动态，未定位则先发起定位
     */
    private void loadNearbyData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211527139407897L).isSupported) {
            return;
        }
        //网络不可用
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil
                .showToastRes(activity, R.string.ktv_no_network);
        } else if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showWifiOnlyDialog(getActivity());
        } else {
            // Without a location fix this starts a location request and arms message 101 as a
            // 30,000 ms timeout. Removing any pending 101 first keeps a single timer however often
            // the user retries.
            if (!locationReady) {
                //还未定位成功
                if (locationHelper != null) {
                    statusViewHelper.createTask(false, null);
                    locationHelper.request(LocationRequest.create("DynamicNearby"));
                    if (loadingHelper != null) {
                        loadingHelper.setFailVisibility(View.GONE);
                    }
                    if( getHandler() != null ){
                            getHandler().removeMessages(101);
                            getHandler().sendEmptyMessageDelayed(101, 30000L);
                    }
                    emptyView.hideAllView();
                    emptyView.showLoading();
                } else {
                    // A missing CardData instance can't be recovered here, so the user is only
                    // told to re-enter the page.
                    ToastUtil.showToastLong(activity,
                            "初始化定位失败，请重新进入试试");
                }
            } else {
                // With a location fix, page 1 is requested from locationHelper's coordinates with
                // a count of 0, and pageIndex and loading are set before the request.
                adjustEmptyViewTopMargin();
                pullListView.setVisibility(View.VISIBLE);
                emptyView.showLoading();
                pageIndex = 1;
                loading = true;
                requestNearbyPage(0, gaodeId, 1,
                    locationHelper.getLatitude(),
                    locationHelper.getLongitude(), 0);
            }
        }
    }

    /**
     * 缓存数据处理完后，发起刷新
     */
    private void loadDataFromCache() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211544319277085L).isSupported) {
            return;
        }

        // firstRequest must be cleared before triggerRefresh, so the envelopes that follow are
        // handled as network results and not as cache again.
        firstRequest = false;
        DebugLog.logDebugPair("DynamicNearbyFragment", "getDataAfterCache");
        triggerRefresh();
    }

    /**
     * 获取送礼信息
     * @param feedIds 动态id
     * @param userIds 玩家id
     * @param entityList 要对数据进行处理的动态列表
     */
    private void fetchSendGiftInfo(List<Long> feedIds, final List<Long> userIds, final List<NearbyDynamicEntity> entityList) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(feedIds, userIds, entityList, this, 211587268950559L).isSupported) {
            return;
        }
        DynamicSendGiftEventProtocol sendGiftEventProtocol = new DynamicSendGiftEventProtocol(activity);

        DynamicSendGiftEventProtocol.Callback resultCallback = new DynamicSendGiftEventProtocol.Callback() {
            @Override
            public void onFailure(int code, String message, CommentListError error) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy3Arg(code, message, error, this, 211681758232605L).isSupported) {
                    return;
                }
                // Responses that arrive after the fragment is no longer alive are dropped before
                // they touch any views.
                if (!isAlive()) {
                    return;
                }
                // A failed gift request still calls onGiftInfoLoaded with the previous
                // giftInfoList, so the feed items are shown, just without new gift players.
                onGiftInfoLoaded(entityList);
            }

            @Override
            public void onSuccess(List<EventSendGiftInfo> eventSendGiftInfos) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(eventSendGiftInfos, this, 211677463265308L).isSupported) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }
                giftInfoList = eventSendGiftInfos == null ? new ArrayList<EventSendGiftInfo>() : eventSendGiftInfos;
                onGiftInfoLoaded(entityList);
            }
        };

        //首次请求走缓存优先接口
        if (firstRequest) {
            if( DebugLog.getReportLogEnabled() ){
                DebugLog.logDebugPair("DynamicNearbyFragment", "getSendGiftInfo cache" );
            }
            // In the cache phase the cache-first request is used; afterwards
            // requestSendGiftEventWithCallback is used. Both share resultCallback.
            sendGiftEventProtocol.requestSendGiftEvent(GlobalUser.getUserId(), feedIds, userIds, 5, resultCallback);
        } else {
            sendGiftEventProtocol.requestSendGiftEventWithCallback(GlobalUser.getUserId(), feedIds, userIds, 5, resultCallback);
        }
    }

    /**
     * 处理请求到缓存信息后的操作
     */
    private void handleCachedDynamic(EventDynamicNearbyInfo eventDynamicNearbyInfo) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(eventDynamicNearbyInfo, this, 211540024309788L).isSupported) {
            return;
        }
        pullListView.setVisibility(View.VISIBLE);
        List<NearbyDynamicEntity> eventNearbyList  = eventDynamicNearbyInfo.getTangFeedList();
        // A non-empty cached list is shown at once, or after the gift merge when feedIds is
        // non-empty; in that case onGiftInfoLoaded, not this method, triggers the network refresh.
        if (CollectionUtil.isNotEmpty(eventNearbyList)) {
            refreshParentTab();
            
            pullListView.loadFinish(true);
            adjustEmptyViewTopMargin();
            if (feedIds.size() > 0) {
                fetchSendGiftInfo(feedIds, userIds, eventNearbyList );
            } else {
                loading = false;

                emptyView.hideAllView();
                stopRefreshAnimation();
                List<EventInfo> eventInfoList = buildEventList(eventNearbyList );
                adapter.replaceItems(eventInfoList);
                // cacheShown lets triggerRefresh take the parent-tab path in the system variant,
                // and triggerRefresh clears it again.
                cacheShown = true;

                loadDataFromCache();
            }

        } else {
            // An empty cache still shows the empty state and then starts the network refresh, so
            // the page never stays in the cache phase.
            loading = false;
            stopRefreshAnimation();
            emptyView.hideAllView();
            adjustEmptyViewTopMargin();
            showEmptyState();
            loadDataFromCache();
        }
    }

    /**
     * 处理动态列表请求失败的信息
     */
    private void handleDynamicFail(String errorMsg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(errorMsg, this, 211574384048668L).isSupported) {
            return;
        }
        if( DebugLog.getReportLogEnabled() ){
            DebugLog.logDebugPair("DynamicNearbyFragment", "handleDynamicFail" );
        }

        loading = false;

        emptyView.hideAllView();
        pullListView.setVisibility(View.VISIBLE);
        pullListView.loadFinish(false);
        if (loadingHelper != null) {
            loadingHelper.setFailVisibility(View.GONE);
        }
        pullListView.hiddenFootLoading();

        // With firstRequest cleared, this is a failed refresh or page load; with it set, the
        // failure came from the cache phase and a network load is tried instead.
        if (!firstRequest) {
            //------------刷新----start-------------------------
            if (adapter != null && pageIndex == 1) {
                notifyParentTabRefresh(false, errorMsg);
            }

            // The error takes one of three forms: a full-page error or location failure when the
            // list is empty, the status bar hidden when the network is connected but checkNetMode
            // fails, or otherwise a hint over the existing items.
            if (isAdapterEmpty()) {
                if (locationReady) {
                    showErrorState(errorMsg, true);
                } else {
                    showLocationFailed();
                }
            } else if (NetworkUtils.isNetworkConnected(activity)
                && !CommonEnvManager.checkNetMode()) {
                if (statusViewHelper != null) {
                    statusViewHelper.hide();
                }
            } else {
                showHintMessage(errorMsg);
            }

            if (NetworkUtils.isNetworkConnected(activity)
                && !CommonEnvManager.checkNetMode()) {
                SystemUtils.showWifiOnlyDialog(getActivity());
            }

        } else {
            // The cache phase ends here even on failure. Offline, the error page shows and the
            // method returns before stopRefreshAnimation; online, page 1 is requested again if
            // location is ready.
            firstRequest = false;
            //------------首次进入----start-------------------------
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                showErrorState(errorMsg, false);
                return;
            } else {
                pageIndex = 1;
                if(locationReady){
                    emptyView.showLoading();
                    loading = true;
                    requestNearbyPage(0, gaodeId, pageIndex, locationHelper.getLatitude(),
                            locationHelper.getLongitude(), 0);
                }else if (locationAvailable) {
                    showLocationFailed();
                } else {
                    emptyView.showLoading();
                }
            }
        }

        stopRefreshAnimation();
    }

    /**
     * 处理拉取到动态列表后的操作
     * @param result
     */
    private void handleDynamicSuccess(EventDynamicNearbyInfo result) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(result, this, 211557204179480L).isSupported) {
            return;
        }
        List<NearbyDynamicEntity>  eventNearbyList = result.getTangFeedList();

        pullListView.setVisibility(View.VISIBLE);
        if (loadingHelper != null) {
            loadingHelper.setFailVisibility(View.GONE);
        }

        // Page 1 marks location as pending, so the next refresh re-requests location, and takes
        // the opus list that buildEventList will insert.
        if (pageIndex == 1){
            locationPending = true;
            opusList = result.getOpusInfo();
            pullListView.hiddenFootLoading();
        }

        if (CollectionUtil.isNotEmpty(eventNearbyList)) {
            updateRefreshMode();

            // With feed ids present, the gift merge takes over, and onGiftInfoLoaded later applies
            // the items, advances pageIndex and clears loading.
            if (feedIds.size() > 0) {
                fetchSendGiftInfo(feedIds, userIds, eventNearbyList);
            } else {
                emptyView.hideAllView();
                // Before page 1 replaces the list, the user status caches, song configs and
                // exposure statistics are reset, so stale entries don't carry over to the new
                // items.
                if (pageIndex == 1) {
                    if(roomUserStatusDelegate != null){
                        roomUserStatusDelegate.clearCaches();
                    }
                    if(songRestrictionsDelegate != null){
                        songRestrictionsDelegate.clearSongConfigs();
                    }
                    if(nearbyPresenter != null) {
                        nearbyPresenter.reset();
                    }

                    /* 第一次拉取数据 */
                    if (CollectionUtil.isNotEmpty(eventNearbyList)) {
                        List<EventInfo> eventInfoList = buildEventList(eventNearbyList);
                        adapter.replaceItems(eventInfoList);
                        notifyParentTabRefresh(true, "附近动态已更新");
                        adapter.pauseMedia();
                    }
                } else {
                    // Later pages are appended without the people-list item.
                    List<EventInfo> eventInfoList = adapter.toEventInfoList(eventNearbyList);
                    if (CollectionUtil.isNotEmpty(eventInfoList)) {
                        adapter.addItems(eventInfoList);
                    }
                }

                stopRefreshAnimation();
                // pageIndex advances only after the items are in the adapter; a page that returned
                // no items leaves it unchanged, so the same page is asked for next time.
                pageIndex++;
                loading = false;
            }
            // isLastPage tells the list whether more pages can be loaded.
            pullListView.loadFinish(isLastPage(result));
        } else {
            stopRefreshAnimation();
            pullListView.loadFinish(true);
            emptyView.hideAllView();

            // An empty page 1 clears the adapter, so an empty refresh shows the empty state
            // instead of old items.
            if (pageIndex == 1) {
                adapter.replaceItems(null);
                adapter.pauseMedia();
            }
            if (isAdapterEmpty()) {
                adjustEmptyViewTopMargin();
                showEmptyState();
            }

            loading = false;
        }

        // Runs on both branches, so the delegates get the result list even when it is empty.
        if(roomUserStatusDelegate != null){
            roomUserStatusDelegate.fetchUserStatus(eventNearbyList);
            roomUserStatusDelegate.loadMedalsForUsers(eventNearbyList);
            roomUserStatusDelegate.loadRemarksForUsers(eventNearbyList);
        }
        if(songRestrictionsDelegate != null){
            songRestrictionsDelegate.requestLimitsBySongIds(eventNearbyList);
        }
    }

    /**
     * 重新开启定位服务
     */
    private void restartLocation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211475599799325L).isSupported) {
            return;
        }
        // The listener is registered before the request is issued, on the shared CardData
        // instance.
        CardData.getInstance(activity).setEnabled(true);
        registerLocationListener();
        CardData.getInstance(activity).request(LocationRequest.create("DynamicNearby"));
    }

    private boolean isAdapterEmpty() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 211561499146777L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null adapter counts as not empty, so callers don't show empty or error pages before
        // initView has run.
        return adapter != null && adapter.isEmpty();
    }

    /**
     * 根据动态数据判断是否为最后一页
     * @param eventDynamicNearbyInfo
     * @return
     */
    private boolean isLastPage(EventDynamicNearbyInfo eventDynamicNearbyInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(eventDynamicNearbyInfo, this, 211570089081371L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null result counts as the last page; otherwise only an isNext value of 1 means another
        // page exists, so isNext 0 gives true.
        if (eventDynamicNearbyInfo == null) {
            return true;
        }
        return eventDynamicNearbyInfo.getIsNext() != 1;
    }

    /**
     * 初始化视图与各委托
     */
    private void initView(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 211488484701720L).isSupported) {
            return;
        }
        // The order matters: the adapter, empty view and statusViewHelper must exist before
        // bindListeners, because the listeners it installs use all three.
        loadingHelper = new KtvLocationFailDelegate(this, view);
        locationFailLayout = view.findViewById(R.id.ktv_location_fail_linear_layout);
        locationFailScrollView = (ScrollView) view.findViewById(R.id.ktv_location_fail_scrollView);
        pullListView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_dynamic_nearby_list);
        ListView lv = pullListView.getRefreshableView();
        ListViewUtils.setup(lv);

        // Sets the pull mode for the current variant; showLocationFailed may later disable it, and
        // handleDynamicSuccess calls this again to restore it.
        updateRefreshMode();
        pullListView.setLoadMoreEnable(true);
        pullListView.setScrollingWhileRefreshingEnabled(true);

        adapter = new EventListAdapter(this, 6, pullListView);
        pullListView.setAdapter(adapter);

        gaodeCodeQuery = new KtvGaodeCodeQueryDelegate(activity);
        gaodeCodeQuery.setAoiInfoCallback(aoiInfoCallback);
        
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.showLoading();
        statusViewHelper = new ShareDialogController(emptyView, this);

        addDelegate(loadingHelper);

        DynamicListUtil.adjustEmptyViewTop(getParentFragment(), activity, emptyView);
        nearbyPresenter = new ShowStatisticsDelegate(this);
        addDelegate(nearbyPresenter);
        bindListeners();
        // The permission request at start-up passes no callbacks and is not marked as a user
        // action; the envelope handlers drive loading afterwards.
        requestLocation(null,null,"9fffa8a2-c8db-4d90-87d1-79884a50c422", false);

        // The playing bar footer is added only when the parent is KtvMainFragment.
        if (getParentFragment() instanceof KtvMainFragment) {
            DynamicListUtil.addPlayingBarFooter(activity, pullListView.getRefreshableView());
        }
        roomUserStatusDelegate = new ObleRexUserStatusDelegate(activity, adapter);
        roomUserStatusDelegate.init(this);
        roomUserStatusDelegate.setRoomType(1);
        adapter.setUserStatusDelegate(roomUserStatusDelegate);
        songRestrictionsDelegate = new SongRestrictionsDelegate(activity);
        adapter.setRestrictionsDelegate(songRestrictionsDelegate);
        opusExposureHelper = new OpusAutoPlayHelper(activity, pullListView);
    }

	@Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(intent, this, 211638808559131L).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        if( adapter != null ){
            adapter.notifyDataSetChanged();
        }
	}

    @Override
    public void onTabHidden() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211655988428319L).isSupported) {
            return;
        }
        // Only in the system variant does hiding the tab scroll back to the top and start a
        // refresh.
        if (KtvConfigVariants.isSystemVariant()) {
            if (pullListView == null) {
                return;
            }
            pullListView.setSelection(0);
            triggerRefresh();
        }
    }

    @Override
    public void onPageChanged(int newState) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(newState, this, 211432650125851L).isSupported;
        }
    }

    @Override
    public boolean isChildTabActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 211651693461022L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // swipeEnabled is set by onPageSelected to the opposite of isSelected.
        return swipeEnabled;
    }

    @Override
    public void onPageSelected(boolean isSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSelected, this, 211436945093148L).isSupported) {
            return;
        }
        swipeEnabled = !isSelected;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicNearbyFragment", "onPageSelected: " + isSelected + " isLoading:" + loading);
        }
        // Reloads only when the page is selected, nothing is loading and the adapter exists and is
        // empty. The success callback sets firstRequest again, so the result goes through cache
        // handling and then a network refresh.
        if (isSelected && !loading && isAdapterEmpty()) {
            requestLocation(new Runnable() {
                @Override
                public void run() {
                    if (dataModel != null) {
                        firstRequest = true;
                        loading = true;
                        dataModel.requestNearbyEvents(0, gaodeId, pageIndex, latitude, longitude, 0);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    showLocationDeniedError();
                }
            }, "9fffa8a2-c8db-4d90-87d1-79884a50c422", false);
        }

        if (isSelected) {
            EventReporter.onEvent(activity, "ktv_click_dynamic_lbs");
        }
    }

    @Override
    public void autoPlay() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211660283396120L).isSupported) {
            return;
        }
        // Auto play is stopped only when a helper exists and KtvMainFragment.matchRefreshPending
        // is set.
        if (opusExposureHelper != null && KtvMainFragment.matchRefreshPending) {
            opusExposureHelper.stopAutoPlay();
        }
    }

    @Override
    public void bindPullToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> pullToRefreshBase) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(pullToRefreshBase, this, 211647398493725L).isSupported) {
            return;
        }
        // The argument is ignored; triggerRefresh calls this with null.
        requestRefresh();
    }

    @Override
    public void resetState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211634513591834L).isSupported) {
            return;
        }
        super.resetState();
        if (adapter != null) {
            adapter.updateSkin();
        }
    }

    @Override
    public View getScrollableView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 211621628689439L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (pullListView == null) {
            return null;
        }
        // The visible list wins; otherwise the location failure scroll view if it is shown, and
        // the list view as the last fallback.
        if (pullListView.getVisibility() == View.VISIBLE) {
            return pullListView.getRefreshableView();
        }
        if (locationFailScrollView != null && locationFailScrollView.isShown()) {
            return locationFailScrollView;
        }
        return pullListView.getRefreshableView();
    }

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211428355158554L).isSupported) {
            return;
        }
        // Nothing scrolls while the adapter is missing or empty.
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        if (pullListView != null) {
            pullListView.setSelection(0);
        }
    }

    void requestRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211509959538205L).isSupported) {
            return;
        }
        statusViewHelper.createTask(false, null);
        // Without a location fix, the page counter is reset only when idle with items present, the
        // parent is told the refresh failed, and handlePullDownNoLocation decides whether to
        // retry.
        if (!locationReady) {
            if (!loading && !isAdapterEmpty()) {
                pageIndex = 1;
            }
            notifyParentTabRefresh(false, "定位失败");
            stopRefreshAnimation();
            handlePullDownNoLocation();
            return;
        }

        // After page 1 has loaded, a refresh first asks for a new location fix; message 100 then
        // runs refreshFirstPage after 30 s if location is ready. Without a pending location, page
        // 1 is refreshed straight away.
        if (locationPending && locationHelper != null && !loading) {
            requestLocationUpdate();
        } else if (!loading) {
            refreshFirstPage();
        }
    }


    private View locationFailLayout;
    private ScrollView locationFailScrollView ;

    @Override
    public void onClick(View v) {
        // Handles clicks on views that setErrorDrawable registers with this listener; only the id
        // ktv_textViewMessage triggers a reload.
        if (v.getId() == R.id.ktv_textViewMessage){
            loadNearbyData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newConfig, this, 211462714897434L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if( adapter != null && pullListView != null ){
            // The adapter is notified now and again from a Runnable posted to the list, which runs
            // after the current main-thread work for the new configuration.
            adapter.setShowFooter(true);
            adapter.notifyDataSetChanged();
            pullListView.post(new Runnable() {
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
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 211441240060445L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated without a parent view, so the root is not attached to the container here.
        return inflater.inflate(R.layout.ktv_dynamic_nearby_fragment, null);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211492779669017L).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancels any address query still running on the delegate created in initView.
        gaodeCodeQuery.cancelQuery();
    }
    
    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211445535027742L).isSupported) {
            return;
        }
        // CardData is a shared instance, so the listener is cleared here to stop it from calling
        // into this fragment's destroyed views.
        CardData.getInstance(activity).enabled = false;
        CardData.getInstance(activity).setEnabled(true);
        CardData.getInstance(activity).setListener(null);

        // Unsubscribing stops envelopes from reaching handlers that use the released views; all
        // cleanup runs before super.onDestroyView.
        if (dataModel != null) {
            dataModel.unsubscribe();
        }
        if (adapter != null){
            adapter.releaseViews();
        }
        if (pullListView != null){
            pullListView.setOnScrollListener(null);
        }

        // 移除未处理的定位超时消息
        cancelPendingMessages();
        if (opusExposureHelper != null) {
            opusExposureHelper.release();
        }
        if(roomUserStatusDelegate != null){
            roomUserStatusDelegate.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211449829995039L).isSupported) {
            return;
        }
        super.onFragmentFirstStart();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicNearbyFragment", "onFragmentFirstStart");
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211458419930137L).isSupported) {
            return;
        }
        super.onFragmentResume();
        if( getHandler() != null ){
            // The location listener is registered again 200 ms after resume, and only if the
            // fragment is still alive by then.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    registerLocationListener();
                }
            }, 200L);
        }

        boolean enabled = swipeEnabled;
        // When swipeEnabled is false, which onPageSelected sets while the page is selected, media
        // playback is paused on resume.
        if (!enabled && adapter != null) {
            adapter.pauseMedia();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean enabled = swipeEnabled;
        if (!enabled && adapter != null) {
            adapter.pauseMedia();
            //定位权限被拒且不再询问时，列表为空则走刷新流程
            if (adapter.isEmpty()) {
                // requestRefresh runs only when KGPermission.hasPermissions returns true for the
                // location permissions.
                boolean deny = KGPermission.hasPermissions(getContext(),KGLocationUtil.LOCATION_PERMISSIONS);
                if (deny) {
                    requestRefresh();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // locationHelper and dataModel must be set before initView and subscribeDataLoad, because
        // the listeners and the envelope handlers read both.
        KGLocationUtil.notifyActive();

        locationHelper = CardData.getInstance(AppState.getContext());

        // Records only whether location was switched on when the view was created.
        lbsEnabled = locationHelper.isLocationOpen();

        Bundle bundle = getArguments();
        if (bundle != null) {
            gaodeId = bundle.getString("key_gaode_id", "");
        }
        dataModel = new NearbyEventLoader(this);

        initView(view);
        // Subscribing after initView means incoming envelopes always find the list, empty view and
        // adapter in place.
        subscribeDataLoad();
        EventReporter.onEvent(activity, "ktv_click_dynamic_lbs");
    }


	/**
	 * Set the first time showLocationSettingDialog runs and not reset here, so the settings dialog
	 * appears at most once per fragment instance.
	 */
	protected boolean settingDialogShown = false;
	protected boolean lbsEnabled = false;
	/**
	 * Set when cached items are put into the adapter, and read and cleared by triggerRefresh.
	 */
	boolean cacheShown;
	/**
     * 停止上拉下拉动画
     */
	void stopRefreshAnimation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211518549472799L).isSupported) {
            return;
        }
        // Outside the system variant the list's own refresh animation ends; in it the parent is
        // asked to show its tab tip, and with any other parent nothing happens.
        if (!KtvConfigVariants.isSystemVariant()) {
            pullListView.onRefreshComplete();
        } else if (getParentFragment() instanceof IKtvMainTabRefresh) {
            ((IKtvMainTabRefresh) getParentFragment())
                .showTabTip(getClass().getSimpleName());
        }
    }

    void requestLocationUpdate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211522844440600L).isSupported) {
            return;
        }
        // setEnabled(false) comes before request, and message 100 is re-armed so repeated
        // refreshes keep a single 30 s timeout.
        locationPending = true;
        locationHelper.setEnabled(false);
        locationHelper.request(LocationRequest.create("DynamicNearby"));
        if (getHandler() != null) {
            getHandler().removeMessages(100);
            getHandler().sendEmptyMessageDelayed(100, 30000L);
        }
    }

    /**
     * Handles a pull-down that found no location fix; it only chooses how to retry or fail.
     */
    void handlePullDownNoLocation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211514254505502L).isSupported) {
            return;
        }
        pullDownWithoutLocation = true;
        // With locationAvailable, a new fix is requested at once. Otherwise, if a handler exists,
        // the retry waits 3000 ms: if location is then ready and available the animation just
        // stops, otherwise an update is requested. Without a handler the failure shows at once.
        if (locationAvailable) {
            DebugLog.logDebugPair("DynamicNearbyFragment",
                "pullDownNoGetLocationHandle 重试获取下位置");
            requestLocationUpdate();
        } else if (getHandler() != null) {
            DebugLog.logDebugPair("DynamicNearbyFragment",
                "pullDownNoGetLocationHandle 第一次获取位置还没有返回的话,延时下再重试");
            locationPending = true;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    if (locationReady && locationAvailable) {
                        stopRefreshAnimation();
                    } else {
                        requestLocationUpdate();
                    }
                }
            }, 3000L);
        } else {
            stopRefreshAnimation();
            showLocationFailed();
        }
    }

    /**
     * 拉取附近动态列表
     */
    private void requestNearbyPage(int type, String gaodeId, int page, double latitude, double longitude, int count) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(type, gaodeId, page, latitude, longitude, count, this, 211505664570908L).isSupported) {
            return;
        }
        // Page loads from this class go through requestNearbyEventsMore, except onPageSelected,
        // which calls requestNearbyEvents directly.
        dataModel.requestNearbyEventsMore(type, gaodeId, page, latitude, longitude, count);
    }

    KtvGaodeCodeQueryDelegate.AoiInfoCallback aoiInfoCallback = new KtvGaodeCodeQueryDelegate.AoiInfoCallback() {

    };

    private void onLocationGranted(Runnable onSuccess, List permissions) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(onSuccess, permissions, this, 211673168298011L).isSupported) {
            return;
        }
        // Both preference flags are written asynchronously before location restarts, and the
        // caller's success action runs last.
        CommonPrefsUtil.putBooleanAsync("keyConfirmLocPermission", true);
        CommonPrefsUtil.putBooleanAsync("keyKg11RecPermissionAllowed", true);
        restartLocation();
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    /**
     * Set by a denied or failed permission request; showLocationFailed clears it and skips its own
     * permission prompt once, so the user isn't asked twice in a row.
     */
    private boolean permissionDenied = false;

    private void onLocationDenied(Runnable onFail, List permissions) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(onFail, permissions, this, 211668873330714L).isSupported) {
            return;
        }
        permissionDenied = true;
        showLocationDeniedError();
        if (onFail != null) {
            onFail.run();
        }
    }

    private void onLocationFailed(Runnable onFail) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onFail, this, 211664578363417L).isSupported) {
            return;
        }
        // A failed permission request is treated like a denial: same flag, same hint, same fail
        // action.
        permissionDenied = true;
        showLocationDeniedError();
        if (onFail != null) {
            onFail.run();
        }
    }

    private void showLocationDeniedError() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211613038754845L).isSupported) {
            return;
        }
        if (emptyView == null) {
            return;
        }
        // The second line is set visible again after showError, so it ends up visible whatever
        // showError does to it.
        TextView secondTextView = emptyView.getSecondErrorTextView();
        secondTextView.setText("请开启定位权限，点击图片重试");
        secondTextView.setVisibility(View.VISIBLE);

        emptyView.showError();
        emptyView.getErrorTextView().setText("定位失败");
        secondTextView.setVisibility(View.VISIBLE);
    }

    private void onGiftInfoLoaded(List<NearbyDynamicEntity> dynamicInfos) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dynamicInfos, this, 211591563918360L).isSupported) {
            return;
        }
        emptyView.hideAllView();
        stopRefreshAnimation();

        entityList.clear();
        // For each feed item, the first gift entry with the same feed id sets its gift player.
        // With items with ids [1, 2] and gift entries for [2], only item 2 gets a player; item 1
        // keeps its own.
        for (int i = 0; i < dynamicInfos.size(); i++) {
            NearbyDynamicEntity dynamicInfo = dynamicInfos.get(i);
            for (EventSendGiftInfo sendGiftInfo : giftInfoList) {
                if (sendGiftInfo.getFeedId() == dynamicInfo.getFeedId()) {
                    dynamicInfo.setSendGiftPlayer(sendGiftInfo.getSendGiftPlayer());
                    break;
                }
            }
            entityList.add(dynamicInfo);
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicNearbyFragment",
                    "loadSendGiftInfoCompleted isFirstRequest:" + firstRequest);
        }
        // In the cache phase the merged list replaces the adapter and the network refresh starts.
        // After it, page 1 replaces the list and later pages are appended; pageIndex advances in
        // both cases, and loading is cleared on every path.
        if (firstRequest) {
            List<EventInfo> eventInfoList = buildEventList(entityList);
            adapter.replaceItems(eventInfoList);

            cacheShown = true;
            loadDataFromCache();
        } else {
            if (pageIndex == 1) {
                if (CollectionUtil.isNotEmpty(entityList)) {
                    List<EventInfo> eventInfoList = buildEventList(entityList);
                    adapter.replaceItems(eventInfoList);
                    notifyParentTabRefresh(true, "附近动态已更新");
                    adapter.pauseMedia();
                }
            } else {
                List<EventInfo> eventInfoList = adapter.toEventInfoList(entityList);
                if (CollectionUtil.isNotEmpty(eventInfoList)) {
                    adapter.addItems(eventInfoList);
                }
            }
            pageIndex++;
        }
        loading = false;
    }

    private void triggerRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211552909211679L).isSupported) {
            return;
        }
        // Outside the system variant the list starts its own refresh. In it, right after cached
        // items, swiping is disabled and the parent's tab refresh is stopped after 200 ms; every
        // other case goes to requestRefresh through bindPullToRefresh.
        if (!KtvConfigVariants.isSystemVariant()) {
            pullListView.onRefreshing();
        } else if (cacheShown && getParentFragment() instanceof IKtvMainTabRefresh
            && ((IKtvMainTabRefresh) getParentFragment()).getTabIndex() == 1) {
            cacheShown = false;
            setSwipeEnabled(false);
            final IKtvMainTabRefresh refresh = (IKtvMainTabRefresh) getParentFragment();
            if( handler != null ){
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isAlive() && refresh != null) {
                            refresh.stopTabRefresh();
                        }
                    }
                }, 200L);
            }
        } else {
            bindPullToRefresh(null);
        }
    }

	private void cancelPendingMessages() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211630218624537L).isSupported) {
            return;
        }
        // Removes both location timeouts, so whichever fires first also cancels the other.
        if( getHandler() != null){
            getHandler().removeMessages(100);
        }
        if (getHandler() != null) {
            getHandler().removeMessages(101);
        }
    }

    /**
     * K11下由父容器处理下拉刷新，禁用列表自身的下拉
     *
     */
    private void updateRefreshMode() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211497074636314L).isSupported) {
            return;
        }
        // In the system variant the parent handles pull-down, so the list's own pull mode is
        // disabled.
        if (KtvConfigVariants.isSystemVariant()) {
            pullListView.setMode(PullMode.DISABLED);
        } else {
            pullListView.setMode(PullMode.PULL_FROM_START);
        }
    }

	private void registerLocationListener() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211479894766622L).isSupported) {
            return;
        }
        // The listener is created once and reused, so repeated registrations hand CardData the
        // same object.
        if(locationListener == null){
			locationListener = new LocationTask$OnLocationReceiveListener() {
			};
        }
        CardData.getInstance(activity).setListener(locationListener);
    }
	
	private void setErrorDrawable(int resId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(resId, this, 211531434375194L).isSupported) {
            return;
        }
        // The error text becomes clickable through this fragment's onClick each time an empty or
        // error state is set up.
        TextView errorView = emptyView.getErrorTextView();
        if (errorView != null ) {
            errorView.setOnClickListener(this);
        }

		// Under KtvMainFragment the drawable is drawn above the error text; otherwise the empty
		// view sets its own error drawable.
		if (getParentFragment() instanceof KtvMainFragment) {
			if (errorView != null) {
				errorView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
			}
		}else{
			emptyView.setErrorDrawable(resId);
		}
	}
	
	private void showEmptyState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211565794114074L).isSupported) {
            return;
        }
        if (emptyView == null) {
            return;
        }
        emptyView.setEmptyMessage(getString(R.string.ktv_dynamic_nearby_empty));
        setErrorDrawable(R.drawable.img_defaultimg_nocontent);
        emptyView.showEmpty();
    }

	
	private void showErrorState(String errorMessage, boolean showToast) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(errorMessage, showToast, this, 211600153852954L).isSupported) {
            return;
        }
		
		// Each later check overrides the earlier message: empty text becomes the generic failure,
		// a failed checkNetMode gives the wifi-only tip, and being offline gives the no-network
		// text. So an empty message while offline ends as the no-network text.
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = "数据加载失败，请刷新重试！";
		}
		if (!CommonEnvManager.checkNetMode()) {
			errorMessage = getResources().getString(R.string.ktv_only_wifi_connect_tips);
		}
        if (!NetworkUtils.isNetworkConnected(activity)) {
            errorMessage = getResources().getString(R.string.ktv_load_data_no_network);
        }
		setErrorDrawable(R.drawable.img_defaultimg_nonetwork);
		// With showToast, the message appears through statusViewHelper and the list stays;
		// otherwise the empty view shows a full error page.
		if (showToast) {
			if (statusViewHelper != null) {
				statusViewHelper.showMessage(errorMessage);
			}
		}else{
			emptyView.setErrorMessage(errorMessage);
			emptyView.showError();
		}
        if (loadingHelper != null) {
            loadingHelper.setFailVisibility(View.GONE);
        }
        adjustEmptyViewTopMargin();
    }
	
	private void showLocationFailed() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211608743787548L).isSupported) {
            return;
        }
		int failedReason;
		// failedReason is 1 when the location service is switched off and 2 otherwise; the
		// comments call 2 a network-caused failure.
		if (!locationHelper.isLocationOpen()) {
            // 定位失败
            failedReason = 1;
        }else{
            // 网络问题导致的定位失败
            failedReason = 2;
        }
        if (statusViewHelper != null) {
            statusViewHelper.hide();
        }
		setErrorDrawable(R.drawable.ktv_location_failed);
		// An empty list gets a full-page state. For reason 1 with a fail delegate, the list is
		// hidden, pull is disabled and the fail layout is shown, and the settings dialog opens
		// while swipeEnabled is false.
		if (isAdapterEmpty()) {
            if (failedReason == 1 && loadingHelper != null) {
                emptyView.hideAllView();
                pullListView.setVisibility(View.GONE);
				pullListView.setMode(PullMode.DISABLED);
				loadingHelper.setFailVisibility(View.VISIBLE);

                if (!swipeEnabled) {
                    showLocationSettingDialog();
                }
			}else{
                // Otherwise the location error view is shown, pending message 101 is dropped, and
                // permission is requested once more unless a denial was just handled.
                if (loadingHelper != null) {
                    loadingHelper.setFailVisibility(View.GONE);
                }
				emptyView.setErrorMessage("定位失败");
				adjustEmptyViewTopMargin();
				emptyView.showError();
                showLocationDeniedError();
                if (getHandler() != null) {
                    getHandler().removeMessages(101);
                }
                if (permissionDenied) {
                    permissionDenied = false;
                    return;
                }

                KGLocationUtil.requestFragmentPermission(this, new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy1Arg(permissions, this, 215371135195160L).isSupported) {
                            return;
                        }
                        CommonPrefsUtil.putBooleanAsync("keyConfirmLocPermission", true);
                        CommonPrefsUtil.putBooleanAsync("keyKg11RecPermissionAllowed", true);
                        // Once permission is granted, the confirmation flags are saved and loading
                        // restarts through loadNearbyData.
                        loadNearbyData();
                    }
                }, new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy1Arg(permissions, this, 214872918981148L).isSupported) {
                            return;
                        }
                        // A denial with a non-null permission list replaces the list with the
                        // location fail layout.
                        if (permissions != null) {
                            if (loadingHelper != null) {
                                emptyView.hideAllView();
                                pullListView.setVisibility(View.GONE);
                                pullListView.setMode(PullMode.DISABLED);

                                loadingHelper.setFailVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, null, "DynamicNearbyFragment2", "9fffa8a2-c8db-4d90-87d1-79884a50c422", false);
			}
		} else {
			// With items already in the list, only a toast explains the failure, and only while
			// swipeEnabled is false; the items stay visible.
			if (!swipeEnabled) {

                if (failedReason == 1) {
                    ToastUtil
                            .showToast(
                                    activity,
                                    getResources().getString(
                                            R.string.ktv_location_fail_system_setting_guide_text));
                } else {
                    ToastUtil.showToast(
                            activity,
                            getResources().getString(
                                    R.string.ktv_lbs_error_network_no_icon));
                }
                emptyView.hideAllView();
			}
            if (loadingHelper != null) {
                loadingHelper.setFailVisibility(View.GONE);
            }
		}
	}

	//列表已有数据时，以提示的方式展示错误信息
	private void showHintMessage(String errorMessage) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(errorMessage, this, 211595858885657L).isSupported) {
            return;
        }
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = "数据加载失败，请刷新重试！";
		}
        // Offline, any error text is replaced by the no-network hint.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            errorMessage = "似乎没有网络哦";
        }
		if (statusViewHelper != null) {
			statusViewHelper.showMessage(errorMessage);
		}
	}

    public void showLocationSettingDialog() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211467009864731L).isSupported) {
            return;
        }
        if (settingDialogShown) {
            return;
        }
        settingDialogShown = true;
        // The positive button opens the system location settings; the cancel button only closes
        // the dialog.
        DialogUtil.showDialog(activity, "无法定位",
                getString(R.string.ktv_localtion_fail_dialog_setting_guide_text),
                "开启定位", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy2Arg(arg0, arg1, this, 214761249829914L).isSupported) {
                            return;
                        }
                        KGLocationUtil.openLocationSettings(getContext());
                    }
                }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy2Arg(arg0, arg1, this, 214494961853468L).isSupported) {
                            return;
                        }
                        arg0.dismiss();
                    }
                });
    }

    @Override
	public void handleMessage(Message msg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(msg, this, 211625923657240L).isSupported) {
            return;
        }
		super.handleMessage(msg);
		// A null message is ignored after the superclass has seen it.
		if (msg == null) {
			return;
		}
		switch (msg.what) {
            // Message 100 is armed by requestLocationUpdate. When it fires, page 1 is refreshed if
            // location is ready, otherwise the location failure shows.
            case 100:
                //定位超时消息
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("DynamicNearbyFragment", "handlerMessage afreshNetData");
                }
                cancelPendingMessages();
                if (!isAlive()) {
                    return;
                }
                if (locationReady) {
                    refreshFirstPage();
                } else {
                    showLocationFailed();
                }
                break;
            // Message 101 is armed by loadNearbyData. When it fires, only the location failure can
            // show, and only if no fix arrived.
            case 101:
                //定位超时消息
                cancelPendingMessages();
                if (!isAlive()) {
                    return;
                }
                if (!locationReady) {
                    showLocationFailed();
                }
                break;
			default:
				break;
		}
	}

}
