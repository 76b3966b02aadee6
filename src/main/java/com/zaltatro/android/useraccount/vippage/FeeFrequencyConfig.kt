/*
 * Holds a frequency limit that Gson fills from the keys "day", "count" and "coolTime". Every
 * parameter defaults to 0, so Kotlin emits a no-argument constructor and any absent key stays 0.
 */
package com.zaltatro.android.useraccount.vippage

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class FeeFrequencyConfig(
    @SerializedName("day")
    private val day: Int = 0,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("coolTime")
    private val coolTime: Int = 0
) {
    /**
     * day is private, so this is its only accessor; coolTime has none here.
     */
    fun getDay(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 161228778190866L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return day
    }
}
