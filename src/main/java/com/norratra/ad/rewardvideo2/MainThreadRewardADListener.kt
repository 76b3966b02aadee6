/*
 * Wraps a RewardADListener so that every callback is handed to TaskExecutor2.runOnUiOrPost before
 * it reaches the wrapped listener. The click, expose, load, show and error callbacks first report
 * to AdEventTracker under placementId, and close writes a log line. These steps run on the calling
 * thread before the handoff. The wrapped listener may be null: reporting still happens, but the
 * null check runs inside each handed-off block, so nothing is delivered.
 */
package com.norratra.ad.rewardvideo2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor2

/**
 * placementId is used only for tracking and logging and is never passed to the wrapped listener.
 */
class MainThreadRewardADListener(
    val listener: RewardADListener?,
    val placementId: String
) : RewardADListener {
    /**
     * This no-argument overload and the Int overload are forwarded separately, each to its own
     * counterpart on the listener.
     */
    override fun onExtraReward() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onExtraReward()
        }
    }

    /**
     * The block captures all four values unchanged, so the listener gets them exactly as they were
     * passed in.
     */
    override fun onRewardGradientLive(
        gradientLevelSum: Int,
        gradientLevel: Int,
        time: Int,
        token: String
    ) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onRewardGradientLive(
                gradientLevelSum,
                gradientLevel,
                time,
                token
            )
        }
    }

    override fun onExtraReward(version: Int) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onExtraReward(version)
        }
    }

    override fun onRewardGradientLive(bundle: Bundle) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onRewardGradientLive(bundle)
        }
    }

    /**
     * The click is reported before the handoff, so the report is recorded even when listener is
     * null.
     */
    override fun onADClick() {
        AdEventTracker.reportClick(placementId)
        TaskExecutor2.runOnUiOrPost {
            listener?.onADClick()
        }
    }

    /**
     * Close is only logged, not reported to AdEventTracker, and the log entry names the placement.
     */
    override fun onADClose() {
        CoreLog.i("CoreLogger", "[RewardAd]Close-$placementId-Success")
        TaskExecutor2.runOnUiOrPost {
            listener?.onADClose()
        }
    }

    override fun onADExpose() {
        AdEventTracker.reportExpose(placementId)
        TaskExecutor2.runOnUiOrPost {
            listener?.onADExpose()
        }
    }

    override fun onADLoad() {
        AdEventTracker.reportLoad(placementId)
        TaskExecutor2.runOnUiOrPost {
            listener?.onADLoad()
        }
    }

    /**
     * onADShow reports through reportExpose, the same call onADExpose uses, so a show followed by
     * an expose records two expose reports for one placement.
     */
    override fun onADShow() {
        AdEventTracker.reportExpose(placementId)
        TaskExecutor2.runOnUiOrPost {
            listener?.onADShow()
        }
    }

    override fun onADSkip() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onADSkip()
        }
    }

    /**
     * Container views reach the listener as given; this class neither adds nor removes views.
     */
    override fun onAdCustomContainer(customContainer: FrameLayout) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onAdCustomContainer(customContainer)
        }
    }

    override fun onCloseAutoOpen(status: Int) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onCloseAutoOpen(status)
        }
    }

    /**
     * error.toString() is computed on the calling thread for the report, while the AdError object
     * itself goes to the listener.
     */
    override fun onError(error: AdError) {
        AdEventTracker.reportError(placementId, error.toString())
        TaskExecutor2.runOnUiOrPost {
            listener?.onError(error)
        }
    }

    override fun onLandingPageOrdered() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onLandingPageOrdered()
        }
    }

    override fun onLandingPageReward() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onLandingPageReward()
        }
    }

    override fun onOpenVipShow() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onOpenVipShow()
        }
    }

    override fun onReward() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onReward()
        }
    }

    override fun onRewardADEvent(event: RewardADEvent) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onRewardADEvent(event)
        }
    }

    override fun onRewardDataPassthrough(msg: String) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onRewardDataPassthrough(msg)
        }
    }

    override fun onRewardGradient(gradientLevel: Int) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onRewardGradient(gradientLevel)
        }
    }

    override fun onRewardGradientLevelAndTime(gradientLevel: Int, gradientCurrentTime: Int) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onRewardGradientLevelAndTime(gradientLevel, gradientCurrentTime)
        }
    }

    /**
     * The view and status are forwarded as given, and status is not checked here.
     */
    override fun onShowCloseDialog(view: View, status: Int) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onShowCloseDialog(view, status)
        }
    }

    override fun onVideoCached(isVideoCache: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onVideoCached(isVideoCache)
        }
    }

    override fun onVideoComplete() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onVideoComplete()
        }
    }

    override fun onVideoError() {
        TaskExecutor2.runOnUiOrPost {
            listener?.onVideoError()
        }
    }

    override fun onVideoVolumeChanged(volume: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onVideoVolumeChanged(volume)
        }
    }

    /**
     * Like the other container callback, this one only forwards, and no tracking is attached to
     * it.
     */
    override fun onVipAdCustomContainer(customContainer: FrameLayout) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onVipAdCustomContainer(customContainer)
        }
    }

}
