/*
 * Routes native ad loads and clicks for a position to one WxMiniGameTask per posId, held in a
 * concurrent map. loadNativeAd writes app-task flags into the params before delegating the load.
 * onNativeAdClick attaches the clicked asset and a reward listener to that task, starts the
 * landing-page jump with the task's resultListener, then fires an ad_web_click event. When the
 * reward arrives, the listener forwards a TMEAdJumpAction to the caller and sends an Atta report
 * with the outcome.
 */
package com.norratra.ad.apptask3

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.apptask.AdActionListener
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Interacts with external handlers
 */
object NativeAdTaskManager {
    /**
     * Keyed by posId. An entry is created on the first load or click and reused afterwards, so
     * fields set on it persist between calls for the same position.
     */
    @JvmField
    internal val handlersByPosId = ConcurrentHashMap<String, WxMiniGameTask>()

    fun loadNativeAd(
            posId: String, adParams: LoadAdParams, isSwapAd: Boolean,
            isClickSwapAd: Boolean, adCount: Int, adListener: TMENativeAdListener
    ) {

        // These flags go into paramsMap before loadAd, so the load reads them from the same params
        // object.
        with(adParams.params) {
            paramsMap["appTask_isSwap"] = isSwapAd
            paramsMap["appTask_isClickSwap"] = isClickSwapAd
            paramsMap["appTask_downloadCheckMaxCount"] = true
        }

        var miniGameNewTask = handlersByPosId[posId]
        if (miniGameNewTask == null) {
            miniGameNewTask = WxMiniGameTask(posId)
            handlersByPosId[posId] = miniGameNewTask
        }
        miniGameNewTask.loadAd(adCount, adParams, adListener)
    }

    fun onNativeAdClick(posId: String, ad: TMENativeAdAsset, listener: AdActionListener?) {
        var miniGameNewTask = handlersByPosId[posId]
        if (miniGameNewTask == null) {
            miniGameNewTask = WxMiniGameTask(posId)
            handlersByPosId[posId] = miniGameNewTask
        }
        // Called with the reward outcome; it builds the action params from the posId and asset
        // captured at click time.
        val rewardListener = object : TMEAppTaskRewardListener {

            override fun onAdReward(
                    success: Boolean,
                    interval: Long,
                    errCode: Int?,
                    errMsg: String?
            ) {
                CoreLog.logInfo("TMEMiniGameNewTask", "miniGame click $posId, success:$success" +
                        ", interval:$interval, errorCode:$errCode, errorMsg:$errMsg")
                val params = JSONObject().apply {
                    put("posId", posId)
                    // status is always 2 here, on success and on failure alike.
                    put("status", 2)
                    put("type", LandingPageRecordUtil.getLandingPageType())
                    put("duration", interval)
                    put("token", ad.getVerifyContent())
                    put("extParam", ad.getExtra("ad_custom_param"))
                    put("landingPageType", LandingPageRecordUtil.amsLandingPageType)
                    // On failure rewardType and hasTaskReward are omitted, not set to 0.
                    if (success) {
                        put("rewardType", 1)
                        put("hasTaskReward", 1)
                    }
                }
                listener?.onAction("TMEAdJumpAction", params)
                // The outcome is reported as 1L for success and 0L otherwise, together with the
                // interval and the ad id.
                AttaReportManager.reportWithDefaults("mini_gameTaskZone",
                        null,
                        "clickType",
                        interval,
                        posId,
                        LandingPageRecordUtil.amsLandingPageType.toString(),
                        ad.getAdId(),
                        null,
                        null, null, if (success) 1L else 0L, null, null)
            }


            // Events are ignored; only onAdReward has behaviour.
            override fun onAdEvent(type: Int, info: Map<String, Any>?) {

            }
        }
        // Assigned before the jump starts, overwriting the asset and listener from any earlier
        // click on the same posId.
        miniGameNewTask.nativeAdAsset = ad
        miniGameNewTask.rewardListener = rewardListener
        val mEvent = MadReportEvent("ad_web_click")
        // need_show_reward_finish_alert is true only when the extra equals Int 1. A missing value
        // or another type gives false; the timer flag behaves the same way through as? Int.
        LandingPageRecordUtil.startJumpLandingPage(
                ad.getServerSeq(),
                miniGameNewTask.resultListener,
                ad.getExtra("need_show_reward_finish_alert") == 1,
                ad.getExtra("reward_finish_alert_text") as? String,
                ad.getExtra("vip_earning_image_txt_see_time") as? Int,
                ad.getExtra("need_show_page_timer_widget") as? Int == 1
        )
        // The ad_web_click event is sent after the jump has been started.
        ad.onMadEvent(mEvent)
    }
}
