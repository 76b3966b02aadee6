/*
 * Tracks how many player instances are alive per ad position and how long they have lived, and
 * turns that into sampled performance reports. recordCreate and recordRelease keep creation
 * timestamps in a shared concurrent map, and each change, plus each foreground or background
 * switch, calls checkNeedReport. checkNeedReport averages lifetimes over all live players, allows
 * one report per 5000 ms except on background, and hands the result to ErrorReporter's sampling
 * path. The map and lastReportTime are static and shared by every caller.
 */
package com.norratra.ad.monitor

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.storage2.AppStateListener
import com.norratra.ad.storage2.AppStateManager
import java.util.concurrent.ConcurrentHashMap

class ActivityTracker : AppStateListener {

    companion object {
        private const val TAG = "PlayerMonitor"

        /**
         * Position id (empty string for null) to player id to creation time in epoch millis; inner
         * maps are created on first use and are not removed.
         */
        @JvmField
        val playerCreateTimes = ConcurrentHashMap<String, ConcurrentHashMap<Int, Long>>()

        /**
         * Epoch millis of the last report with at least one player; the initial -1 lets the first
         * check pass the interval test.
         */
        @JvmField
        var lastReportTime: Long = -1

        /**
         * Runs when the companion is first initialized, so any use of these statics registers one
         * listener instance for app state changes.
         */
        init {
            AppStateManager.addForegroundListener(ActivityTracker())
        }

        @JvmStatic
        fun recordCreate(playerId: Int, posId: String?) {
            val id = posId ?: ""
            if (!playerCreateTimes.containsKey(id)) {
                playerCreateTimes[id] = ConcurrentHashMap()
            }
            // A player id already recorded under this position keeps its first timestamp and
            // triggers no report check.
            if (playerCreateTimes[id]?.containsKey(playerId) == true) {
                CoreLog.i(TAG, "recordCreate, $id, $playerId, contains, skip")
                return
            }

            playerCreateTimes[id]?.put(playerId, System.currentTimeMillis())
            checkNeedReport("playerCreate")
            CoreLog.i(
                TAG,
                "recordCreate, pos:$id" +
                    ", current player count:${playerCreateTimes[id]?.size}"
            )
        }

        @JvmStatic
        fun recordRelease(playerId: Int, posId: String?) {
            val id = posId ?: ""
            // An unknown position gets an empty map and the call ends without a report check.
            if (!playerCreateTimes.containsKey(id)) {
                playerCreateTimes[id] = ConcurrentHashMap()
                return
            }
            // An unrecorded player id reads as 0L, so the logged lifetime then equals the current
            // clock value.
            val emptyDuration = playerCreateTimes[id]?.get(playerId) ?: 0L
            playerCreateTimes[id]?.remove(playerId)
            CoreLog.i(
                TAG,
                "recordRelease, pos:$id, player exist time mills:" +
                    "${System.currentTimeMillis() - emptyDuration}" +
                    ", current player count:${playerCreateTimes[id]?.size}"
            )
            checkNeedReport("playerRelease")
        }

        @JvmStatic
        fun checkNeedReport(scene: String) {
            // Only an entirely empty outer map stops here; positions whose players were all
            // released pass, sum to zero players and report nothing.
            if (playerCreateTimes.isEmpty()) {
                CoreLog.i(TAG, "checkNeedReport, scene:$scene, skip, no data")
                return
            }
            // Background always continues; other scenes within 5000 ms of lastReportTime are
            // dropped, e.g. a create 3000 ms after a report.
            if ((scene != "onBackGround") && ((System.currentTimeMillis() - lastReportTime) < 5000)) {
                CoreLog.i(TAG, "checkNeedReport, scene:$scene, skip by report interval")
                return
            }

            try {
                val currentTimestamp = System.currentTimeMillis()
                var playerTotalCount = 0
                var posInfo = ""
                var reportViewMsg = ""
                var existTimeTotalMills: Long = 0
                // Example: position a with players aged 1000 and 3000 ms adds a#2#2000, to
                // posInfo; b with one player aged 6000 adds b#1#6000, and the overall average is
                // 10000 / 3 = 3333 ms, weighted by player rather than by position.
                playerCreateTimes.forEach { (pos, timestampList) ->
                    if (timestampList.isNotEmpty()) {
                        val posPlayerCount = timestampList.size
                        var posPlayerExistTimeMills: Long = 0
                        timestampList.values.forEach {
                            existTimeTotalMills += (currentTimestamp - it)
                            posPlayerExistTimeMills += (currentTimestamp - it)
                        }
                        playerTotalCount += posPlayerCount
                        if (posPlayerCount > 0) {
                            val averageLifeMills = posPlayerExistTimeMills / posPlayerCount
                            posInfo += "$pos#$posPlayerCount#$averageLifeMills,"
                            if (AdSdkCore.isTestEnv() || SdkEnv.isDemo()) {
                                reportViewMsg += "广告位:" + pos +
                                    ", 播放器实例数:" + posPlayerCount +
                                    ", 存活时长:" + averageLifeMills + " ms\n"
                            }
                        }
                    }
                }
                if (playerTotalCount > 0) {
                    // The interval clock advances whenever data is handed to the reporter, even if
                    // sampling then drops it.
                    lastReportTime = System.currentTimeMillis()
                    val totalLifeMills = existTimeTotalMills / playerTotalCount
                    ErrorReporter.reportWithSampling {
                        buildPerformanceInfo(playerTotalCount, totalLifeMills, posInfo)
                    }
                    if (AdSdkCore.isTestEnv() || SdkEnv.isDemo()) {
                        reportViewMsg = "当前实例总数:" + playerTotalCount + "\n" +
                            "当前实例存活时长:" + totalLifeMills + " ms\n" +
                            "触发监控场景:" + scene + "\n" +
                            "明细数据：\n" + reportViewMsg
                        CoreLog.i(
                            TAG,
                            "----------UniSDK 播放器水位监控----------\n$reportViewMsg"
                        )
                    } else {
                        CoreLog.i(
                            TAG,
                            "totalPlayerCount:$playerTotalCount, posInfo:$posInfo"
                        )
                    }
                }
            } catch (error: Throwable) {
                CoreLog.e(TAG, "checkNeedReport error", error)
            }
        }

        /**
         * Puts the player count in the http-code field, the average lifetime in the cost-time
         * field and the per-position string in the ticket, with result 1 in test environments.
         */
        private fun buildPerformanceInfo(
            playerTotalCount: Int,
            totalLifeMills: Long,
            posInfo: String
        ) =
            PerformanceInfo("monitor_player")
                .setHttpCode(playerTotalCount)
                .setCostTime(totalLifeMills)
                .setTicket(posInfo)
                .setResult(if (SdkEnv.isTestEnv()) 1 else 0)
    }

    /**
     * Background bypasses the 5000 ms interval; foreground is throttled like player events.
     */
    override fun onBackGround() { checkNeedReport("onBackGround") }

    override fun onForeGround() { checkNeedReport("onForeGround") }
}
