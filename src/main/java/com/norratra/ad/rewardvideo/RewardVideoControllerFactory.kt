/*
 * Builds a RewardVideoController for a slot. It returns the working implementation bound to the
 * application context when the rewardAdActive config is true or unset, and a no-op controller
 * otherwise.
 */
package com.norratra.ad.rewardvideo

import android.content.Context
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.integration.rewardvideo.RewardVideoController

fun createRewardVideoController(context: Context, slotId: String): RewardVideoController {
    return if (TMEConfig.getBooleanConfig("rewardAdActive", true)) {
        RewardVideoControllerImpl(context.applicationContext, slotId)
    } else {
        NoopRewardVideoController()
    }
}
