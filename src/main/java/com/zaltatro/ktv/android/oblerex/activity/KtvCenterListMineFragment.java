/*
 * Shows the user's recently visited rooms as a grid: room ids and visit times come from a local
 * history cache, and a room-details request fills in the rooms. loadRooms reads the cache on an io
 * thread, then on the main thread either yields an empty response or makes the request. It stamps
 * each returned room with its cached visit time, sorts open rooms before closed ones and newer
 * visits first, and sets the list into the adapter. Each new load cancels the previous
 * subscription, and the room-time maps and statisticsId carry values between the load stages.
 */
package com.zaltatro.ktv.android.oblerex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.control.RefreshCallback2;
import com.zaltatro.ktv.android.common.control.RefreshData2;
import com.zaltatro.ktv.android.common.delegate.KtvOverlayTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.oblerex.entity.CachedRoomResult;
import com.zaltatro.ktv.android.oblerex.entity.CardMineRoomResp;
import com.zaltatro.ktv.android.oblerex.entity.CardRoom;
import com.zaltatro.ktv.android.oblerex.entity.OblerexInfoBi;
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterMineObleRexEntrance;
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterMineObleRexHistoryTitle;
import com.zaltatro.ktv.android.oblerex.entity.Room;
import com.zaltatro.ktv.android.oblerex.protocol.ObleRexGetRoomDetailsProtocol;
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import apm.ApmTracker;

import login.LoginGuard;

import app.event.EventBroadcaster;
import app.event.Result2;

import app.oblerex.recommend.CenterRoomAdapter;
import app.oblerex.recommend.KtvRoomAdapter;
import app.oblerex.recommend.SimpleRoomAdapter;

import ktv.center.RoomHistoryCache;

import app.account3.SubscriptionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的K房-历史访问房间列表
 */
