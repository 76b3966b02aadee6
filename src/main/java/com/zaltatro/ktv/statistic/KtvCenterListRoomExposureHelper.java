/*
 * Reports which room entries of a RecyclerView room list have been seen. bind attaches the
 * fragment and adapter, creates the ExposureReporter and registers a data observer, and
 * setRecyclerView supplies the list view; both must be done before the adapter first reports a
 * change. Exposure is checked when scrolling settles (onScrollStateChanged, checkExposure) and
 * once after the first data change. reportExposure walks the visible positions, hands each item to
 * a callback or to the ExposureReporter, and sends show events. A synchronized list of room ids
 * limits the definition-show event to one per room until reset or trimming.
 */
package com.zaltatro.ktv.statistic;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.oblerex.activity.KtvCenterAbsListFragment;
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity;
import com.zaltatro.ktv.android.oblerex.entity.OblerexInfoBi;
import com.zaltatro.ktv.ums.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ktv.center.ClientInfo;

import recyclerview.RecyclerAdapter;

import app.context2.AppState;

import analytics.EventReporter;

import app.ktv.exposure.ExposureReporter;

/**
 * 房间列表曝光统计
 */
public class KtvCenterListRoomExposureHelper {
    private DelegateFragment fragment;
    private RecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private IListRoomExposureCallback callback;

    private ExposureReporter exposureReporter;

    private int headerCount;
    /**
     * True until the first adapter change clears it, so the observer's deferred report runs only
     * once per helper.
     */
    private boolean refreshPending = true;

    private int sourceType;
    private String sourceName;
    private String listType;

    /**
     * Reused buffer for item bounds, created when it is first needed.
     */
    private Rect visibleRect;
    /**
     * Screen y in pixels; an item whose top lies below this value counts as not visible when the
     * visibility check is on.
     */
    private int visibleTopLimit;

    /**
     * Room ids already sent as ktv_oblerex_definition_show. Each room is sent once until reset or
     * until the list is trimmed.
     */
    private List<Long> reportedRoomIds;

    public KtvCenterListRoomExposureHelper(int sourceType, boolean isTuneListType) {
        this.sourceType = sourceType;
        this.sourceName = sourceTypeName(sourceType);
        // Sent as the list-type field of the definition-show event: "2" for a tune list, "1"
        // otherwise.
        this.listType = isTuneListType ? "2" : "1";
        this.reportedRoomIds = Collections.synchronizedList(new ArrayList<Long>());

        // Example: a 2340px-tall screen at density 3 gives 2340 − 321 = 2019, so items whose top
        // is below 2019px are skipped.
        int offset = SystemUtils.dipToPx(107.0F);
        this.visibleTopLimit = SystemUtils.getScreenHeight(AppState.getContext()) - offset;
    }

    /**
     * Maps the internal source type to the code sent in events: 1→"1", 2→"2", 5→"3", 6→"4", 3→"5",
     * 7→"6", and anything else → "0".
     */
    public static String sourceTypeName(@IntRange(from = -9223372036854775808L) int sourceType) {
        String sourceName = "0";
        if (sourceType == 1) {
            sourceName = "1";

        } else if (sourceType == 2) {
            sourceName = "2";

        } else if (sourceType == 5) {
            sourceName = "3";

        } else if (sourceType == 6) {
            sourceName = "4";

        } else if (sourceType == 3) {
            sourceName = "5";

        } else if (sourceType == 7) {
            sourceName = "6";
        }

        return sourceName;
    }

    /**
     * checkVisibleRect drops items whose top is past visibleTopLimit. When inMainThread is true,
     * the pass only feeds the callback or ExposureReporter and sends neither event. The pass needs
     * a bound adapter and a LinearLayoutManager.
     */
    private void reportExposure(RecyclerView recyclerView, boolean checkVisibleRect, boolean inMainThread) {
        if (recyclerView == null) {
            return;
        }
        List<?> mData = adapter.getItems();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }

        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

