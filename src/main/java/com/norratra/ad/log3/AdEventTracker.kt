package com.norratra.ad.log3

/**
 * Description: 广告事件埋点入口。Each ad flow logs its events through one [EventLog], whose
 * messages carry the flow's prefix (for example "[RewardAd]Click-p1-Success"); the reward video
 * flow also reports straight through the tracker itself.
 */
object AdEventTracker {

    private const val TAG = "CoreLogger"

    /**
     * One flow's event log: the [AdEventLogger] lines plus the load results and the plain
     * info/warn/error lines of the flow.
     */
    class EventLog(override val logPrefix: String) : AdEventLogger() {

        fun reportLoadSuccess(placementId: String) {
            CoreLog.logInfo(TAG, "${logPrefix}Load-$placementId-Success")
        }

        fun reportLoadFail(placementId: String, des: String) {
            CoreLog.logError(TAG, "${logPrefix}Load-$placementId-Fail-$des")
        }

        fun reportLoadError(placementId: String, des: String) = reportLoadFail(placementId, des)

        fun logPreloaded(placementId: String) = logPreloadSuccess(placementId)

        fun logInfo(placementId: String, des: String) {
            CoreLog.logInfo(TAG, "$logPrefix-$placementId-$des")
        }

        fun logWarn(placementId: String) {
            CoreLog.logWarn(TAG, "$logPrefix-$placementId")
        }

        fun logError(placementId: String, des: String) {
            CoreLog.logError(TAG, "$logPrefix-$placementId-$des")
        }
    }

    /** The reward video flow (MainThreadRewardADListener logs its close as "[RewardAd]Close-..."). */
    @get:JvmName("getRewardEventLog")
    val eventLogger: EventLog = EventLog("[RewardAd]")

    @JvmStatic
    val tracker: EventLog get() = eventLogger

    @JvmStatic
    val eventReporter: EventLog get() = eventLogger

    /** The splash flow (its listener proxies log clicks, exposes and preloads here). */
    @JvmStatic
    val instance: EventLog = EventLog("[SplashAd]")

    /** The hybrid cache flow. */
    @JvmStatic
    val coreLog: EventLog = EventLog("[HybridCacheAd]")

    /** The native ad flow. */
    @JvmStatic
    val clickTracker: EventLog = EventLog("[NativeAd]")

    @JvmStatic
    fun getEventLogger(): EventLog = eventLogger

    @JvmStatic
    fun reportClick(placementId: String) = eventLogger.logClickSuccess(placementId)

    @JvmStatic
    fun reportExpose(placementId: String) = eventLogger.logExposeSuccess(placementId)

    @JvmStatic
    fun reportLoad(placementId: String) = eventLogger.reportLoadSuccess(placementId)

    @JvmStatic
    fun reportError(placementId: String, des: String) = eventLogger.reportLoadFail(placementId, des)

    @JvmStatic
    fun onShowFail(placementId: String, des: String) = eventLogger.logShowFail(placementId, des)

    @JvmStatic
    fun logClickBack(adType: Int, placementId: String) = eventLogger.logClickBack(adType, placementId)
}