@PageInfoAnnotation(id = 855611489)
public class KtvCenterListMineFragment extends KtvCenterAbsListFragment
    implements ScrollableHelper.ScrollableContainer, RefreshData2, ISkinViewUpdate {

    /**
     * Assigned at the end of initView and null before that, so every callback checks it before
     * use.
     */
    private SimpleRoomAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * The in-flight load; it is unsubscribed at the start of each load and in onDestroy, so a
     * stale result cannot overwrite a newer list.
     */
    private Subscription subscription;
    /**
     * Set by buildStatisticsId only when a details request is actually made; reportLoadState
     * records only when it is non-empty, so a load with an empty history reports nothing.
     */
    private String statisticsId = "";
    private CenterRoomAdapter<CardRoom, ?> roomBinder;

    /**
     * Map room id to its cached visit timestamp for KTV and YS rooms; they are cleared at the
     * start of each load, filled in the concatMap stage and read by the success handler.
     */
    private HashMap<Long, Long> ktvRoomTimeMap;
    private HashMap<Long, Long> ysRoomTimeMap;

    /**
     * Posts the same broadcast as initView and a visible page selection.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EventBroadcaster.post2();
    }

    /**
     * 是否需要沉浸式状态栏
     *
     * @return true: 支持沉浸式；false: 不支持沉浸式
     */
    @Override
    public boolean isImmerseEnabled() {
        // Immersive status bar only when the fragment is hosted from the parent page.
        return isFromParentPage();
    }

    @Override
    public void onPageSelected(boolean isSupportVisible) {
        super.onPageSelected(isSupportVisible);
        if (isSupportVisible) {
            EventBroadcaster.post2();
        }
    }

    @Override
    public void initView(final View rootView) {
        // Assigned before super.initView runs; getRoomInfoBi also passes roomType to
        // getRoomTypeCode.
        this.roomType = 7;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false without the argument; buildStatisticsId uses it to choose fromType
            // "3" or "2".
            isSquareMode = bundle.getBoolean("flag_is_from_changliao_independent_page", false);
        }

        super.initView(rootView);


        // This local shadows the field and is copied into it only after setup, so the field stays
        // null if the layout has no empty view.
        KtvEmptyView emptyView = (KtvEmptyView) ViewUtils.findView(rootView, R.id.ktv_empty_view);
        if (emptyView != null) {
            if (!isFromParentPage()) {
                // Scaled up only when not embedded in the parent page.
                emptyView.setScaleMultiple(1.1538461f);
            }
            emptyView.showLoading();
            emptyView.setEmptyMessage("暂无历史访问房间");
            emptyView.setErrorViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both retry taps do nothing while checkNetworkState reports no network.
                    if (!SystemUtils.checkNetworkState(rootView.getContext())) {
                        return;
                    }
                    reloadRooms();
                }
            });
            emptyView.setEmptyViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemUtils.checkNetworkState(rootView.getContext())) {
                        return;
                    }
                    reloadRooms();
                }
            });
            setupEmptyView(emptyView);
        }
        this.emptyView = emptyView;

        // Each load replaces the whole list through setItems, so paging is turned off.
        refreshView.setLoadMoreEnable(false);

        // Entrance and history-title items span the full row; CardRoom and any other item take one
        // cell. Before the adapter field is assigned, every position gets one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return 1;
                }
                Object item = adapter.getItem(position);
                if (item instanceof KtvCenterMineObleRexEntrance || item instanceof KtvCenterMineObleRexHistoryTitle) {
                    return getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        SimpleRoomAdapter adapter = new SimpleRoomAdapter();
        refreshView.setAdapter(adapter);
        initExposureHelper(adapter);

        CenterRoomAdapter<CardRoom, ?> roomBinder = this.createAdapter(rootView);
        // Online user counts are shown only in the KTV tab and only when the binder is a
        // KtvRoomAdapter.
        if (fromKtvTab) {
            if (roomBinder instanceof KtvRoomAdapter)
                ((KtvRoomAdapter) roomBinder).setShowOnlineUsers(true);
        }
        // Every CardRoom item in the list is bound by roomBinder.
        adapter.register(CardRoom.class, roomBinder);

        this.roomBinder = roomBinder;
        this.adapter = adapter;

        bindConfigListeners(adapter, roomBinder);

        LoginGuard.runIfLoggedIn(activity, "KtvCenterListMineFragment#initView", null);
        EventBroadcaster.post2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_oblerex_center_list_mine_fragment, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending load so its callbacks do not run against a destroyed fragment.
        SubscriptionUtils.unsubscribe(subscription);
    }

    /**
     * Code 1 clears the list and shows the empty state without any request; any other code
     * reloads, but only when the network is available. Events are ignored while the fragment is
     * not alive or its views are missing.
     */
    public void onEventMainThread(Result2 result) {
        if (result == null || !isAlive() || adapter == null || refreshView == null) {
            return;
        }
        if (result.getCode() == 1) {
            adapter.clear();
            if (emptyView != null) {
                emptyView.showEmpty();
            }
            showShade();
        } else {
            if (SystemUtils.isNetNetwork(activity)) {
                reloadRooms();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        //首次加载数据
        loadDelegateData("KtvCenterListMineFragment#onViewCreated", new KtvOverlayTeenagerModeDelegate.DataLoader() {
            @Override
            public void load() {
                if (isAdapterEmpty() && !isCardStyle()) {
                    hideShade();
                }
                sourcePage = 3;
                loadRooms(true);
            }
        });
        SystemUtils.checkNetworkSimple(getActivity(), false);
    }

    @Override
    public void setRefreshCallback(RefreshCallback2 callback) {
        // A pull refresh scrolls to the top first. When offline it ends the refresh at once
        // without loading, otherwise it marks sourcePage 2 and reloads.
        super.setRefreshCallback(callback);
        scrollToTop();
        if (!SystemUtils.checkNetworkState(activity)) {
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            return;
        }
        sourcePage = 2;
        reloadRooms();
    }

    @Override
    public OblerexInfoBi getRoomInfoBi() {
        // re_type is 3 for the first load and 2 for a pull refresh. re_is_auto follows
        // fragmentShown. Source is "42" only when the parent is a KTVCenterFragment whose
        // centerSource is "10"; otherwise getRoomTypeCode decides.
        OblerexInfoBi roomInfoBi = new OblerexInfoBi();
        roomInfoBi.re_type = "" + sourcePage;
        roomInfoBi.re_is_auto = this.fragmentShown ? 1 : 0;

        if (getParentFragment() instanceof KTVCenterFragment) {
            KTVCenterFragment parentFragment = (KTVCenterFragment) getParentFragment();
            if (TextUtils.equals(parentFragment.centerSource, "10")) {
                roomInfoBi.source = "42";
            } else {
                roomInfoBi.source = getRoomTypeCode(null, roomType, fromKtvTab);
            }
        } else {
            roomInfoBi.source = getRoomTypeCode(null, roomType, fromKtvTab);
        }
        return roomInfoBi;
    }

    @Override
    public void updateSkin() {
    }


    private boolean isAdapterEmpty() {
        // Returns false while the adapter is null, so the loading and error states that depend on
        // an empty list are skipped before initView.
        return adapter != null && adapter.getItemCount() <= 0;
    }

    private void reloadRooms() {
        loadRooms(false);
    }

    /**
     * Pipeline: read the cache on an io thread, then on the main thread decide whether to request
     * room details, then stamp, sort and display the rooms, or handle the error.
     */
    private void loadRooms(boolean isFirstLoad) {
        SubscriptionUtils.unsubscribe(subscription);

        // 第一次加载，没有数据，才显示隐藏show emptyView
        if (isAdapterEmpty() && emptyView != null) {
            emptyView.showLoading();
        }

        final boolean isFirstCall = isFirstLoad;
        // Captured once so every stage of this load uses the same style, even if it changes
        // mid-load.
        final boolean notCardStyle = !isCardStyle();

        // Cleared so a failed cache read leaves no maps from an earlier load for a later success
        // to use.
        ktvRoomTimeMap = null;
        ysRoomTimeMap = null;

        // 一律刷新
        subscription = Observable.fromCallable(new Callable<CachedRoomResult>() {
            @Override
            public CachedRoomResult call() throws Exception {
                return RoomHistoryCache.getCachedRoomResult(notCardStyle);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .concatMap(new Func1<CachedRoomResult, Observable<CardMineRoomResp>>() {
                    @Override
                    public Observable<CardMineRoomResp> call(CachedRoomResult cachedRoomResult) {
                        statisticsId = "";

                        ktvRoomTimeMap = cachedRoomResult.getKtvRoomMap();
                        ysRoomTimeMap = cachedRoomResult.getYsRoomMap();

                        final Set<Long> ktvRoomIds = cachedRoomResult.getKtvRoomIds();
                        //只要我的K房且ktvRoomIds为空命中really
                        if (!notCardStyle && ktvRoomIds.isEmpty()) {
                            return Observable.just(new CardMineRoomResp());
                        }

                        final Set<Long> ysRoomIds = cachedRoomResult.getYsRoomIds();
                        // Otherwise a request is made only when either set is non-empty; ysRoomIds
                        // may be null.
                        if (ktvRoomIds.isEmpty() && (ysRoomIds == null || ysRoomIds.isEmpty())) {
                            return Observable.just(new CardMineRoomResp());
                        }
                        // The statistics id is built only on this request path, and it also tags
                        // the protocol call.
                        statisticsId = buildStatisticsId(isFirstCall);
                        return KtvProtocolUtils.toImmediateObservable(false, new KtvProtocolUtils.NonNullProtocol<CardMineRoomResp>() {
                            @Override
                            public void subscribe(@NonNull ProtocolCallback<CardMineRoomResp> protocolCallback) {
                                ObleRexGetRoomDetailsProtocol protocol = new ObleRexGetRoomDetailsProtocol(null);
                                // The card-style flag is passed as 1 or 0.
                                protocol.setTag(statisticsId)
                                        .loadRoomDetails(ktvRoomIds, isCardStyle() ? 1 : 0, protocolCallback, ysRoomIds);
                            }
                        });
                    }
                }).subscribe(new Action1<CardMineRoomResp>() {
            @Override
            public void call(CardMineRoomResp mineRoomResp) {
                initAutoRefresh();
                List<CardRoom> roomList = mineRoomResp ==null ? null:mineRoomResp.getCardRooms();
                List<CardRoom> newRooms = new ArrayList<>();

                if (roomList != null) {
                    HashMap<Long, Long> ktvRoomsTime = ktvRoomTimeMap != null ? ktvRoomTimeMap : new HashMap<Long, Long>();
                    HashMap<Long, Long> ysRoomsTime = ysRoomTimeMap != null ? ysRoomTimeMap : new HashMap<Long, Long>();

                    for (CardRoom room : roomList) {
                        if (room != null) {
                            // The visit time comes from the KTV map first, and from the YS map
                            // only in non-card style. A room found in neither gets 0, so it sorts
                            // last among rooms in the same open or closed state.
                            Long ktvLastTime = ktvRoomsTime.get(room.room_id);
                            if (notCardStyle && ktvLastTime == null) {
                                ktvLastTime = ysRoomsTime.get(room.room_id);
                            }
                            ktvLastTime = ktvLastTime == null ?0: ktvLastTime;
                            room.cachedTimeStamp = ktvLastTime;
                            newRooms.add(room);
                        }
                    }
                }
                boolean isEmpty = CollectionUtils.isEmpty(newRooms);
                if (!isEmpty) {
                    // Example: open A at time 100, open B at time 300 and closed C at time 500
                    // sort as B, A, C, because state decides before time.
                    Collections.sort(newRooms, new Comparator<CardRoom>() {
                        @Override
                        public int compare(CardRoom o1, CardRoom o2) {
                            int roomState1 = Room.isRoomClosed(o1) ? 0 : 1;
                            int roomState2 = Room.isRoomClosed(o2) ? 0 : 1;
                            if (roomState1 != roomState2) {
                                // Open rooms have state 1 and closed rooms 0, so this difference
                                // puts open rooms first.
                                return roomState2 - roomState1;
                            }
                            return Long.compare(o2.cachedTimeStamp, o1.cachedTimeStamp);
                        }
                    });
                }

                showShade();

                if (emptyView != null) {
                    if (isEmpty) {
                        emptyView.showEmpty();
                    } else {
                        emptyView.hideAllView();
                    }
                }

                if (adapter != null) {
                    // The special background image is null when the response is null.
                    adapter.setSourceKey(mineRoomResp !=null?mineRoomResp.getSpecialRoomBgImg():null,true);
                    adapter.setItems(newRooms);
                }

                if (refreshCallback != null) {
                    refreshCallback.onRefreshFinished(true);
                }
                reportLoadState(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the error view shows only when the list is empty; otherwise the stale
                // list stays and the overlays are hidden.
                if (emptyView != null) {
                    if (isAdapterEmpty()) {
                        emptyView.setErrorMessage(KtvProtocolUtils.getDisplayError(activity, throwable));
                        emptyView.showError();
                    } else {
                        emptyView.hideAllView();
                    }
                }

                showShade();

                if (refreshCallback != null) {
                    refreshCallback.onRefreshFinished(false);
                }

                reportLoadState(false);
            }
        });
    }

    /**
     * fromType is "1" for the KTV tab, "4" for the parent page, "3" for square mode and "2"
     * otherwise. state_1 records "1" for the first load and "2" for later loads.
     */
    private String buildStatisticsId(boolean isFirstCall) {
        String statisticsId;
        String fromType;
        if (fromKtvTab) {
            fromType = "1";
        } else if (this.isFromParentPage()) {
            fromType = "4";
        } else {
            if (this.isSquareMode) {
                fromType = "3";
            } else {
                fromType = "2";
            }
        }
        // The tracker id is fetched by a fixed key; the same id later receives the load outcome in
        // reportLoadState.
        statisticsId = ApmTracker.getInstance().getStringValue("112587");
        ApmTracker.getInstance().recordWithDetail(statisticsId, "state_1", isFirstCall ? "1" : "2");
        ApmTracker.getInstance().recordWithDetail(statisticsId, "state_2", fromType);
        return statisticsId;
    }

    private void reportLoadState(boolean isSucc) {
        // Records the outcome once and then clears the id, so a second report for the same load
        // does nothing.
        if (!TextUtils.isEmpty(statisticsId)) {
            ApmTracker.getInstance().recordWithDetail(statisticsId, "state", isSucc ? "1" : "0");
            ApmTracker.getInstance().recordEvent(statisticsId);
        }
        statisticsId = "";
    }

}
