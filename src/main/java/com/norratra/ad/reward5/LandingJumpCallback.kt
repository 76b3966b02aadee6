/*
 * Handles landing-page jump events for a reward ad and charges the time the user spent on the
 * landing page against the ad's remaining reward time. handleParams ends the reward on the UI
 * thread when a canvas jump reports failure. handleToastAction runs the base handling first. On
 * action type 2 it then logs the click-back, adds the viewing time and updates the reward
 * progress.
 */
package com.norratra.ad.reward5

import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastTask
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

class LandingJumpCallback(private val rewardAd: RewardReadMode, private val adInfo: AdInfo?) :
    RewardToastTask() {
    override fun handleParams(params: JSONObject) {
        rewardAd.logInfo("callAdJumpAction :" + params)
        // has() rules out the -1 default, so only an explicit non-zero jumpToWXCanvasResult ends
        // the reward.
        if (params.has("jumpToWXCanvasResult") && params.optInt("jumpToWXCanvasResult", -1) != 0) {
            // runOnUiOrPost runs finishReward2 on the UI thread, whatever thread delivered the
            // params.
            TaskExecutor2.runOnUiOrPost {
                rewardAd.finishReward2(false)
            }
        }
    }

    override fun handleToastAction(
        actionType: Int,
        toastContent: String,
        muteRewardToast: Boolean?,
        halfPageType: String,
        clickButtonAfter: Int?
    ) {
        try {
            super.handleToastAction(
                actionType,
                toastContent,
                muteRewardToast,
                halfPageType,
                clickButtonAfter
            )
            val landingPageDuration: Long = LandingPageRecordUtil.getSeeTime(actionType)
            val landingPageType: Int = LandingPageRecordUtil.getLandingPageType()
            val jsonObject = JSONObject()
            jsonObject.put("type", landingPageType)
            jsonObject.put("status", actionType)
            jsonObject.put("duration", landingPageDuration)
            rewardAd.logInfo(
                "callAdJumpAction :" + actionType + " landingPageDuration:" + landingPageDuration + " leftTime:" + rewardAd.landingRewardTime
            )
            if (actionType == 2) {
                AdEventTracker.getEventLogger()
                    .logClickBack(landingPageType, adInfo?.posId ?: "")
                rewardAd.addLandingDuration(landingPageDuration)
                // If landingRewardTime is null, no countdown is kept and only the duration is
                // added.
                rewardAd.landingRewardTime?.let {
                    // Worked example: 10000 left minus 4000 seen leaves 6000, and progress is
                    // updated with 7000. If 12000 was seen instead, -2000 is left, progress is
                    // marked done and notifyReward(0) fires.
                    val leftTime = it - landingPageDuration
                    rewardAd.landingRewardTime = leftTime
                    if (leftTime <= 0) {
                        rewardAd.updateRewardProgress(true, leftTime.toInt())
                        rewardAd.notifyReward(0)
                    } else {
                        rewardAd.updateRewardProgress(false, leftTime.toInt() + 1000)
                    }
                }
            }
        } catch (e: Throwable) {
            // Errors from the base handling or the progress update are logged, not propagated.
            rewardAd.logException("send error", e)
        }
    }
}