        int position;
        View itemView = null;
        Object object;
        int dataIndex;
        int totalCount = headerCount;
        // Adapter positions include headers, so the data index is the position minus headerCount.
        // For example, headerCount 1 with visible positions 0..5 gives items 0..4, and position 0
        // falls outside the data and is skipped.
        for (int i = firstPosition; i <= lastPosition; i++) {
            dataIndex = i - totalCount;
            if (dataIndex >= 0 && dataIndex < mData.size()) {
                object = mData.get(dataIndex);
                position = i;
                // A set callback takes over the item completely, so no reporter or event work is
                // done for it.
                if (callback != null) {
                    callback.onItemExposed(position, object);
                } else {
                    if (object instanceof IKtvCenterRoomEntity) {
                        notifyExposure(position, (IKtvCenterRoomEntity) object);
                    }
                    if (!inMainThread) {
                        if (checkVisibleRect) {
                            itemView = recyclerView.getChildAt(position);
                            if (itemView == null) {
                                continue;
                            }
                            if (visibleRect == null) {
                                visibleRect = new Rect();
                            }
                            itemView.getGlobalVisibleRect(visibleRect);
                            if (visibleRect.top > visibleTopLimit) {
                                continue;
                            }
                        }
                        if (object instanceof IKtvCenterRoomEntity) {
                            long roomId = ((IKtvCenterRoomEntity) object).getRoomId();
                            // Keeps the id list bounded: once it holds more than 200 ids the
                            // oldest 100 are dropped (201 → 101), and those rooms may be reported
                            // again later.
                            if (reportedRoomIds.size() > 200) {
                                reportedRoomIds.subList(0, 100).clear();
                            }
                            // Only the first sighting of a room id sends
                            // ktv_oblerex_definition_show.
                            if (!reportedRoomIds.contains(roomId)) {
                                reportedRoomIds.add(roomId);
                                //上报：
                                EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_definition_show", "",
                                        sourceName,
                                        String.valueOf(ClientInfo.getInstance().getStatValue()),
                                        listType,
                                        String.valueOf(roomId));
                            }
                            // The list-page show event is not deduplicated and is sent on every
                            // pass for each visible room. It is sent only when the fragment is a
                            // KtvCenterAbsListFragment that provides BI parameters; that shared
                            // object is filled per item before it is serialized.
                            try {
                                OblerexInfoBi statisticParam = null;
                                if (fragment instanceof KtvCenterAbsListFragment) {
                                    statisticParam = ((KtvCenterAbsListFragment) fragment).getRoomInfoBi();
                                }
                                if (statisticParam != null) {
                                    //房间位置索引
                                    statisticParam.rm_idx = (dataIndex - linearLayoutManager.findFirstVisibleItemPosition() + 1) + "";
                                    //房间类型
                                    statisticParam.rm_type = ((IKtvCenterRoomEntity) object).getRoomType() + "";
                                    //房间名称
                                    statisticParam.room_name = ((IKtvCenterRoomEntity) object).getRoomName();
                                    //演唱者Id
                                    statisticParam.sing_kugou_id = ((IKtvCenterRoomEntity) object).getSing_user_id() + "";
                                    EventReporter.onEvent(AppState.getContext(), "ktv_room_listpg_show", "",
                                            "",
                                            CommonUtil.escapeJson(((IKtvCenterRoomEntity) object).getRecomJson()),
                                            CommonUtil.escapeJson(new Gson().toJson(statisticParam)),
                                            String.valueOf(roomId));
                                }

                            } catch (Exception e) {
                                // A failure here is reported and only skips this item's list-page
                                // event.
                                DebugLog.reportException(e);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Resets the ExposureReporter; does nothing before bind.
     */
    public void release() {
        if (exposureReporter != null) {
            exposureReporter.reset();
        }
    }

    public void notifyExposure(@DontCheck int position, @NonNull IKtvCenterRoomEntity item) {
        if (exposureReporter != null) {
            exposureReporter.trackExposure(position, item);
        }
    }

    /**
     * Hook for a RecyclerView scroll listener; reports only once scrolling reaches idle.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        checkExposure(recyclerView, newState, false);
    }

    /**
     * An invalid setup throws only when report logging is enabled; otherwise the call returns
     * silently. The visibility check is off on this path.
     */
    public void checkExposure(RecyclerView recyclerView, @DontCheck int newState, boolean inMainThread) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            if (DebugLog.getReportLogEnabled()) {
                throw new IllegalArgumentException("the layoutManager is not supported");
            }
            return;
        }

        if (adapter == null) {
            if (DebugLog.getReportLogEnabled()) {
                throw new IllegalArgumentException("mAdapter cannot be null");
            }
            return;
        }

        reportExposure(recyclerView, false, inMainThread);
    }

    /**
     * Clears the room-id dedupe so every visible room can send definition-show again, then resets
     * the ExposureReporter; refreshPending is not restored.
     */
    public void reset() {
        if (reportedRoomIds != null) {
            reportedRoomIds.clear();
        }
        release();
    }

    public void bind(@NonNull DelegateFragment fragment, @NonNull RecyclerAdapter adapter,
                     @IntRange(from = -9223372036854775808L) int headerCount) {
        this.fragment = fragment;
        this.adapter = adapter;
        // Negative header counts are clamped to 0.
        this.headerCount = Math.max(0, headerCount);
        this.exposureReporter = new ExposureReporter(this.fragment, this.sourceType);
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (!KtvCenterListRoomExposureHelper.this.refreshPending) {
                    return;
                }
                KtvCenterListRoomExposureHelper.this.refreshPending = false;
                // Posting defers the pass until the RecyclerView has laid out the new data, so the
                // visible positions reflect it; recyclerView must already be set.
                KtvCenterListRoomExposureHelper.this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        KtvCenterListRoomExposureHelper.this.reportExposure(KtvCenterListRoomExposureHelper.this.recyclerView, true, false);
                    }
                });
            }
        });
    }

    public void setRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * When set, receives every visible data item with its adapter position instead of the built-in
     * reporting.
     */
    public interface IListRoomExposureCallback {
        void onItemExposed(int position, Object object);
    }
}
