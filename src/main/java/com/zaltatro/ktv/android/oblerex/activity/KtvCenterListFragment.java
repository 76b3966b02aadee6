/*
 * Shows one tab of a room list in a pull-to-refresh RecyclerView, fetching pages from a server
 * protocol chosen by roomType and rendering them through RoomListAdapter, with a CenterRoomAdapter
 * registered for Room items. onViewCreated reads the tab arguments in initView, reports an enter
 * event and, through the delegate loader, calls loadRooms. Pull-up, the empty view's retry and
 * setRefreshCallback reach the same request path. requestRoomsFromServer blocks overlapping calls
 * with the requesting flag and hands one shared callback to every protocol; that callback compares
 * pageIndex with totalCount to decide whether more pages follow. The static
 * AbsKTVCenterFragment.sIsRefreshing flag, shared outside this class, decides between replacing,
 * appending or prepending rooms, and every response clears it.
 */
package com.zaltatro.ktv.android.oblerex.activity;

import app.filecache.CommentListError;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.event.ListScrollStateEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.control.RefreshCallback2;
import com.zaltatro.ktv.android.common.control.RefreshData2;
import com.zaltatro.ktv.android.common.delegate.KtvOverlayTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.util.LocationTask$OnLocationReceiveListener;
import com.zaltatro.ktv.android.common.util.CardData;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.oblerex.entity.CardRoom;
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity;
import com.zaltatro.ktv.android.oblerex.entity.OblerexInfoBi;
import com.zaltatro.ktv.android.oblerex.entity.Room;
import com.zaltatro.ktv.android.oblerex.entity.RoomList;
import com.zaltatro.ktv.android.oblerex.protocol.GetRoomListProtocol$Callback;
import com.zaltatro.ktv.android.oblerex.protocol.GrabMicRoomListProtocol;
import com.zaltatro.ktv.android.oblerex.protocol.RoomListProtocol;
import com.zaltatro.ktv.android.oblerex.protocol.TagRoomListProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;

import de.greenrobot.event.EventBus;

import app.oblerex.recommend.CenterRoomAdapter;
import app.oblerex.recommend.RoomListAdapter;

import java.util.List;

import ktv.delegate.KtvLocationFailDelegate;

import app.location2.LocationRequest;

import analytics.EventReporter;

import app.context2.AppState;

import app.dynamic.state.ShareDialogController;

import app.util8.CommonPrefsUtil;

@PageInfoAnnotation(id = 727323722)
public class KtvCenterListFragment extends KtvCenterAbsListFragment implements ScrollableHelper.ScrollableContainer, RefreshData2, ISkinViewUpdate, IKRoomRecommendList {

