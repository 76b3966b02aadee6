package com.norratra.ad.exposereport

import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Expose reporting of MAD ads. Holds the parameters an expose or close report carries.
 */
object AdExposeReporter {

    /**
     * Size of the exposed area (0 when unknown) and whether the close was automatic.
     */
    data class ExposeAreaParams(
        var width: Int = 0,
        var height: Int = 0,
        var autoClose: Boolean = false
    )

    /**
     * forceExpose reports even when the ad was already exposed.
     */
    data class ExposeConfig(
        var forceExpose: Boolean = false
    )

    /**
     * Strict expose of [adInfo] with [cause] as its cause; deduplicated unless
     * [exposeConfig] forces it. A null ad reports nothing.
     */
    fun report(
        adInfo: AdInfo?,
        cause: String?,
        exposeRule: ExposureRule = ExposureRule(ExposureMode.STRICT),
        exposeConfig: ExposeConfig? = null
    ) {
        val ad = adInfo ?: return
        MADReportManager.reportExpose(
            isFilterSame = exposeConfig?.forceExpose != true,
            ad = ad,
            exposeInfo = exposeRule,
            cause = cause
        )
    }

    /**
     * Event [action] of [adInfo] (e.g. "close"), with the exposed area and auto-close flag as
     * its extra values when given. A null ad reports nothing.
     */
    fun reportEvent(
        adInfo: AdInfo?,
        action: String,
        cause: String? = null,
        areaParams: ExposeAreaParams? = null
    ) {
        val ad = adInfo ?: return
        val extra = areaParams?.let {
            mapOf("area_width" to it.width, "area_height" to it.height, "auto_close" to it.autoClose)
        }
        MADReportManager.reportEvent(ad = ad, reportAction = action, cause = cause, extra = extra)
    }
}
