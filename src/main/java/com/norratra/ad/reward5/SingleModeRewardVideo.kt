/*
 * Plain video variant of the single-mode reward ad that can always play. In single mode it wires
 * up the end-card and mid-card controllers. On each progress tick it updates the progress values
 * and queues a delayed handler message while the player is ready.
 */
package com.norratra.ad.reward5

import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward3.AdPlayController
import com.norratra.ad.reward3.MidcardController
import com.norratra.ad.tmead.core.madmodel.AdInfo

internal class SingleModeRewardVideo(rewardLogic: RewardAdController, adInfo: AdInfo?) :
    SingleModeRewardAd(rewardLogic, adInfo) {
    override val logTag: String
        get() = "RewardAd_SingleMode_SimpleVideo"

    override fun setupDelegates() {
        // Delegates are created only when mode is singleMode; in any other mode this override
        // creates none.
        if (mode == "singleMode") {
            this.endcardDelegate = AdPlayController(this.rewardLogic, this.adInfo, this)
            this.midcardDelegate =  MidcardController(this.rewardLogic, this.adInfo, this)
        }
    }


    override fun canPlayVideo() = true

    override fun onProgressTick() {
        this.playProgress = progressPosition
        // Guards against division by zero; for example, 15000 played of 30000 gives step 50 and
        // 15000 remaining.
        if (videoDuration > 0) {
            this.adProgressStep = this.playProgress * 100 / videoDuration
            this.initialDuration = videoDuration - playProgress
        }
        updateProgress()

        this.videoView?.apply {
            // Message 2000 is queued 100 ms later only while the player is ready; otherwise no
            // message is queued.
            if (isReady) {
                messageHandler.sendEmptyMessageDelayed(2000, 100)
            }
        }
    }

    override fun handleAdClick(x: Int, y: Int, isForce: Boolean) {
        super.handleAdClick(x, y, isForce)
        // The mid-card delegate is told of the click after the parent has handled it.
        midcardDelegate?.onClick()
    }

    override fun onExpose() {
        super.onExpose()
    }
}
