/*
 * Tracks how long each recent-play category is played per day and uses the last 30 days of totals
 * to order the recent-play history tabs. addFromPlaybackRecord maps a record's source path to a
 * type number and passes its play time to addPlayTime. That write runs on a TaskExecutor thread
 * into a per-type map from day start to play time, held in playTimeByType and stored as JSON in
 * ACache. buildTabs, run through tabsLazy, trims old days and ranks types by total, descending, at
 * most once per stored day. It caches that order with its date and turns it into HistoryTabEntity
 * tabs. Each method and getter first returns the SwordProxy result when SwordSwitches.switches2 is
 * non-null and the proxy reports isSupported.
 */
package com.zaltatro.framework.mymusic

import app.realtime.ConfigManager2
import app.context2.AppState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import history.HistoryTabEntity
import kotlin.lazy
import app.dalrebex.WelbeRexQueueConverter
import app.user.CommonEnvManager
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

object RecentPlayManager {

    /**
     * Prefix for the per-type ACache key; the type number is appended, so type 4 is stored under
     * key_recent_play_time4.
     */
    private var recentTimeKey = "key_recent_play_time"
    /**
     * ACache key for the JSON of the cached TodayHistoryTabSort.
     */
    private var recentSortKey = "key_recent_play_sort"

    /**
     * Built once by createDefaultTypes on the first getDefaultTypes call that reaches it.
     */
    private val defaultTypesLazy = lazy { createDefaultTypes() }
    @get:JvmName("defaultTypesValue")
    private val defaultTypes: List<Int> by defaultTypesLazy

    /**
     * Both the per-type day maps and the daily tab order live here as JSON strings written with
     * gson.
     */
    private val cacheStorage = ACache.get(AppState.getContext())
    private val gson = Gson()

    /**
     * key: 类型
     * value: key: 天 value: 播放时长
     */
    private val playTimeByType = mutableMapOf<Int, Map<Long, Long>>()

    /**
     * 标签
     */
    private val tabsLazy = lazy { buildTabs() }