    /**
     * Computed once, when the class loads. It is both the page size sent to the server and the cap
     * applied to each received list.
     */
    private static final int pageSize = getPageSizeConfig();
    public static int nearbyIndex = 2;
    /**
     * isLiveFromEntry compares liveComeFrom with this code. When they match, the roomType 1 tab
     * reports no enter event.
     */
    public static int liveComeFromCode = 3;
    private KtvEmptyView emptyView;
    private RoomListAdapter adapter;
    private CenterRoomAdapter<Room, ?> roomPresenter;
    private KtvLocationFailDelegate loadingHelper;
    private ShareDialogController locationHelper;
    /**
     * latitude and longitude are sent as the "la" and "lo" parameters, only for roomType 2.
     */
    private double longitude;
    private int liveComeFrom;
    private double latitude;
    /**
     * Zero-based index of the next page to request. 0 means a successful response replaces the
     * whole list.
     */
    private int pageIndex = 0;
    /**
     * Total room count from the last successful response. It stays 0 until then, so an early
     * failure computes pageIndex * pageSize >= 0 and marks loading as finished.
     */
    private int totalCount = 0;
    private boolean refreshPending = true;
    /**
     * True from the start of requestRoomsFromServer until a success or failure callback, so a
     * second request made meanwhile returns without sending.
     */
    private boolean requesting = false;
    /**
     * Set from new_sort == 1 on each success. It switches exposure tracking on the presenter, and
     * isAltStyle hands it to joinRoom.
     */
    private boolean newSortEnabled;
    private boolean apmReported = false;
    /**
     * Error text from a failed first attempt, kept so that when the retry also fails, the first
     * message is shown instead of the retry's.
     */
    private String lastErrorMessage = "";
    private GetRoomListProtocol$Callback roomListCallback = new GetRoomListProtocol$Callback() {

        // Holds the fromInit flag of the current request, stored by requestRoomsFromServer before
        // each load. It is true only while the automatic retry is in flight.
        boolean effectApplied = false;

        @Override
        public void onRefreshFinished(boolean isEffect) {
            effectApplied = isEffect;
        }

        @Override
        public void onSuccess(final RoomList entity) {
            requesting = false;
            // The shared flag is cleared even when the response is dropped, so the next refresh is
            // not treated as a prepend.
            if (!isParentAlive()) {
                AbsKTVCenterFragment.sIsRefreshing = false;
                return;
            }
            if (entity == null) {
                AbsKTVCenterFragment.sIsRefreshing = false;
                return;
            }
            initAutoRefresh();
            newSortEnabled = entity.new_sort == 1;
            if (roomPresenter != null) {
                roomPresenter.setExposureEnabled(newSortEnabled);
            }
            // The location helper's view is shown only for ordinary requests, not for the retry.
            if (!effectApplied && locationHelper != null) {
                locationHelper.show();
            }
            refreshView.onRefreshComplete();
            if (refreshCallback != null) {
                refreshCallback.onRefreshFinished(true);
            }
            emptyView.hideAllView();
            showShade();
            totalCount = entity.getTotal_num();
            List<Room> roomList = entity.getRoom_list();
            if (!CollectionUtil.isEmpty(roomList)) {

                // With pageSize 20 and 25 rooms returned, only the first 20 are kept.
                if (roomList.size() > pageSize) {
                    roomList = roomList.subList(0, pageSize);
                }
                adapter.setSourceKey(entity.specialRoomBgImg, pageIndex == 0);
                if (pageIndex == 0) {
                    adapter.setRooms(roomList);
                    scrollToTop();
                } else {
                    // For later pages, rooms are appended while no shared refresh is running.
                    // During a shared refresh they are inserted at the top and the list scrolls
                    // up.
                    if (!AbsKTVCenterFragment.sIsRefreshing) {
                        adapter.addRooms(roomList);
                    } else {
                        adapter.insertRooms(0, roomList);
                        scrollToTop();
                    }
                }

                // The check uses pageIndex before it is incremented. With pageSize 20 and
                // totalCount 50, pages 0, 1 and 2 each pass (0, 20, 40 < 50) and advance
                // pageIndex, and page 3 gives 60 >= 50, which finishes loading. With totalCount
                // 15, 0 < 15 but 20 < 15 fails, so loading finishes after page 0 without
                // advancing.
                if (pageIndex * pageSize >= totalCount) {
                    refreshView.loadFinish(true);
                } else {
                    if (pageSize < totalCount) {
                        refreshView.loadFinish(false);
                        pageIndex++;
                    } else {
                        refreshView.loadFinish(true);
                    }
                }

            } else {
                // An empty page ends loading. The empty view appears only when this was the first
                // page and nothing is listed.
                refreshView.loadFinish(true);
                if (pageIndex == 0 && adapter.isRoomListEmpty()) {
                    emptyView.showEmpty();
                }
            }
            if (refreshPending) {
                refreshPending = false;
            }
            AbsKTVCenterFragment.sIsRefreshing = false;
        }

        @Override
        public void onFailure(final int errorCode, final String msg, final CommentListError type) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("KtvCenterListFragment", " errorCode:" + errorCode + " msg:" + msg + " type:" + type);
            }

            // Both flags are reset before the alive check, so a dropped failure still leaves
            // requesting unblocked.
            AbsKTVCenterFragment.sIsRefreshing = false;
            requesting = false;
            if (!isParentAlive()) {
                return;
            }

