/*
 * Runs a click-to-browse reward ad, where the reward needs both a click and browse time reaching
 * clickLpRewardTime, 5000 ms by default. onExpose resets elapsedTime and opens the landing page
 * when the material cannot be played as video. addElapsedTime adds browse time, then either grants
 * the reward or shows a shortfall toast, and passes the time on to every delegate.
 */
package com.norratra.ad.reward5

import android.widget.Toast
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward3.BottomCardDelegate
import com.norratra.ad.reward6.AdMaterialChecker
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 点击浏览激励广告
 */
class ClickReadRewardAd(rewardLogic: RewardAdController, adInfo: AdInfo?) :
    SingleModeRewardAd(rewardLogic, adInfo) {

    override fun addElapsedTime(n: Long) {
        super.addElapsedTime(n)
        val clickLpRewardTime = adInfo?.ui?.clickLpRewardTime ?: 5000
        if (elapsedTime >= clickLpRewardTime) {
            CoreLog.logInfo(TAG, "点击浏览激励：达到激励时间")
            // tryCallOnReward still checks clicked, and callOnRewardDone keeps the reward from
            // being granted twice.
            tryCallOnReward(false)
        } else {
            val unmetToast = adInfo?.ui?.clickLpUnmetToast
                ?: "浏览时间不足__time__秒，暂未获得奖励"
            // With the default text and 5000 ms, __time__ becomes %d and then 5, and __gold__
            // takes rewardGold, which prints as null when absent.
            val toast = unmetToast.replace(Regex("__time__"), "%d")
                .replace(Regex("__gold__"), "${adInfo?.ui?.rewardGold}")
                .replace("%d", "${clickLpRewardTime / 1000}")
            TaskExecutor2.runOnUiOrPost {
                Toast.makeText(rewardLogic.activity, toast, Toast.LENGTH_LONG).show()
            }
        }

        for (iDelegate in delegates) {
            iDelegate.onBalanceUpdated(n)
        }
    }

    override fun onExpose() {
        clickLandingPage = true
        // 根据广告配置设置激励时间
        rewardTime = adInfo?.ui?.clickLpRewardTime ?: 5000
        CoreLog.logInfo(TAG, "点击浏览激励, RewardTime:$rewardTime ms")
        // 激励广告计时逻辑
        elapsedTime = 0
        super.onExpose()
        if (!canPlayVideo()) {
            openLandingPage()
        }
    }

    // reward time记录逻辑，落地页则走此逻辑
    override fun onProgressTick() {
        playProgress = getProgressPosition()
        val videoDuration = videoDuration
        if (videoDuration > 0) {
            // Percent played, e.g. 3000 of 15000 ms gives 20 and leaves 12000; this is skipped
            // when the duration is 0 so there is no division by zero.
            adProgressStep = playProgress * 100 / videoDuration
            initialDuration = videoDuration - playProgress
        }
        updateProgress()
        val videoView = this.videoView
        if (videoView != null && videoView.isWindowVisible) {
            // Queues message 2000 again after 100 ms, but only while the video view's window is
            // visible.
            messageHandler.sendEmptyMessageDelayed(2000, 100)
        }
    }

    override fun tryCallOnReward(minimized: Boolean) {
        if (!clicked) {
            CoreLog.logInfo(TAG, "callOnRewardIfNeeded, 未点击")
            return
        }
        val clickLpRewardTime = adInfo?.ui?.clickLpRewardTime ?: 5000
        if (elapsedTime < clickLpRewardTime) {
            CoreLog.logInfo(TAG, "callOnRewardIfNeeded, 未达到激励时间")
            return
        }
        if (!callOnRewardDone) {
            CoreLog.logInfo(TAG, "callOnRewardIfNeeded, 激励达成")
            // 调用下发激励
            callOnReward(0)
        }
    }

    override fun canPlayVideo(): Boolean {
        val adInfo = adInfo
        // Material that AdMaterialChecker marks as special is not played as video, so onExpose
        // opens the landing page instead.
        return !(adInfo != null && AdMaterialChecker.isSpecial(adInfo))
    }

    override fun setupDelegates() {
        // The bottom card is created only in singleMode.
        if (mode == "singleMode") {
            bottomCardDelegate = BottomCardDelegate(rewardLogic, adInfo, this)
        }
    }

    override fun onPause() {
        CoreLog.logInfo(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        CoreLog.logInfo(TAG, "onResume")
        super.onResume()
    }

    override fun getLogTag() = "RewardAd_SingleMode_ClickRead"

    companion object {
        private const val TAG = "RewardAd_SingleMode_ClickRead"
    }
}
