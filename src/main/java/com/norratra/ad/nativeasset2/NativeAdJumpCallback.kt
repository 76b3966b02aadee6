/*
 * Relays landing-page events for one native ad asset to that asset and its listener. Each toast
 * action builds an AdJumpActionInfo from the status, the ad's posId and verifyStr token, and the
 * seen time and page type from LandingPageRecordUtil. It passes that info first to the asset's
 * onJumpAction and then to the listener. Custom params go straight to the listener.
 */
package com.norratra.ad.nativeasset2

import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastTask
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import org.json.JSONObject

class NativeAdJumpCallback(private val nativeAsset: BaseMediaNativeAdAsset) : RewardToastTask() {

    override fun handleParams(params: JSONObject) {
        CoreLog.e("TMEBaseNativeAdAsset", "callAdJumpAction, params = $params")
        nativeAsset.adListener?.onAdCustomAction(params)
    }

    override fun handleToastAction(
        status: Int,
        message: String?,
        isBehavior: Boolean?,
        params: String?,
        experiencedTime: Int?
    ) {
        // The base RewardToastTask handling runs before the ad-specific info is built.
        super.handleToastAction(status, message, isBehavior, params, experiencedTime)
        val actionInfo = AdJumpActionInfo()
        actionInfo.status = status
        actionInfo.posId = nativeAsset.adInfo.posId
        actionInfo.token = nativeAsset.adInfo.base?.verifyStr
        actionInfo.stayTime = LandingPageRecordUtil.getSeeTime(status)
        // Only statuses 3 and 2 do extra work: 3 reports action 66 for the ad, and 2 starts close
        // tracking keyed by posId (empty if null) and page type.
        when (status) {
            3 -> {
                CoreLog.d("TMEBaseNativeAdAsset", "report landing page click ")
                MADReportManager.reportEvent(nativeAsset.adInfo, action = 66)
            }
            2 -> {
                AdEventTracker.tracker.logCloseStart(
                    nativeAsset.adInfo.posId ?: "",
                    LandingPageRecordUtil.getLandingPageType().toString()
                )
            }
        }
        actionInfo.jumpType = LandingPageRecordUtil.getLandingPageType()
        CoreLog.d(
            "TMEBaseNativeAdAsset", "native ad call landingPage callback, status:" + status
                    + ", stayTime:" + actionInfo.stayTime
        )
        nativeAsset.onJumpAction(actionInfo)
        nativeAsset.adListener?.onAdJumpActionCall(actionInfo)
    }

    /**
     * Unlike handleToastAction, this leaves stayTime and jumpType unset and skips the asset's
     * onJumpAction, notifying only the listener with status 0.
     */
    override fun reset() {
        val jumpActionInfo = AdJumpActionInfo()
        jumpActionInfo.status = 0
        jumpActionInfo.posId = nativeAsset.adInfo.posId
        jumpActionInfo.token = nativeAsset.adInfo.base?.verifyStr
        nativeAsset.adListener?.onAdJumpActionCall(jumpActionInfo)
    }
}