            showShade();
            refreshView.onRefreshComplete();
            if (refreshCallback != null) {
                refreshCallback.onRefreshFinished(false);
            }
            // Same end test as on success, but pageIndex is not advanced, so the next pull-up asks
            // for the same page again.
            if (pageIndex * pageSize >= totalCount) {
                refreshView.loadFinish(true);
            } else {
                refreshView.loadFinish(false);
            }
            refreshView.hiddenFootLoading();
            // The message is shown only when nothing is listed and the failed request was the
            // retry. It prefers the first attempt's message, which is then cleared.
            if (adapter.getRoomCount() == 0 && effectApplied) {
                String message = msg;
                if (!TextUtils.isEmpty(lastErrorMessage)) {
                    message = lastErrorMessage;
                }
                setLocationTextInternal(message);
                lastErrorMessage = "";
            }
            if (refreshPending) {
                refreshPending = false;
            }
            // first page failed: keep the message and retry once with the flag set
            if (!effectApplied && pageIndex == 0 && adapter.getRoomCount() == 0) {
                lastErrorMessage = msg;
                requestRoomsFromServer(true);
            } else {
                // When rooms are already listed, the error goes to the location helper's message
                // rather than replacing the list.
                if (adapter.getRoomCount() > 0 && locationHelper != null) {
                    locationHelper.showMessage(msg);
                }
            }
        }

        // False when there is no parent or the parent is not a KtvBaseFragment.
        private boolean isParentAlive() {
            return getParentFragment() != null && getParentFragment() instanceof KtvBaseFragment &&
                    ((KtvBaseFragment) getParentFragment()).isAlive();
        }
    };

    private void bindListeners() {
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps are ignored. Otherwise the spinner shows and loadRooms(true)
                // forwards the flag to the location permission request for roomType 2, while other
                // types still request with fromInit false.
                if (!SystemUtils.checkNetworkState(getContext())) {
                    return;
                }
                emptyView.showLoading();
                loadRooms(true);
            }
        });

        refreshView.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down sends no request here and only reports the gesture as handled.
                return true;
            }

            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<RecyclerView> refreshView) {
                // Offline, the footer spinner is hidden so the pull-up does not stay stuck in
                // loading.
                if (!SystemUtils.checkNetworkState(activity)) {
                    if (null != KtvCenterListFragment.this.refreshView) {
                        KtvCenterListFragment.this.refreshView.hiddenFootLoading();
                    }
                    return true;
                }
                // sourcePage is 2 for pull-up, 1 in refreshData and 3 at view creation.
                // getRoomInfoBi reports it as re_type.
                sourcePage = 2;
                requestRoomsFromServer(false);
                return true;
            }
        });
        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change is broadcast on the default EventBus.
                EventBus.getDefault().post(new ListScrollStateEvent(newState));
            }
        });
    }

    /** A page request started on an empty list: the list's loading shade is shown with the empty view's spinner. */
    private void onLoadingStarted() {
        showShade();
    }

    /**
     * Only roomType 0, 1 and 2 record an APM start time. Other types record nothing but still set
     * the flag, so no later call for this instance records one.
     */
    private void reportApmOnce() {
        if (apmReported) {
            return;
        }
        switch (roomType) {
            case 0:
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KTV_OBLEREX_HOT_LIST, -2L);
                break;
            case 1:
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KTV_OBLEREX_RECOMMEND_LIST, -2L);
                break;
            case 2:
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KTV_OBLEREX_NEARBY_LIST, -2L);
                break;
        }
        apmReported = true;
    }

    private void startLocationTask() {
        KGLocationUtil.notifyActive();
        CardData task = CardData.from(activity);
        task.setListener(new LocationTask$OnLocationReceiveListener() {
        });
        task.request(LocationRequest.create("KtvCenterList"));
    }

    /**
     * Each roomType maps to one event name, and roomType 1 is skipped when opened from the live
     * entry. roomType 6 and unknown types report nothing.
     */
    private void reportEnterEvent(boolean fromInit) {
        if (roomType == 1 && !isLiveFromEntry()) {
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_recommend_enter");
        } else if (roomType == 2) {
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_nearby_enter");
        } else if (roomType == 0) {
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_hot_enter");
        } else if (roomType == 4) {
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_age_enter");
        } else if (roomType == 5) {
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_making_friends_enter");
        } else if (roomType == 3) {
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_scramble_enter");
        }
    }

    private void refreshData() {
        scrollToTop();
        // When offline, only the pull animation is ended and no request is made.
        if (!SystemUtils.checkNetworkState(activity)) {
            if (null != refreshView) {
                refreshView.onRefreshComplete();
            }
            return;
        }
        sourcePage = 1;
        // While a shared refresh runs, pageIndex is kept. For example, with pageIndex 2 and
        // sIsRefreshing true, page 2 is requested and onSuccess inserts it at the top rather than
        // replacing the list.
        if (!AbsKTVCenterFragment.sIsRefreshing) {
            pageIndex = 0;
        }
        loadRooms(false);
    }

    private boolean isLiveFromEntry() {
        return liveComeFrom == liveComeFromCode;
    }

    private void onLocationPermissionGranted(List<String> permissions) {
        // Both preference writes are asynchronous and are not awaited before the location task
        // starts.
        CommonPrefsUtil.putBooleanAsync("keyConfirmLocPermission", true);
        CommonPrefsUtil.putBooleanAsync("keyKg11RecPermissionAllowed", true);
        startLocationTask();
    }

    private void onLocationPermissionDenied(List<String> permissions) {
        showLocationError();
    }

    private void loadRooms(boolean fromInit) {
        // A previous location-failure view is hidden before any new load.
        if (loadingHelper != null) {
            loadingHelper.setFailVisibility(View.GONE);
        }
        // Every type except 2 goes straight to the server. roomType 2 first needs location
        // permission, and any other value loads nothing.
        switch (roomType) {
            case 0:
            case 1:
            case 5:
            case 4:
            case 3:
            case 6:
                reportApmOnce();
                requestRoomsFromServer(false);
                break;
            case 2:
                KGLocationUtil.notifyActive();

                // The granted callback stores preferences and starts a location task. Denial and
                // the third callback both end in showLocationError.
                KGLocationUtil.requestFragmentPermission(this,
                        this::onLocationPermissionGranted,
                        this::onLocationPermissionDenied,
                        this::showLocationError,
                        "KtvCenterListFragment",
                        "8c0799b1-3ce5-4b34-b6cc-e2e304788893",
                        fromInit);
                break;
            default:
                break;
        }

    }

    private void requestRoomsFromServer(boolean fromInit) {
        if (requesting) {
            return;
        }
        requesting = true;
        // The flag must reach the callback before the protocol starts, so the response reads the
        // flag of this request.
        roomListCallback.onRefreshFinished(fromInit);
        // The loading spinner and shade appear only for a non-retry request on an empty list.
        if (adapter != null && !fromInit && adapter.isRoomListEmpty()) {
            emptyView.showLoading();
            onLoadingStarted();
        }
        if (!fromInit && locationHelper != null) {
            locationHelper.createTask(false, this);
        }
        // Each roomType selects a protocol and an integer argument. roomType 2 also adds
        // coordinates, and roomType 6 uses RoomListProtocol, which receives no fromInit.
        if (roomType == 4) {
            new TagRoomListProtocol(activity).loadTagRoomList(roomListCallback, fromInit, pageIndex, pageSize, 1);
        } else if (roomType == 5) {
            new GrabMicRoomListProtocol(activity).loadGrabMicRoomList(roomListCallback, fromInit, pageIndex, pageSize, 2);
        } else if (roomType == 0) {
            new TagRoomListProtocol(activity).loadTagRoomList(roomListCallback, fromInit, pageIndex, pageSize, 4);
        } else if (roomType == 2) {
            TagRoomListProtocol protocol = new TagRoomListProtocol(activity);
            protocol.putParam("la", String.valueOf(latitude));
            protocol.putParam("lo", String.valueOf(longitude));
            protocol.loadTagRoomList(roomListCallback, fromInit, pageIndex, pageSize, 3);
        } else if (roomType == 3) {
            new TagRoomListProtocol(activity).loadTagRoomList(roomListCallback, fromInit, pageIndex, pageSize, 5);
        } else if (roomType == 6) {
            new RoomListProtocol(activity).loadRoomList(pageIndex, pageSize, roomListCallback);
        }
    }

    private void setLocationTextInternal(String text) {
        // Under the strict network check, any supplied text is replaced with the network error
        // tip.
        if (!SystemUtils.isNetworkAvailableStrict(getContext())) {
            text = SystemUtils.getNetworkErrorTip(getContext());
        }
        if (locationHelper != null) {
            locationHelper.showMessage(text);
        }
        if (loadingHelper != null) {
            loadingHelper.setFailVisibility(View.GONE);
        }
    }

    /**
     * Ends any pull animation and reports failure to the refresh callback before choosing how to
     * show the error.
     */
    private void showLocationError() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        if (refreshCallback != null) {
            refreshCallback.onRefreshFinished(false);
        }

        final int type;
        String locationError;

        // The message and type depend on whether location is switched on: type 1 when it is off,
        // type 2 otherwise.
        if (!CardData.from(activity).isLocationOpen()) {
            locationError = getResources().getString(R.string.ktv_lbs_error_location_not_open);
            type = 1;
        } else {
            locationError = getResources().getString(R.string.ktv_lbs_error_network);
            type = 2;
        }
        emptyView.hideAllView();
        // With rooms already listed, only a toast is shown. With an empty list, location off shows
        // the failure delegate's view, and anything else shows the empty view's error with a
        // location drawable.
        if (adapter != null && adapter.getRoomCount() > 0) {
            ToastUtil.showToast(AppState.getContext(), locationError);
        } else if (type == 1) {
            loadingHelper.setFailVisibility(View.VISIBLE);
        } else {
            loadingHelper.setFailVisibility(View.GONE);
            emptyView.setErrorDrawable(R.drawable.ktv_location_failed);
            emptyView.setErrorMessage(locationError);
            emptyView.showError();
        }
    }

    @Override
    public boolean isAltStyle() {
        return newSortEnabled;
    }

    @Override
    public <T extends IKtvCenterRoomEntity> void enterRoom(T t, @DontCheck int pagePath) {
        joinRoom(CardRoom.toRoom((Room) t), roomType, isAltStyle(), "", pagePath);
    }

    @Override
    public void onPageSelected(boolean fromInitial) {
        super.onPageSelected(fromInitial);
        swipeEnabled = !fromInitial;
        if (fromInitial) {
            reportEnterEvent(false);
        }
    }

    @Override
    public void initView(View view) {
        addDelegate(loadingHelper = new KtvLocationFailDelegate(this, view));

        // Missing arguments leave the defaults, which mean roomType 0, liveComeFrom 0 and
        // isSquareMode false.
        Bundle args = getArguments();
        if (args != null) {
            this.roomType = args.getInt("index", 0);
            this.liveComeFrom = args.getInt("flag_live_come_from", 0);
            isSquareMode = args.getBoolean("flag_is_from_changliao_independent_page", false);
        }

        super.initView(view);
        adapter = new RoomListAdapter();
        refreshView.setAdapter(adapter);
        initExposureHelper(adapter);
        // This local adapter shadows the field. this.adapter is the list adapter, while the local
        // one is the presenter registered for Room items and kept in roomPresenter.
        CenterRoomAdapter<Room, ?> adapter = createAdapter(view);
        this.adapter.register(Room.class, adapter);
        roomPresenter = adapter;
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.showLoading();
        bindListeners();
        // Built after emptyView is found, since it is given that view.
        locationHelper = new ShareDialogController(emptyView, this);

        bindConfigListeners(this.adapter, roomPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters come from the container
        // that later adds it.
        return inflater.inflate(R.layout.ktv_oblerex_center_list_fragment, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Exposure data held by the presenter is cleared along with the view.
        if (roomPresenter != null) {
            roomPresenter.clearExposure();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // sourcePage is set before initView and the first load, so the first request is tagged 3.
        sourcePage = 3;

        initView(view);
        reportEnterEvent(true);

        loadDelegateData("KtvCenterList#onViewCreated", new KtvOverlayTeenagerModeDelegate.DataLoader() {
            @Override
            public void load() {
                loadRooms(false);
            }
        });

        // 检测网络是否通畅
        SystemUtils.checkNetworkSimple(getActivity(), false);
    }

    @Override
    public void setRefreshCallback(RefreshCallback2 callback) {
        super.setRefreshCallback(callback);
        // Attaching a refresh callback immediately starts a refresh through refreshData.
        refreshData();
    }

    @Override
    public OblerexInfoBi getRoomInfoBi() {
        OblerexInfoBi roomInfo = new OblerexInfoBi();
        roomInfo.re_type = sourcePage + "";
        // re_is_auto is 1 when fragmentShown is set and 0 otherwise.
        roomInfo.re_is_auto = fragmentShown ? 1 : 0;
        if (getParentFragment() instanceof KTVCenterFragment) {
            KTVCenterFragment centerFragment = (KTVCenterFragment) getParentFragment();
            // A parent KTVCenterFragment whose centerSource equals "10" forces source "42". Every
            // other case uses getRoomTypeCode for this roomType.
            roomInfo.source = TextUtils.equals(centerFragment.centerSource, "10") ? "42" : getRoomTypeCode(null, roomType, fromKtvTab);
        } else {
            roomInfo.source = getRoomTypeCode(null, roomType, fromKtvTab);
        }
        return roomInfo;
    }

    @Override
    public void updateSkin() {

    }
}
