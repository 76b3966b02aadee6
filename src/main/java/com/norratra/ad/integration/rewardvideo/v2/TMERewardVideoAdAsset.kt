/*
 * Contract for a reward video ad that can be shown, closed, queried and sent report events. Only
 * the one-argument showAD must be implemented; the params-and-listener showAD returns false unless
 * overridden, and setRewardAdParams and getAdInfoStr default to doing nothing and null.
 */
package com.norratra.ad.integration.rewardvideo.v2

import android.content.Context
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.RewardADListener

@Keep2
interface TMERewardVideoAdAsset {
    fun showAD(context: Context)

    fun showAD(context: Context, params: RewardVideoAdParams, listener: RewardADListener): Boolean = false

    fun setRewardAdListener(listener: RewardADListener)

    fun setRewardAdParams(params: RewardVideoAdParams) {}

    fun closeAD()

    fun getAdInfoStr(): List<String>? = null

    /**
     * WebRewardVideoAdapter sends its show and reward_receive events through this.
     */
    fun reportEvent(madReportEvent: MadReportEvent)

    fun getCustomParams(): String?

    fun getExtra(key: String): Any?

    fun getVerifyContent(): String
}
