/*
 * Watches bursts of play, pause and data-source events and reports them to APM when they come too
 * fast. recordPlayEvent checks a config gate that is loaded once and then cached. It stores each
 * event under its millisecond timestamp and then runs trimAndReport. That check calls sendApm,
 * which records the event sequence and clears the map, so the next event starts a new session.
 * Everything is held in one shared object with no locking.
 */
package com.zaltatro.framework.service.util

import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.KGPlayerManager
import app.realtime.ConfigManager2
import app.degrade.PlayConfigUtil
import plugin2.StorageUtils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmField

object PlayPauseApm {
    @JvmField
    var sessionStartTime: Long = 0
    /**
     * Maps a millisecond timestamp to an event code in insertion order. Two events in the same
     * millisecond share a key, so the later code replaces the earlier one without growing the map.
     */
    private val playEventTimes: LinkedHashMap<Long, Int> = LinkedHashMap()

    /**
     * Stays null until the first isApmEnabled call. After that the cached answer returns at once
     * and the limits below are never reread.
     */
    private var isOpenPlayApm: Boolean? = null
    private var MAX_TIME_MS = 3_000
    private var MAX_COUNT = 4
    private var MIN_PLAY_INTERVAL = 200

    private var eventTimestamp = 0L

    /**
     * Needs at least four config entries: a level threshold, the window in ms, the event count and
     * a minimum interval. APM is enabled only when the play config level is below raw[0]. For
     * example, level 30 with raw[0] "50" enables it and level 60 disables it. Entries that fail to
     * parse fall back to 0, 3000, 4 and 200.
     */
    private fun isApmEnabled(): Boolean {
        isOpenPlayApm?.let { return it }
        val raw = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.playMonitorApmInterval)
        if (raw != null && raw.isNotEmpty() && raw.size >= 4) {
            val playConfLevel: Int = PlayConfigUtil.getMidHundredResult()
            val apmLevel = StorageUtils.parseIntOrDefault(raw[0], 0)
            isOpenPlayApm = playConfLevel < apmLevel
            MAX_TIME_MS = StorageUtils.parseIntOrDefault(raw[1], 3000)
            MAX_COUNT = StorageUtils.parseIntOrDefault(raw[2], 4)
            MIN_PLAY_INTERVAL = StorageUtils.parseIntOrDefault(raw[3], 200)
        } else {
            isOpenPlayApm = false
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "PlayPauseApm",
                "isOpenPlayApm:$isOpenPlayApm, MAX_TIME:$MAX_TIME_MS, MAX_COUNT：$MAX_COUNT"
            )
        }

        return isOpenPlayApm == true
    }

    // reports type 1 when too many events arrive soon after the session start,
    // type 2 when the last MAX_COUNT events fall within MAX_TIME_MS
    private fun trimAndReport() {
        // Type 1 means the session is younger than MAX_TIME_MS and already holds more than
        // MAX_COUNT events. With the defaults, a fifth event within the first 3000 ms triggers it.
        if (System.currentTimeMillis() - sessionStartTime < MAX_TIME_MS
            && playEventTimes.size > MAX_COUNT) {
            sendApm(1)
            return
        }
        // Fewer than MAX_COUNT events cannot fill a window yet.
        if (playEventTimes.size < MAX_COUNT) return

        // This snapshot is taken before any removal, so the gap below still reads the newest key
        // and the MAX_COUNT-th newest key from it.
        val keyList = playEventTimes.keys.toList()
        val removeCount = playEventTimes.size - MAX_COUNT
        // The oldest entries are dropped only when more than one is in excess. With exactly one
        // extra, the map keeps MAX_COUNT + 1 entries.
        if (removeCount > 1) {
            for (i in 0 until removeCount) {
                playEventTimes.remove(keyList[i])
            }
        }
        // Measures the span of the last MAX_COUNT events. With the defaults, keys 1000, 1500, 2200
        // and 3900 give 2900 ms, which is under 3000, so type 2 is sent.
        val gap = keyList[keyList.size - 1] - keyList[keyList.size - MAX_COUNT]
        if (gap < MAX_TIME_MS) {
            sendApm(2)
        }
    }

    private fun clearPlayEvents() {
        playEventTimes.clear()
    }

    /**
     * Adds the current media's details only when a media is loaded. It always adds the event
     * count, the type and the map's text, records the end time and clears the map.
     */
    fun sendApm(type: Int) {
        val apmData = ApmDataEnum.X
        val currentMedia = KGPlayerManager.getInstance().currentMedia
        if (currentMedia!=null){
            ApmMgrDelegate.getInstance().recordValue(
                apmData, "realtime1",
                currentMedia.songDisplayName
            )
            ApmMgrDelegate.getInstance().recordValue(
                apmData, "realtime2",
                currentMedia.mixId.toString()
            )
            ApmMgrDelegate.getInstance().recordValue(
                apmData, "state_3",
                currentMedia.fileQuality.toString()
            )
            ApmMgrDelegate.getInstance().recordValue(
                apmData, "hash",
                currentMedia.fileAlias
            )
            ApmMgrDelegate.getInstance().recordValue(
                apmData, "format",
                currentMedia.extName
            )
        }

        ApmMgrDelegate.getInstance().recordValue(apmData,"buf_cnt", playEventTimes.size.toString())
        ApmMgrDelegate.getInstance().recordValue(apmData,"state_1", type.toString())
        ApmMgrDelegate.getInstance().recordValue(apmData,"seq", playEventTimes.toString())

        // Pairs with the setStartTime call made when the session's first event arrived.
        ApmMgrDelegate.getInstance().recordDuration(apmData,System.currentTimeMillis())
        DebugLog.logErrorPair("PlayPauseApm", "sendAPM success..." + playEventTimes)
        clearPlayEvents()
    }

    fun recordPlayEvent(playEvent: Int) {
        if (!isApmEnabled()) return

        try {
            // An empty map marks a new session, whether this is the first use or a report has just
            // cleared the map.
            if (playEventTimes.isEmpty()) {
                sessionStartTime = System.currentTimeMillis()
                ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.X, sessionStartTime)
            }
            playEventTimes[System.currentTimeMillis()] = playEvent

            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(
                "PlayPauseApm","setPlayEventTime $playEvent" +
                        ", totalCount: ${playEventTimes.size}\n  $playEventTimes")

            trimAndReport()
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    fun setEventTimestamp(timestamp: Long) {
        this.eventTimestamp = timestamp
    }

    /**
     * Holds the event codes that callers pass to recordPlayEvent, which stores them as given.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Event {
        companion object {
            const val PAUSE = 1
            const val PLAY = 3
            const val SET_DATASOURCE = 2
        }
    }
}
