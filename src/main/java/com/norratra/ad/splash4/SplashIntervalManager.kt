/*
 * Decides whether a splash ad may show on a cold or warm start by comparing the time since the
 * last shown splash, or since the app last went to the background, against per-position config
 * thresholds. It reports each exposure result and each block. reportSplashExpo calls
 * checkTimeIntervalValid, which sends warm starts through warmBootIntervalType and cold starts to
 * a timestamp persisted in the cache; warm timestamps live only in memory, and the background time
 * comes from the callback added once by registerLifecycleListener. A second part counts dynamic
 * floor price exposures as future expiry timestamps in a comma-separated cache string and stores a
 * window end time once the unexpired count reaches a limit; isInDynamicPriceExpoWindow reads that
 * end time and clears the list after the window has passed.
 */
package com.norratra.ad.splash4

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.gson.JsonObject
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.cache6.SplashFrequencyCache
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.storage2.getInt
import com.norratra.ad.storage2.getLong
import com.norratra.ad.thread.TaskExecutor2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 冷启动和热启动间隔管理
 */
internal object SplashIntervalManager {

    /**
     * Set by the first registerLifecycleListener call so the callback is added only once, even if
     * calls race.
     */
    private val callbacksRegistered = AtomicBoolean(false)
    /**
     * Stays 0 until an activity stops, so the first warm check in a process measures from 0 and
     * usually passes.
     */
    private var lastToBackgroundTime: Long = 0L
    /**
     * Kept only in memory, unlike the cold-start time that is persisted in cacheStore.
     */
    private var lastSplashShowTime: Long = 0L
    private val cacheStore = SplashFrequencyCache()

    fun reportSplashExpo(posId: String, isWarmBoot: Boolean): Boolean {
        // The check runs before the timestamps are updated, so it measures from the previous
        // allowed show.
        val intervalValid = checkTimeIntervalValid(posId, isWarmBoot)
        if (intervalValid) {
            // Only an allowed exposure resets the timers, so a blocked request does not lengthen
            // the wait.
            lastSplashShowTime = AdTimeUtils.getCurrentTime()
            cacheStore.putLong("lastColdSplashShowTime", AdTimeUtils.getCurrentTime())
        }
        // Value "0" means allowed and "1" means blocked.
        val resultStatus = if (intervalValid) "0" else "1"
        AttaReportManager.reportModel(
            ReportEvent("expo").also {
                it.posId = posId
                it.code = "10000"
                it.isWarm = isWarmBoot
                it.value = resultStatus
            }
        )
        return intervalValid
    }

    fun checkTimeIntervalValid(tmePosId: String, isWarmBoot: Boolean): Boolean {
        try {
            val posConfig = PosConfigManager.getPosConfigJson(tmePosId)
            CoreLog.logInfo("SplashIntervalManager", "checkTimeIntervalValid $tmePosId $isWarmBoot ${posConfig != null}")
            return if (isWarmBoot) {
                checkIntervalByBootType(posConfig, tmePosId)
            } else {
                checkColdStartInterval(posConfig, tmePosId)
            }
        } catch (e: Exception) {
            CoreLog.logException("SplashIntervalManager", "checkTimeIntervalValid error", e)
            // Any exception blocks the splash and is reported with type 0 and interval -1.
            reportBanSplashInterval(tmePosId, false, 0, -1L, 0, 0L)
            return false
        }
    }

    fun checkIntervalByBootType(posConfig: JsonObject?, tmePosId: String): Boolean {
        val warmBootIntervalType = posConfig?.getInt("warmBootIntervalType")
        CoreLog.logInfo("SplashIntervalManager", "timeIntervalValid $warmBootIntervalType")
        // Type 3 uses &&, so the background check runs only if the last-show check passes, and at
        // most one ban event is sent. Any other value, including a missing field, uses the
        // last-show check reported as type 0.
        return when (warmBootIntervalType) {
            2 -> checkWarmBootInterval(warmBootIntervalType, posConfig, tmePosId)
            1 -> checkLastToBackgroundInterval(warmBootIntervalType, posConfig, tmePosId)
            3 -> checkWarmBootInterval(warmBootIntervalType, posConfig, tmePosId) &&
                    checkLastToBackgroundInterval(warmBootIntervalType, posConfig, tmePosId)
            else -> checkWarmBootInterval(warmBootIntervalType ?: 0, posConfig, tmePosId)
        }
    }

