/*
 * Keeps, per key, a short JSON history of which song ids were played on each recent day, in a
 * per-user MMKV store fronted by an in-memory map. recordSong loads a key's days, drops those
 * older than seven days or dated in the future, adds the id to today's entry while today holds
 * fewer than the card limit, then keeps only the newest days needed to reach that limit in
 * distinct ids and writes them to both the map and the store. countSongs reports how many distinct
 * ids are kept. Public methods synchronize on the single shared instance.
 */
package com.zaltatro.framework.mymusic.intelligentfilter.util;

import app.artist.CollectionUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.utils.BiReportUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntelligentFilterListenManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IntelligentFilterListenManager instance;

    /**
     * Opened lazily by getMmkv with the user id at first use and reused afterwards.
     */
    private MMKV mmkv;
    /**
     * 按 key 缓存的每日听歌记录
     */
    private final Map<String, List<DailySelreTra>> songListCache = new HashMap<>();

    /**
     * Prefers the in-memory list, otherwise parses the stored JSON; a missing or empty value gives
     * a new empty list. The result is put back into the map, so later calls for the key return
     * this same mutable list.
     */
    private List<DailySelreTra> loadRecords(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 314692253858853L);
            if (proxyResult.isSupported) {
                return (List<DailySelreTra>) proxyResult.result;
            }
        }
        List<DailySelreTra> records;
        if (songListCache.containsKey(key)) {
            records = songListCache.get(key);
        } else {
            String json = getMmkv().getString(key, null);
            if (!StringUtils2.isEmpty(json)) {
                records = new Gson().fromJson(json, new TypeToken<ArrayList<DailySelreTra>>() {
                }.getType());
            } else {
                records = null;
            }
        }

        if (records == null) {
            records = new ArrayList<>();
        }
        songListCache.put(key, records);
        return records;
    }

    public static IntelligentFilterListenManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 314675073989665L);
            if (proxyResult.isSupported) {
                return (IntelligentFilterListenManager) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (IntelligentFilterListenManager.class) {
                if (instance == null) {
                    instance = new IntelligentFilterListenManager();
                }
            }
        }
        return instance;
    }

    private MMKV getMmkv() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314679368956962L);
            if (proxyResult.isSupported) {
                return (MMKV) proxyResult.result;
            }
        }
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID("intelligent_filter_listen_manager_" + CommonEnvManager.getUserId(), MMKV.MULTI_PROCESS_MODE);
        }
        return mmkv;
    }

    /**
     * 查询 一周内，所得到的过滤标签中，一共添加了多少首歌。
     */
    public synchronized int countSongs(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 314696548826150L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Distinct ids over all kept days: days [1,2] and [2,3] give 3.
        List<DailySelreTra> records = loadRecords(key);
        Set<Long> set = new HashSet<>();
        for (DailySelreTra record : records) {
            if (CollectionUtils.isNotEmpty(record.songIds)) {
                set.addAll(record.songIds);
            }
        }
        return set.size();
    }


    /***
     *  记录听 每首 歌 - 只记录一周内的
     *
     * @param mixId 歌曲的唯一ID, 用于判重.
     */
    public synchronized void recordSong(String key, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, mixId, this, 314687958891556L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        List<DailySelreTra> records = loadRecords(key);

        List<DailySelreTra> newRecords = new ArrayList<>();

        DailySelreTra record = null;

        //过滤超过 7 天的
        long today = BiReportUtils.getStartOfDay(SystemUtils.getServerTime());
        // 604800000 ms is seven days and 86400000 ms one day: a day is kept if it is at most seven
        // days old, starts before this moment tomorrow, and has songs.
        for (DailySelreTra temp : records) {
            if (SystemUtils.getServerTime() - temp.dateMillis <= 604800000L
                    // 过滤未来的
                    && temp.dateMillis < SystemUtils.getServerTime() + 86400000L
                    && CollectionUtils.isNotEmpty(temp.songIds)) {
                newRecords.add(temp);
            }
        }
        if (CollectionUtils.isNotEmpty(newRecords)) {
            // Newest first, so today's entry is found early and the trim below walks from today
            // backwards.
            Collections.sort(newRecords, new Comparator<DailySelreTra>() {
                @Override
                public int compare(DailySelreTra o1, DailySelreTra o2) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy2Arg(o1, o2, this, 314670779022368L);
                        if (proxyResult.isSupported) {
                            return (int) proxyResult.result;
                        }
                    }
                    return o1.dateMillis > o2.dateMillis ? -1 : (o1.dateMillis < o2.dateMillis ? 1 : 0);
                }
            });

            for (DailySelreTra temp : newRecords) {
                // Needs exact equality with today's start of day, which is the value every entry
                // created below carries.
                if (temp.dateMillis == today) {
                    record = temp;
                    break;
                }
            }
        }
        if (record == null) {
            record = new DailySelreTra();
            record.dateMillis = today;
            // A new today entry goes at the front, keeping the newest-first order.
            newRecords.add(0, record);
        }

        if (record.songIds == null) {
            record.songIds = new ArrayList<>();
        }
        // Adds only while today has room under the card limit and lacks the id; otherwise nothing
        // is written, and expired days stay stored until a later call adds a song.
        if (record.songIds.size() < FilterActionCache.getCardLimit() && !record.songIds.contains(mixId)) {
            record.songIds.add(mixId);

            List<DailySelreTra> resultRecords = new ArrayList<>();
            Set<Long> set = new HashSet<>();
            // Collects days from newest until their distinct ids reach the limit and drops older
            // days. Example with limit 10: today 5 ids, yesterday 5 other ids and three days ago 6
            // more reach a union of 10 after yesterday, so the third day is cut. The limit is read
            // from config again on each pass.
            for (DailySelreTra temp : newRecords) {
                if (CollectionUtils.isNotEmpty(temp.songIds)) {
                    set.addAll(temp.songIds);
                    resultRecords.add(temp);
                }
                if (set.size() >= FilterActionCache.getCardLimit()) {
                    break;
                }
            }
            songListCache.put(key, resultRecords);
            getMmkv().putString(key, new Gson().toJson(resultRecords));
            if (DebugLog.isDebug) {
                // Calling countSongs here works because the monitor is reentrant.
                DebugLog.logDebugPair("jdoe_filter", "保存完成: " + key + " : " + resultRecords + ", count: " + set.size() + ", all count: " + countSongs(key));
            }
        } else {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("jdoe_filter", "不用保存: " + records);
            }
        }

    }

    /**
     * One day of plays, serialized by Gson as date (the start-of-day milliseconds set by
     * recordSong) and song_list.
     */
    private static class DailySelreTra {
        @SerializedName("date")
        long dateMillis;

        @SerializedName("song_list")
        List<Long> songIds;

        @NonNull
        @Override
        public String toString() {
            // Shows the formatted date and the id count, or -1 when the list is null or empty.
            return BiReportUtils.formatUnixSeconds(dateMillis / 1000, "yyyy-MM-dd HH:mm:ss.SSS") + " : " + (CollectionUtils.isNotEmpty(songIds) ? songIds.size() :
                    -1);
        }
    }
}
