/*
 * Persists the current play queue's info and the list of history pages in an ACache named
 * recent_queue_list, opened again through RecentQueueCacheFactory on each call. The current queue
 * is stored as JSON under curQueueKey and mirrored in the in-memory curQueueCache.
 * saveCurQueueCardInfo writes both and posts a QueueInfoHolder on EventBus. getCurQueueInfo serves
 * the memory copy unless it is null or PlaybackServiceUtil asks for a refresh, while
 * loadCurQueueInfo reads the cache without touching curQueueCache, and clearCurQueueInfo drops
 * both. History pages are a Gson list under historyPageKey, read by getHistoryPageList and
 * replaced as a whole by updateHistoryPageList.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import app.context2.AppState;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.QueueInfoFactory;
import com.zaltatro.common.player.queuelist.QueueInfoHolder;
import com.zaltatro.common.player.queuelist.RecentQueueCacheFactory;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecentQueueUtil {
    /**
     * Both keys are static non-final fields, so every read and write uses whatever value they hold
     * at call time.
     */
    public static String curQueueKey = "key_cur_queue_info";
    /**
     * Key for the Gson list of HistoryPageEntity, kept in the same recent_queue_list cache as the
     * current queue.
     */
    public static String historyPageKey = "key_history_page_info";


    /**
     * 清理缓存的队列信息
     */
    public static void clearCurQueueInfo() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 459299508366890L).isSupported) {
            return;
        }
        // The memory copy is cleared along with the stored entry, so a later getCurQueueInfo goes
        // to the cache, finds nothing and returns null.
        curQueueCache = null;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("queue_RecentQueueUtil", "clearCurQueueInfo...");
        }
        // Removing only this key leaves the history page list in the same cache untouched.
        ACache cache = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list");
        cache.remove(curQueueKey);
    }

    /**
     * In-memory copy of the last saved or parsed current-queue info. It is set by
     * saveCurQueueCardInfo and getCurQueueInfo, cleared by clearCurQueueInfo, and never used by
     * loadCurQueueInfo.
     */
    private static QueueInfoEntity curQueueCache;

    /**
     * 获取缓存的队列信息
     */
    public static String getCurQueueInfoJson() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 459295213399593L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        ACache cache = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list");
        // Returns the raw stored JSON as ACache gives it, without parsing it or touching
        // curQueueCache.
        return cache.getAsString(curQueueKey);
    }

    /**
     * 获取当前缓存 实体类
     */
    public static QueueInfoEntity getCurQueueInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 459286623464495L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        // The memory copy is returned only while PlaybackServiceUtil reports that no refresh is
        // needed; otherwise the stored JSON is parsed again.
        if (curQueueCache != null && !PlaybackServiceUtil.needRefreshQueueInfo()) {
            return curQueueCache;
        }

        ACache cache = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list");
        String curQueueJsonInfo = cache.getAsString(curQueueKey);
        QueueInfoEntity curQueueQueueInfo = null;
        // When the stored entry is empty or missing, null is returned and curQueueCache is left as
        // it was.
        if (!TextUtils.isEmpty(curQueueJsonInfo)) {
            QueueInfoFactory queueInfoFactory = new QueueInfoFactory();
            curQueueQueueInfo = queueInfoFactory.parseQueueInfo(curQueueJsonInfo);
            curQueueCache = curQueueQueueInfo;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("queue_RecentQueueUtil", "getCurQueueInfo:\n" + curQueueJsonInfo);
        }
        // The debug log above prints the raw JSON, or null when nothing is stored.
        return curQueueQueueInfo;
    }

    /**
     * Same read and parse as getCurQueueInfo, but it neither checks nor updates curQueueCache, so
     * each call parses the stored JSON afresh.
     */
    public static QueueInfoEntity loadCurQueueInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 459290918432296L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        ACache cache = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list");
        String curQueueJsonInfo = cache.getAsString(curQueueKey);
        QueueInfoEntity curQueueQueueInfo = null;
        if (!TextUtils.isEmpty(curQueueJsonInfo)) {
            QueueInfoFactory queueInfoFactory = new QueueInfoFactory();
            curQueueQueueInfo = queueInfoFactory.parseQueueInfo(curQueueJsonInfo);
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("queue_RecentQueueUtil", "getCurQueueInfo:\n" + curQueueJsonInfo);
        }
        return curQueueQueueInfo;
    }

    public static ArrayList<HistoryPageEntity> getHistoryPageList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 459308098301484L);
            if (result.isSupported) {
                return (ArrayList<HistoryPageEntity>) result.result;
            }
        }
        // Stays null if an exception is thrown before the empty-list fallback inside the try.
        ArrayList<HistoryPageEntity> historyPageList = null;
        ACache cache = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list");
        String curQueueJsonInfo = cache.getAsString(historyPageKey);
        try {
            if (!TextUtils.isEmpty(curQueueJsonInfo)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the element type HistoryPageEntity at
                // runtime, so Gson builds typed entries rather than generic maps.
                Type type = new TypeToken<ArrayList<HistoryPageEntity>>() {
                }.getType();
                historyPageList = gson.fromJson(curQueueJsonInfo, type);
            }
            // fromJson can yield null, e.g. for stored text "null"; an empty list then replaces it
            // so the scan below can iterate.
            if (historyPageList == null) historyPageList = new ArrayList<>();
            // When SystemUtils.isGrayChannel() is true, the first null page or null cacheKey
            // triggers one exception report and ends the scan. Such entries still stay in the
            // returned list.
            if (SystemUtils.isGrayChannel()) {
                for (HistoryPageEntity page : historyPageList) {
                    if (page == null || page.cacheKey == null) {
                        PlayTraceReporter.INSTANCE.reportQueueException(false, "getHistoryPageList", "page or key null");
                        break;
                    }
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("musicQueue", "RecentQueueUtil getHistoryPageList:\n" + historyPageList.toString());
            }
        } catch (Throwable throwable) {
            // Any failure, such as malformed JSON, is caught here. It is reported with the raw
            // stored string only when isGrayChannel is true, and the caller still gets a list.
            if (SystemUtils.isGrayChannel()) {
                PlayTraceReporter.INSTANCE.reportQueueException(false, "getHistoryPageList", throwable.getLocalizedMessage() + " PI: " + curQueueJsonInfo);
            }
        }
        // Covers a failure before the in-try fallback ran, so the returned list is never null.
        if (historyPageList == null) {
            historyPageList = new ArrayList<>();
        }
        return historyPageList;
    }

    public static void saveCurQueueCardInfo(QueueInfoEntity queueInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(queueInfo, null, 459282328497198L).isSupported) {
            return;
        }
        // The caller's own object is changed: its queuePageCacheKey becomes null before it is
        // broadcast, cached in memory and stored.
        if (queueInfo != null) {
            queueInfo.queuePageCacheKey = null;
        }
        // Listeners are notified before the null check below. A null queueInfo therefore still
        // posts a QueueInfoHolder wrapping null, and then nothing is stored.
        notifyQueueInfoChanged(queueInfo);
        if (queueInfo == null) return;

        // The memory copy is updated before writing, so getCurQueueInfo returns this instance even
        // when toJsonObject yields null and nothing reaches the cache.
        curQueueCache = queueInfo;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("queue_RecentQueueUtil", "musicQueue saveCurQueueCardInfo ing:" + queueInfo.toString());
        }
        JSONObject curQueueInfoJsonObject = queueInfo.toJsonObject();
        if (curQueueInfoJsonObject != null) {
            String jString = curQueueInfoJsonObject.toString();
            ACache cache = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list");
            cache.put(curQueueKey, jString);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("queue_RecentQueueUtil", "musicQueue saveCurQueueCardInfo end curQueueInfoJsonObject:\n" + jString);
            }
        }
        // Applies to link source 1023 when songId differs from the stored run-mode play id. Three
        // match flags are computed from songId and the run-mode id and are only logged, e.g.
        // songId 617 with run-mode id -1003 sets isMiddleRunRadio.
        if (queueInfo.songId != DefaultPrefs.getInstance().getRunModePlayId() && queueInfo.musicLinkSource == 1023) {
            boolean isMiddleRunRadio = ((queueInfo.songId == 617 || queueInfo.songId == 618) && DefaultPrefs.getInstance().getRunModePlayId() == -1003);
            boolean isFastRunRadio = ((queueInfo.songId == 619 || queueInfo.songId == 620) && DefaultPrefs.getInstance().getRunModePlayId() == -1004);
            boolean isAutoStep = ((queueInfo.songId >= 616 && queueInfo.songId <= 620) || queueInfo.songId == -1) && DefaultPrefs.getInstance().getRunModePlayId() == -1001;
            if (DebugLog.getReportLogEnabled())
                DebugLog.logInfoWithStack("queue_RecentQueueUtil", "isMiddleRunRadio" + isMiddleRunRadio + "  isFastRunRadio" + isFastRunRadio + "  isAutoStep" + isAutoStep);
        }
    }

    private static void notifyQueueInfoChanged(QueueInfoEntity queueInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(queueInfo, null, 459278033529901L).isSupported) {
            return;
        }
        // For a PlayListQueueInfo, isOwnList can only be raised: a false value takes isSaveable(),
        // and a true value is kept.
        if (queueInfo != null && queueInfo instanceof PlayListQueueInfo) {
            PlayListQueueInfo info = (PlayListQueueInfo) queueInfo;
            if (!info.isOwnList) {
                info.isOwnList = info.isSaveable();
            }
        }
        // Every call posts a new QueueInfoHolder on the default EventBus, including when queueInfo
        // is null.
        QueueInfoHolder holder = new QueueInfoHolder(queueInfo);
        EventBus.getDefault().post(holder);
    }

    public static void updateHistoryPageList(List<HistoryPageEntity> historyList) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(historyList, null, 459303803334187L).isSupported) {
            return;
        }
        // Overwrites the whole stored list with the given one. A null list serialises as the text
        // "null", which getHistoryPageList later reads back as an empty list.
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(historyList);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("musicQueue", "RecentQueueUtil updateHistoryPageList:\n" + temp);
            }
            ACache cache = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list");
            cache.put(historyPageKey, temp);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
