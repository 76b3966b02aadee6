/*
 * Declares every callback a reward video ad can raise: load and cache, show and exposure, click,
 * the reward, gradient and extra reward signals, landing page results, video playback, errors, and
 * the custom container, VIP and close-dialog hooks.
 */
package com.norratra.ad.integration.rewardvideo

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.integration.error.AdError

/**
 * Callbacks of a reward video ad. Every callback does nothing by default, so a listener overrides
 * only the ones it handles.
 */
@Keep2
interface RewardADListener {
    fun onADLoad() {}

    fun onVideoCached(isVideoCache: Boolean) {}

    fun onADShow() {}

    fun onADExpose() {}

    fun onADClick() {}

    fun onADClose() {}

    fun onADSkip() {}

    fun onReward() {}

    fun onExtraReward() {}

    /**
     * This overload and the no-argument onExtraReward are separate methods. A forwarder must
     * override both, or one falls to its empty default.
     */
    fun onExtraReward(version: Int) {}

    fun onRewardGradient(gradientLevel: Int) {}

    fun onRewardGradientLevelAndTime(gradientLevel: Int, gradientCurrentTime: Int) {}

    fun onRewardGradientLive(gradientLevelSum: Int, gradientLevel: Int, time: Int, token: String) {}

    /**
     * The Bundle form is a separate method from the four-value form above, and either may be
     * called on its own.
     */
    fun onRewardGradientLive(bundle: Bundle) {}

    fun onRewardADEvent(event: RewardADEvent) {}

    fun onRewardDataPassthrough(msg: String) {}

    fun onLandingPageReward() {}

    fun onLandingPageOrdered() {}

    fun onVideoComplete() {}

    fun onVideoError() {}

    fun onVideoVolumeChanged(volume: Boolean) {}

    fun onError(error: AdError) {}

    fun onAdCustomContainer(customContainer: FrameLayout) {}

    fun onVipAdCustomContainer(customContainer: FrameLayout) {}

    fun onCloseAutoOpen(status: Int) {}

    fun onOpenVipShow() {}

    fun onShowCloseDialog(view: View, status: Int) {}
}
