/*
 * Reports list items that become visible, at most once per item id unless repeats are allowed.
 * Callers pass the current data list, the RecyclerView layout manager and an IReportEngine;
 * reportData walks the visible position range, skips positions without an item or view, and hands
 * each mostly-visible, not-yet-reported item to the engine. Reported ids are kept in
 * mReportedArray, written before startReport is called. The linear and staggered overloads differ
 * only in how the visible range is found. release empties and drops the map, so it belongs after
 * the last reportData call.
 */
package com.zaltatro.shortvideo.statistics;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.entity.OpusInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OpusInfoListStatisticsHelper {

    /**
     * When true, isReported always answers false and no ids are stored, so each pass reports every
     * mostly-visible item again.
     */
    private boolean allowRepeatStatistics = false;

    //已上报作品数据记录器
    private Map<String, Boolean> mReportedArray = new ConcurrentHashMap<>();

    /**
     * Both positions are -1 when nothing is laid out, and arrDatas.get(-1) then throws, so the
     * catch ends the pass with nothing reported; a position past the list end ends it the same way
     * after the earlier items are handled.
     */
    public synchronized <T extends OpusInfo> void reportData(final List<T> arrDatas,
            LinearLayoutManager mLayoutManager, IReportEngine<T> mReportEngine) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxy3Arg(arrDatas, mLayoutManager, mReportEngine, this, 308833919916057L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                final T opusInfo = arrDatas.get(position);
                View childView = mLayoutManager.findViewByPosition(position);
                if (opusInfo == null || childView == null) {
                    continue;
                }
                if (mReportEngine != null && !isReported(opusInfo.id)
                        && ViewUtils.isMostlyVisible(childView)) {
                    // The id is marked before startReport, so an exception from the engine still
                    // leaves it counted as reported.
                    if (allowRepeatStatistics == false) {
                        mReportedArray.put(opusInfo.id, true);
                    }
                    mReportEngine.startReport(opusInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loop as the linear overload, but the range runs from the lowest first position to the
     * highest last position across all spans.
     */
    public synchronized <T extends OpusInfo> void reportData(final List<T> arrDatas,
            StaggeredGridLayoutManager mLayoutManager, IReportEngine<T> mReportEngine) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxy3Arg(arrDatas, mLayoutManager, mReportEngine, this, 308838214883354L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            int firstVisibleItemPosition = findFirstVisiblePosition(mLayoutManager);
            int lastVisibleItemPosition = findLastVisiblePosition(mLayoutManager);
            for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                final T opusInfo = arrDatas.get(position);
                View childView = mLayoutManager.findViewByPosition(position);
                if (opusInfo == null || childView == null) {
                    continue;
                }
                if (mReportEngine != null && !isReported(opusInfo.id)
                        && ViewUtils.isMostlyVisible(childView)) {
                    if (allowRepeatStatistics == false) {
                        mReportedArray.put(opusInfo.id, true);
                    }
                    mReportEngine.startReport(opusInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public OpusInfoListStatisticsHelper(boolean allow) {
        allowRepeatStatistics = allow;
    }


    /**
     * Returns 0 when layoutManager is null or any lookup throws.
     */
    private int findFirstVisiblePosition(StaggeredGridLayoutManager layoutManager) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layoutManager, this, 308846804817948L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int pos = 0;
        if (layoutManager != null) {
            try {
                int spanCount = layoutManager.getSpanCount();
                int[] positions = new int[spanCount];
                layoutManager.findFirstVisibleItemPositions(positions);
                pos = findMin(positions);
            } catch (Exception e) {
            }
        }
        return pos;
    }

    private int findLastVisiblePosition(StaggeredGridLayoutManager layoutManager) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layoutManager, this, 308851099785245L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int pos = 0;
        if (layoutManager != null) {
            try {
                int spanCount = layoutManager.getSpanCount();
                int[] positions = new int[spanCount];
                layoutManager.findLastVisibleItemPositions(positions);
                pos = findMax(positions);
            } catch (Exception e) {
            }
        }
        return pos;
    }

    /**
     * Picks the largest entry, so a negative entry only wins when every span reports one.
     */
    private int findMax(int[] lastVisiblePositions) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lastVisiblePositions, this, 308855394752542L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int max = lastVisiblePositions[0];
        for (int value : lastVisiblePositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] positions) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(positions, this, 308859689719839L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int min = positions[0];
        for (int value : positions) {
            if (value < min) {
                min = value;
            }
        }
        // A negative minimum is clamped to 0: e.g. {-1, 3} gives -1, returned as 0, so the range
        // never starts below the list.
        return min >= 0 ? min : 0;
    }

    /**
     * Ids missing from the map count as not reported.
     */
    private boolean isReported(String mkv) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mkv, this, 308842509850651L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (allowRepeatStatistics) {
            return false;
        }
        Boolean reported = mReportedArray.get(mkv);
        if (reported == null) {
            return false;
        }
        return reported;
    }


    public void release() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 308863984687640L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // After release the map is null, so a later reportData with repeats disallowed throws in
        // isReported and the catch ends that pass with nothing reported.
        if (mReportedArray != null) {
            mReportedArray.clear();
            mReportedArray = null;
        }
    }

    /**
     * Called once for each item that passes the visibility and duplicate checks in a pass.
     */
    public interface IReportEngine<T> {

        void startReport(T data);
    }
}