    fun checkColdStartInterval(posConfig: JsonObject?, tmePosId: String): Boolean {
        // A missing stored time defaults to 0, so the first cold start sees the whole current time
        // as elapsed.
        val coldStartInterval = AdTimeUtils.getCurrentTime() - cacheStore.getLong("lastColdSplashShowTime", 0L)
        // Without config or field the threshold is 0, so only a negative elapsed time, from a
        // clock set back, blocks.
        val coldInterVal = posConfig?.getLong("coldBootInterval", 0L) ?: 0L
        CoreLog.logInfo(
            "SplashIntervalManager",
            "coldStartTimeIntervalValid betweenTime:$coldStartInterval coldInterVal:$coldInterVal"
        )
        // Example: coldBootInterval 600 gives a threshold of 600000, and an elapsed 250000 blocks
        // and is reported with subType 2 and duration 250000.
        if (coldStartInterval < 0
            || coldStartInterval < coldInterVal * 1000
        ) {
            reportBanSplashInterval(tmePosId, false, 2, coldInterVal, 2, coldStartInterval)
            return false
        }
        return true
    }

    private fun checkWarmBootInterval(warmBootIntervalType: Int, posConfig: JsonObject?, tmePosId: String): Boolean {
        val betweenLastVisitTime = AdTimeUtils.getCurrentTime() - lastSplashShowTime
        // Defaults to 1800, a threshold of 1800000 after the multiplication.
        val warmBootInterval = posConfig?.getLong("warmBootInterval", 1800L) ?: 1800L
        CoreLog.logInfo(
            "SplashIntervalManager",
            "lastSplashShowIntervalValid betweenTime:$betweenLastVisitTime warmBootInterval:$warmBootInterval"
        )
        if (betweenLastVisitTime < 0
            || betweenLastVisitTime < warmBootInterval * 1000
        ) {
            reportBanSplashInterval(tmePosId, true, warmBootIntervalType, warmBootInterval, 2, betweenLastVisitTime)
            return false
        }
        return true
    }

    private fun checkLastToBackgroundInterval(warmBootIntervalType: Int, posConfig: JsonObject?, tmePosId: String): Boolean {
        val betweenLastTime = AdTimeUtils.getCurrentTime() - lastToBackgroundTime
        // Defaults to 300, a threshold of 300000; blocks here report subType 1, while last-show
        // blocks report 2.
        val warmBootIntervalFromQuit = posConfig?.getLong("warmBootIntervalFromQuit", 300L) ?: 300L
        CoreLog.logInfo(
            "SplashIntervalManager",
            "lastToBackgroundIntervalValid betweenTime:$betweenLastTime warmBootIntervalFromQuit:$warmBootIntervalFromQuit"
        )
        if (betweenLastTime < 0 || betweenLastTime < warmBootIntervalFromQuit * 1000
        ) {
            reportBanSplashInterval(tmePosId, true, warmBootIntervalType, warmBootIntervalFromQuit, 1, betweenLastTime)
            return false
        }
        return true
    }

    private fun reportBanSplashInterval(
        tmePosId: String,
        isWarmBoot: Boolean,
        type: Int,
        interval: Long,
        configType: Int,
        trueInterval: Long
    ) {
        AttaReportManager.reportModel(
            ReportEvent("banSplashInterval").also {
                it.posId = tmePosId
                it.isWarm = isWarmBoot
                it.type = type.toString()
                it.value = interval.toString()
                it.subType = configType.toString()
                it.duration = trueInterval
            }
        )
    }

    /**
     * Holds a comma-separated list of exposure expiry timestamps.
     */
    private const val dynamicPriceZTimestampsKey = "dynamicPriceExpiredZTimestamps"
    /**
     * Holds a single window end time, not a list.
     */
    private const val dynamicPriceZExpTimestampKey = "dynamicPriceExpoTimestamps"
    /**
     * Remembers that the previous window check was inside the window, so the list is cleared once
     * after the window ends.
     */
    private const val dynamicPriceLastInZkey = "dynamicPriceLastInZ"

    private fun clearExpoPriceTimestamps() {
        CoreLog.logInfo("SplashIntervalManager", "clearExpoPriceTimestamps")
        cacheStore.putString(dynamicPriceZTimestampsKey, "")
    }

    fun clearExpoPriceTimestampsAsync() {
        TaskExecutor2.runOnSerialExecutor {
            clearExpoPriceTimestamps()
        }
    }

    fun recordDynamicPriceExpoAsync(tmePosId: String) {
        TaskExecutor2.runOnSerialExecutor {
            recordDynamicPriceExpoTimestamps(tmePosId)
        }
    }

