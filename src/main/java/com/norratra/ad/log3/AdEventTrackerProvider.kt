package com.norratra.ad.log3

/**
 * Hands out the event logger of the reward ad flow (EvvivoRewardAd logs its landing-page
 * click-back through it). One shared instance; its messages carry the "Reward" prefix.
 */
object AdEventTrackerProvider {

    private val rewardLogger: AdEventLogger = object : AdEventLogger() {
        override val logPrefix: String = "Reward"
    }

    @JvmStatic
    fun get(): AdEventLogger = rewardLogger
}
