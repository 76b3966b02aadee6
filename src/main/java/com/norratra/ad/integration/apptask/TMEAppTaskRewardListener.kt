/*
 * Listener for app-task ad events and reward results.
 */
package com.norratra.ad.integration.apptask

import com.norratra.ad.annotation.Keep2

@Keep2
interface TMEAppTaskRewardListener {

    fun onAdEvent(eventId: Int, extraData: Map<String, Any>?)

    fun onAdReward(success: Boolean, interval: Long, errorCode: Int?, errorMsg: String?)

    /**
     * Shorthand for success that passes true, the interval and null error fields.
     */
    fun onAdRewardSuccess(interval: Long) = onAdReward(true, interval, null, null)
}
