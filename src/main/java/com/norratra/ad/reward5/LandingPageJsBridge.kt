/*
 * Turns landing page results from the page's toast task into reward actions and reports for a
 * reward ad. handleToastAction lets the base class act first. After that, status 3 grants the
 * landing page reward, and status 2 logs the return from the page and adds the time spent there.
 * handleParams stores launch-app dialog results and reports them.
 */
package com.norratra.ad.reward5

import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastTask
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.MADReportManager

import org.json.JSONObject

internal class LandingPageJsBridge(val rewardAd: SingleModeRewardAd) : RewardToastTask() {
    override fun handleToastAction(
        status: Int,
        reason: String?,
        playable: Boolean?,
        adPosId: String?,
        logoType: Int?
    ) {
        // Every Throwable is caught and logged, so a failure while handling the action never
        // reaches the caller.
        try {
            super.handleToastAction(status, reason, playable, adPosId, logoType)
            val duration = LandingPageRecordUtil.getSeeTime(status)
            val landingPageType = LandingPageRecordUtil.landingPageType
            val landingPageInfo = JSONObject().apply {
                put("type", landingPageType)
                put("status", status)
                put("duration", duration)
            }
            CoreLog.i(rewardAd.logTag, "callAdJumpAction :$status, landingPageDuration:$duration")
            when (status) {
                // Status 3 notifies the template and reports event 66 when ad info exists, then
                // grants extra reward 4 through the listener.
                3 -> {
                    rewardAd.apply {
                        rewardLogic.rewardConfig?.template?.onLandingPageReward()
                        rewardLogic.adInfo?.let { ad ->
                            MADReportManager.reportEvent(
                                ad,
                                actionEntity = 66,
                                positionId = this.rewardLogic.sourceId,
                                adDesc = rewardLogic.rewardConfig?.adDesc
                            )
                        }
                        rewardLogic.listener?.onExtraReward(4)
                    }
                }

                // Status 2 adds the time seen on the page, as given by getSeeTime for this status,
                // to the ad's elapsed time.
                2 -> {
                    AdEventTracker.logClickBack(landingPageType, rewardAd.adInfo?.posId ?: "")
                    rewardAd.addElapsedTime(duration)
                }
                else -> {}
            }
        } catch (e: Throwable) {
            CoreLog.e(rewardAd.logTag, "send error", e)
        }
    }

    override fun handleParams(params: JSONObject) {
        // Params carrying expTime are ignored; any others are kept as launchAppExtra, and their
        // launchAppDialogResult, 0 when absent, is reported in the networkType field.
        if (!params.has("expTime")) {
            CoreLog.i(rewardAd.logTag, "get launch app dialog result")
            rewardAd.launchAppExtra = params
            val result = params.optInt("launchAppDialogResult", 0)
            rewardAd.adInfo?.let { adInfo ->
                MADReportManager.reportEvent(
                    adInfo,
                    "launchAppDialogResult",
                    networkType = result
                )
            }
        }
    }
}
