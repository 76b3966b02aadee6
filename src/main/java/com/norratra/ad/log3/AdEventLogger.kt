/*
 * Writes ad lifecycle log lines in one shape: logPrefix, a stage (Request, Preload, Expose, Click,
 * Show or Close), the placement id, and then Success, Fail with a description, Back or Start.
 * Subclasses only supply logPrefix. Success lines go to CoreLog at info level and failures at
 * error level, while the click-back and close-start lines go through ActionLogger instead.
 */
package com.norratra.ad.log3

import com.norratra.ad.cache3.TextBuilders
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.load.ActionLogger as AdDebugLog

/**
 * Description: 广告事件埋点和debug日志记录抽象类
 */
abstract class AdEventLogger {

    /**
     * This comes first in every line. With prefix "Splash", a failed request for p1 with
     * description timeout reads "SplashRequest-p1-Fail-timeout".
     */
    abstract val logPrefix: String

    companion object {
        @JvmStatic
        fun reportWithEmptyDes(adEventReporter: AdEventReporter, placementId: String) {
            // Reports the placement with an empty description and adds nothing else.
            adEventReporter.report(placementId, "")
        }
    }

    fun logRequestSuccess(placementId: String) {
        CoreLog.logInfo(
            "CoreLogger",
            TextBuilders.createBuilder(placementId, "placementId").append(logPrefix).append("Request-")
                .append(placementId).append("-Success").toString()
        )
    }

    fun logPreloadSuccess(placementId: String) {
        CoreLog.logInfo(
            "CoreLogger",
            TextBuilders.createBuilder(placementId, "placementId").append(logPrefix).append("Preload-")
                .append(placementId).append("-Success").toString()
        )
    }

    fun logRequestFail(placementId: String, des: String) {
        // Failure lines are plain string templates, so des is appended exactly as given after
        // "-Fail-".
        CoreLog.logError("CoreLogger", "${logPrefix}Request-${placementId}-Fail-$des")
    }

    fun logPreloadFail(placementId: String, des: String) {
        CoreLog.logError(
            "CoreLogger",
            "${logPrefix}Preload-${placementId}-Fail-$des"
        )
    }

    fun logExposeSuccess(placementId: String) {
        CoreLog.logInfo(
            "CoreLogger",
            TextBuilders.createBuilder(placementId, "placementId").append(logPrefix).append("Expose-")
                .append(placementId).append("-Success").toString()
        )
    }

    fun logClickBack(adType: Int, placementId: String) {
        // adType is passed through to ActionLogger.log, which makes this the only line here that
        // carries the ad type.
        AdDebugLog.log(
            TextBuilders.createBuilder(placementId, "placementId").append(logPrefix).append("Click-")
                .append(placementId).append("-Back-"), adType, "CoreLogger"
        )
    }

    fun logClickSuccess(placementId: String) {
        CoreLog.logInfo(
            "CoreLogger",
            TextBuilders.createBuilder(placementId, "placementId").append(logPrefix).append("Click-")
                .append(placementId).append("-Success").toString()
        )
    }

    fun logShowFail(placementId: String, des: String) {
        CoreLog.logError("CoreLogger", "${logPrefix}Show-${placementId}-Fail-$des")
    }

    fun logCloseStart(placementId: String, des: String) {
        ActionLogger.logAction(
            StringBuilder().append(logPrefix).append("Close-").append(placementId).append("-Start-"),
            des, "CoreLogger"
        )
    }

}
