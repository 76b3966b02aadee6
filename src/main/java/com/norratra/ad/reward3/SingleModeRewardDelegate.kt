/*
 * Midcard controller that reports extra-card state to an optional MultiModeDelegate: preparing
 * marks the extra card clicked and triggers checkExtraReward, and releasing copies the mode's
 * extraCardShowed flag.
 */
package com.norratra.ad.reward3

import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward5.MultiModeDelegate
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.tmead.core.madmodel.AdInfo

public class SingleModeRewardDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, mode: SingleModeRewardAd) : MidcardController(rewardLogic, adInfo, mode) {

    @JvmField
    public var rewardController: MultiModeDelegate? = null

    public override fun onPrepare() {
        super.onPrepare()
        val delegate: MultiModeDelegate? = this.rewardController
        if (delegate != null) {
            // Set before checkExtraReward so the check sees the click; a null delegate skips both
            // steps.
            delegate.extraCardClicked = true
        }
        delegate?.checkExtraReward()
    }

    public override fun onRelease() {
        super.onRelease()
        val delegate: MultiModeDelegate? = this.rewardController
        if (delegate != null) {
            delegate.extraCardShowed = this.mode.extraCardShowed
        }
    }
}
