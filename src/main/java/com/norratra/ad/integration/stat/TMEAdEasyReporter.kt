/*
 * Sends a custom ad action report through MADReportManager, but only when AdSdkCore has a
 * non-empty userId, qimei and qimeiVersion. Otherwise it logs those three values and returns false
 * without reporting. A true result means only that the report was passed to MADReportManager.
 */
package com.norratra.ad.integration.stat

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log.LogHelper
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.storage2.JsonUtils2

@Keep2
public object TMEAdEasyReporter {

    public fun reportAdCustomAction(
        posId: Long, action: String, actionCause: String? = null,
        actionEntity: Int? = null, extra: Map<String, *>? = null
    ): Boolean {

        if (AdSdkCore.userId.isNullOrEmpty() ||
            AdSdkCore.qimei.isNullOrEmpty() ||
            AdSdkCore.qimeiVersion.isNullOrEmpty()
        ) {
            LogHelper.appendAndLog(
                StringBuilder("u:").append(AdSdkCore.userId).append(" q:").append(AdSdkCore.qimei).append(" qv:"),
                AdSdkCore.qimeiVersion, "report"
            )
            return false
        } else {
            // Only an Int 0 or 1 under hotLaunch becomes a flag; a missing key, any other number,
            // or a Boolean or String value gives null. Example: extra = {hotLaunch: 1} gives true.
            val isHotLaunch = when (extra?.get("hotLaunch")) {
                0 -> false
                1 -> true
                else -> null
            }
            // The whole extra map, hotLaunch key included, goes through JsonUtils2.toJson6 as
            // extParam; a null extra sends null.
            MADReportManager.reportAdEasyAction(
                reportAction = action,
                posId = posId,
                actionCause = actionCause,
                hotLaunch = isHotLaunch,
                actionEntity = actionEntity,
                extParam = extra?.let { JsonUtils2.toJson6(it) }
            )
            return true
        }
    }
}