    private fun recordDynamicPriceExpoTimestamps(tmePosId: String) {
        CoreLog.logInfo("SplashIntervalManager", "recordDynamicPriceExpoTimestamps")
        val posConfig = PosConfigManager.getPosConfig(tmePosId)
        // The extMap value must be a String of digits; anything else gives 0 and nothing is
        // recorded. Example: "60" becomes 60000.
        val xInterval = (posConfig?.extMap?.get("dynamicFloorEcpmProtectionUserExpX") as? String)?.toLongOrNull()?.let { it * 1000 } ?: 0L
        if (xInterval > 0) {
            var timeStamp = System.currentTimeMillis() + xInterval
            // The new value is appended after a comma, so an empty store gives ",ts"; the empty
            // piece is dropped when the list is parsed.
            val timestampStr = cacheStore.getString(dynamicPriceZTimestampsKey, "").let { "$it,${timeStamp}" }
            cacheStore.putString(dynamicPriceZTimestampsKey, timestampStr)
            // This check also prunes expired entries, and its count includes the entry just
            // appended.
            if (checkDynamicPriceExpoLimitReached(tmePosId)) {
                val zInterval = (posConfig?.extMap?.get("dynamicFloorEcpmProtectionUserExpZ") as? String)?.toLongOrNull()?.let { it * 1000 } ?: 0L
                CoreLog.logInfo("SplashIntervalManager", "recordDynamicPriceExpiredZTimestamps interval: $zInterval")
                timeStamp = System.currentTimeMillis() + zInterval
                // Each exposure at or over the limit moves the window end forward to now plus Z.
                cacheStore.putLong(dynamicPriceZExpTimestampKey, timeStamp)
            }
        }
    }

    fun checkDynamicPriceExpoLimitReached(tmePosId: String): Boolean {
        val posConfig = PosConfigManager.getPosConfig(tmePosId)
        // The feature flag must equal the string "1".
        val isEnable = posConfig?.extMap?.get("dynamicFloorEcpmProtectionUserExp") == "1"
        if (!isEnable) return false
        val expLimit = (posConfig?.extMap?.get("dynamicFloorEcpmProtectionUserExpY") as? String)?.toIntOrNull() ?: 0
        // When the limit is 0 or cannot be parsed, the check returns early and the stored list is
        // not pruned.
        if (expLimit == 0) return false
        val storedTimestamps = cacheStore.getString(dynamicPriceZTimestampsKey, "")
        val currentTime = System.currentTimeMillis()

        val timestamps = storedTimestamps.split(",")
            .mapNotNull { it.trim().takeIf { it1 -> it1.isNotEmpty() }?.toLongOrNull() }.toMutableList()

        // Example: for [100,200,300] at time 250, binarySearch returns -3, giving index 2, so only
        // [300] is kept; an exact match is kept too.
        var index = timestamps.binarySearch(currentTime)
        if (index < 0) {
            index = -index - 1 // 取插入点
        }

        val filteredTimestamps = timestamps.subList(index, timestamps.size)
        val filteredString = filteredTimestamps.joinToString(",")
        // Writing the pruned list back stops expired entries from building up in the string.
        cacheStore.putString(dynamicPriceZTimestampsKey, filteredString)

        CoreLog.logInfo("SplashIntervalManager", "filterAndCountsUserPriceTimestamp: ${filteredTimestamps.size}")
        // Example: with Y set to 3, three unexpired entries return true.
        return filteredTimestamps.size >= expLimit
    }

    /**
     * 是否在动态底价的用户互动区间
     */
    fun isInDynamicPriceExpoWindow(): Boolean {
        val date = cacheStore.getLong(dynamicPriceZExpTimestampKey, 0L)
        // The default of 0 means a window was never set, so the result is false.
        val result = date > System.currentTimeMillis()
        if (result) {
            cacheStore.putBoolean(dynamicPriceLastInZkey, true)
        } else if (cacheStore.getBoolean(dynamicPriceLastInZkey, false)) {
            CoreLog.logInfo("SplashIntervalManager", "last in z clear expo record")
            // The clear is queued on the serial executor after any exposure records already
            // queued.
            clearExpoPriceTimestampsAsync()
            cacheStore.putBoolean(dynamicPriceLastInZkey, false)
        }
        return result
    }

    /**
     * Only the first call registers; every later call returns at once.
     */
    fun registerLifecycleListener() {
        // 如果已经注册过，直接返回
        if (callbacksRegistered.getAndSet(true)) {
            return
        }

        AppStateManager.addLifecycleCallback(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStopped(activity: Activity) {
                    CoreLog.logInfo("SplashIntervalManager", "onActivityStopped update")
                    // Runs on every activity stop, so moving between activities also updates the
                    // background time.
                    lastToBackgroundTime = AdTimeUtils.getCurrentTime()
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {}

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) {
                }

                override fun onActivityDestroyed(activity: Activity) {}
            }
        )
    }
}
