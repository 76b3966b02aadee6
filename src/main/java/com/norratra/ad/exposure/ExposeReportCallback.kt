/*
 * Receives the outcome of an exposure check for one ad. A reported exposure ends the checker's
 * tracking state and is forwarded as strict or loose to the exposure callback. Other outcomes go
 * to onReport, which sends an "expose_check_end" performance event for each cause except 0 and 2.
 */
package com.norratra.ad.exposure

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.callback.ReportCallback
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.trace.AdDialogEventLogger

class ExposeReportCallback(
    val exposeHandler: ExposureHandler.MadChecker,
    val trackHandler: ExposureHandler.ExposeCallback
) : ReportCallback {
    companion object {
        /**
         * The event carries the ad's posId, with the cause stored as its error code.
         */
        private fun buildExposeCheckInfo(
            exposeHandler: ExposureHandler.MadChecker,
            cause: Int
        ): PerformanceInfo =
            PerformanceInfo("expose_check_end").setPosId(exposeHandler.adInfo.getPosId())
                .setErrorCode(cause)
    }

    override fun onTrackExposure(positionInfo: Int, logPosition: Int, isStrict: Boolean) {
        // Cleared before dispatch, so the checker is no longer tracking when the strict or loose
        // handler runs.
        exposeHandler.isTracking = false
        StringBoolLogUtil.logStringBoolean("startTrackExposure strict : ", isStrict, "AdExposureHandler")
        if (isStrict) {
            trackHandler.onStrictExpo()
        } else {
            trackHandler.onLooseExpo()
        }
    }

    override fun onReport(cause: Int) {
        AdDialogEventLogger.logInt("onReport, cause = ", cause, "AdExposureHandler")
        // Causes 0 and 2 are only logged and never reported.
        if (cause == 0 || cause == 2) {
            return
        }
        // Keyed by the ad's play sequence; the PerformanceInfo is built inside the lambda handed
        // to reportWithKey.
        ErrorReporter.reportWithKey(exposeHandler.adInfo.getPlaySeq()) {
            buildExposeCheckInfo(
                exposeHandler,
                cause
            )
        }
    }
}