    /**
     * 添加播放时间
     *
     * @param type 类型
     * @param playTime 播放时长
     */
    @JvmStatic
    fun addPlayTime(type: Int, playTime: Long) {
        // When the proxy handles the call nothing is recorded. Otherwise the write runs off the
        // caller's thread, so it may not be stored yet when this returns.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(type, playTime, null, 165283227378706L).isSupported) {
            return
        }
        TaskExecutor.execute {
            addPlayTimeInternal(type, playTime)
        }
    }

    private fun addPlayTimeInternal(type: Int, playTime: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(type, playTime, null, 165321882084883L).isSupported) {
            return
        }
        // The window runs from the UTC+8 midnight 30 days back through today's midnight, both ends
        // inclusive, so day keys for 31 days survive.
        val startTime = getStartTime()
        val endTime = getEndTime()
        // The in-memory map is used when present. Disk is read only when this type has no entry
        // yet, and a missing or unreadable entry starts an empty map.
        val sourceMap = playTimeByType[type] ?: getPlayTimeMap(type)
        val map = sourceMap ?: mutableMapOf()
        // Filtering copies into a new mutable map and drops days before the window as well as any
        // key after today's midnight.
        val newMap = map.filterKeys { key ->
            key in startTime..endTime
        }.toMutableMap()
        playTimeByType[type] = newMap

        // Each play is credited to today's midnight key: with 120 stored and playTime 30 the entry
        // becomes 150, and the day's first play starts from 0.
        newMap[endTime] = (newMap[endTime] ?: 0L) + playTime
        val json = gson.toJson(newMap)

        // The whole trimmed map replaces the stored JSON for the type, so disk and memory match
        // after each call.
        cacheStorage.put(recentTimeKey + type, json)
        if (DebugLog.enabled) {
            DebugLog.logInfoWithStack(
                "RecentPlayManager",
                "addPlayTime type:$type playTime:$playTime map:$json"
            )
        }
    }

    @JvmStatic
    fun addFromPlaybackRecord(record: PlaybackRecord?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(record, null, 165278932411409L).isSupported) {
            return
        }
        if (record == null) {
            return
        }
        // Only sources under the recent-play path count, and any source mentioning 推荐 is ignored
        // even then.
        if (!record.source.contains("/最近播放")) {
            return
        }
        if (record.source.contains("推荐")) {
            return
        }
        // Checks run top to bottom and the first match wins. A recent-play source matching none of
        // these sub-paths yields null and is not counted. The numbers are the ones buildTabs turns
        // into tabs.
        val type = when {
            record.source.contains("/最近播放/电台") -> 4
            record.source.contains("/最近播放/单曲") -> 0
            record.source.contains("/最近播放/歌单") -> 1
            record.source.contains("/最近播放/直播") -> 5
            record.source.contains("/最近播放/专辑") -> 2
            record.source.contains("/最近播放/视频") -> 3
            record.source.contains("/最近播放/智能设备") -> 7
            else -> null
        }
        if (type != null) {
            // Goes through the public addPlayTime, so the write also moves onto TaskExecutor.
            addPlayTime(type, record.playTotalTime)
        }
    }

    /**
     * 开始时间(返回30天前的时间)
     */
    private fun getStartTime(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 165300407247894L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // 30 * 86400000 is 30 days in milliseconds, giving the UTC+8 midnight 30 days before
        // today's.
        return getEndTime() - 30 * 86400000L
    }

    /**
     * 结束时间（当前时间0点）
     */
    private fun getEndTime(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 165296112280597L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        val now = System.currentTimeMillis()
        // UTC+8 的偏移
        val timeZoneOffset = 28800000L
        // Example: at 20:00 UTC, now + 8 h lies 4 h into a UTC day, so subtracting 4 h gives 16:00
        // UTC, which is 00:00 of the following day at UTC+8.
        return now - (now + timeZoneOffset) % 86400000L
    }

    private fun getDefaultTypes(): List<Int> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 165235982737431L)
            if (result.isSupported) {
                return result.result as List<Int>
            }
        }
        return defaultTypes
    }

    /**
     * Callers treat null as an empty map, so the next write for the type overwrites an entry that
     * failed to parse.
     */
    private fun getPlayTimeMap(type: Int): MutableMap<Long, Long>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(type, this, 165266047509014L)
            if (result.isSupported) {
                return result.result as MutableMap<Long, Long>?
            }
        }
        try {
            val json = cacheStorage.getString(recentTimeKey + type)
            if (json.isNullOrEmpty()) {
                return null
            }
            // The TypeToken keeps the Long key and value types, which a plain class literal would
            // lose to erasure.
            return gson.fromJson<MutableMap<Long, Long>>(
                json,
                object : TypeToken<MutableMap<Long, Long>>() {}.type
            )
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
            return null
        }
    }

    private fun loadTodaySort(): TodayHistoryTabSort? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 165261752541717L)
            if (result.isSupported) {
                return result.result as TodayHistoryTabSort?
            }
        }
        // A missing or unparsable sort yields null, which makes buildTabs recompute and overwrite
        // it.
        try {
            val json = cacheStorage.getString(recentSortKey)
            if (json.isNullOrEmpty()) {
                return null
            }
            return gson.fromJson<TodayHistoryTabSort>(
                json,
                TodayHistoryTabSort::class.java
            )
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
            return null
        }
    }

    /**
     * 处理过期数据
     */
    private fun trimPlayTimeMaps() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 165257457574420L).isSupported) {
            return
        }
        val startTime = getStartTime()
        val endTime = getEndTime()
        // Only default types are loaded here. A type outside that list, such as 7, reaches
        // playTimeByType only through addPlayTimeInternal in the current process.
        for (type in getDefaultTypes()) {
            // Types with no stored map are skipped and stay out of playTimeByType.
            val map = getPlayTimeMap(type) ?: continue
            val newMap = map.filterKeys { key ->
                key in startTime..endTime
            }.toMutableMap()
            playTimeByType[type] = newMap

            // Trimmed maps are written back even when nothing was removed.
            cacheStorage.put(recentTimeKey + type, gson.toJson(newMap))
        }
    }

    private fun buildTabs(): CopyOnWriteArrayList<HistoryTabEntity> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 165317587117586L)
            if (result.isSupported) {
                return result.result as CopyOnWriteArrayList<HistoryTabEntity>
            }
        }
        var todaySort = loadTodaySort()
        val endTime = getEndTime()
        // The order is recomputed only when none is stored or it belongs to another day. Otherwise
        // the stored order is reused all day, whatever is played meanwhile.
        if (todaySort == null || todaySort.date != endTime) {
            trimPlayTimeMaps()

            //计算排序
            val comparator: (Long, Long) -> Int = { a, b -> compareDescending(a, b) }
            // Keyed by total play time with a descending comparator, so iteration starts at the
            // largest total. Types with equal totals share one key, and the one iterated later in
            // playTimeByType keeps it.
            val sortedSumMap = TreeMap<Long, Int>(
                Comparator<Long> { o1, o2 -> applyComparator(comparator, o1, o2) }
            )
            for ((type, map) in playTimeByType) {
                val playTime = map.values.sum()
                // Types with a zero total are not ranked; they fall into the default-order tail
                // below.
                if (playTime > 0) {
                    sortedSumMap[playTime] = type
                }
            }
            if (DebugLog.enabled) {
                DebugLog.logInfoWithStack("RecentPlayManager", "今日最近播放排序: ${gson.toJson(sortedSumMap)}")
            }

            //需要设置的排序
            val typeSorted = sortedSumMap.map { (_, type) ->
                type
            }.toMutableList()
            // Unranked default types follow in default order. Example: totals 0→500 and 4→900 give
            // [4, 0, 6, 1, 5, 2, 3].
            for (type in getDefaultTypes()) {
                if (!typeSorted.contains(type)) {
                    typeSorted.add(type)
                }
            }
            todaySort = TodayHistoryTabSort(endTime, typeSorted)

            // Saved with today's midnight as its date, which the check above compares against.
            cacheStorage.put(recentSortKey, gson.toJson(todaySort))
        }

        val list = CopyOnWriteArrayList<HistoryTabEntity>()
        // The 全部 tab, type 6, is always first. Type 6 in the order has no branch below, so it is
        // not added twice.
        list.add(HistoryTabEntity(6, "全部", "history_queue_fragment", 0))
        // The label of the type 4 tab depends on isEvbeVikQueueSortMode returning 1.
        val mNameProgram = if (WelbeRexQueueConverter.isEvbeVikQueueSortMode() == 1) {
            "听书"
        } else {
            "音频"
        }

        // Types without a branch, including 6, add no tab.
        todaySort.types.forEach { type ->
            when (type) {
                0 -> {
                    list.add(HistoryTabEntity(type, "单曲", "history_music_fragment", 0))
                }
                2 -> {
                    list.add(HistoryTabEntity(type, "专辑", "history_album_fragment", 0))
                }
                3 -> {
                    list.add(HistoryTabEntity(type, "视频", "history_video_fragment", 0))
                }
                5 -> {
                    list.add(HistoryTabEntity(type, "直播", "history_live_fragment", 0))
                }
                1 -> {
                    list.add(HistoryTabEntity(type, "歌单", "history_list_fragment", 0))
                }
                4 -> {
                    list.add(HistoryTabEntity(type, mNameProgram, "history_program_fragment", 0))
                }
                7 -> {
                    // Type 7 appears here only when it was ranked by play time and historyShowIot
                    // is on, which is the default.
                    if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.historyShowIot, true)) {
                        list.add(HistoryTabEntity(type, "智能设备", "history_iot_fragment", 0))
                    }
                }
            }
        }

        if (DebugLog.enabled) {
            DebugLog.logInfoWithStack("RecentPlayManager", "获取最近播放排序: ${gson.toJson(list)}")
        }

        //智能设备
        if (CommonEnvManager.isLoggedIn()) {
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.historyShowIot, true)) {
                if (CommonSettingPrefs.getInstance().isIotHistoryTabEnabled()) {
                    val musicIndex = list.map { return@map it.getType() }.indexOf(0)
                    if (musicIndex >= 0) {
                        val iotIndex = list.map { return@map it.getType() }.indexOf(7)
                        if (iotIndex == -1) {
                            list.add(
                                musicIndex + 1,
                                HistoryTabEntity(
                                    7,
                                    "智能设备",
                                    "history_iot_fragment",
                                    0
                                )
                            )
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * Reversing the operands puts larger values first: compareDescending(900, 500) is
     * 500.compareTo(900), a negative number, so 900 sorts ahead.
     */
    private fun compareDescending(a: Long, b: Long): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(a, b, null, 165308997182992L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return b.compareTo(a)
    }

    /**
     * Calls function with both values; this is how the TreeMap in buildTabs reaches
     * compareDescending.
     */
    private fun applyComparator(function: (Long, Long) -> Int, o1: Long, o2: Long): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(function, o1, o2, null, 165313292150289L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return function.invoke(o1, o2)
    }

    // 全部、单曲、歌单、电台、直播、专辑、视频
    private fun createDefaultTypes(): List<Int> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 165304702215191L)
            if (result.isSupported) {
                return result.result as List<Int>
            }
        }
        // Also the order of the tail appended after the ranked types in buildTabs.
        return listOf(6, 0, 1, 4, 5, 2, 3)
    }


    /**
     * Stored as JSON under recentSortKey. date is the UTC+8 midnight the order was computed for,
     * and types is that day's tab order.
     */
    class TodayHistoryTabSort constructor(date: Long, types: List<Int>) : PtcBaseEntity {

        val date: Long = date
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 164389874167826L)
                    if (result.isSupported) {
                        return result.result as Long
                    }
                }
                return field
            }

        /**
         * Unlike date, which is fixed at construction, types can be replaced, and its setter can
         * also be intercepted by the proxy.
         */
        var types: List<Int> = types
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 164394169135123L)
                    if (result.isSupported) {
                        return result.result as List<Int>
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 164398464102420L).isSupported) {
                    return
                }
                field = value
            }
    }

}
