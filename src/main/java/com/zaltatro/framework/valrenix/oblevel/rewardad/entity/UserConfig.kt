/*
 * Holds two Int settings. Gson fills the private backing fields from the JSON keys is_auto_open_fm
 * and auto_open_bonus, and the public properties isAutoOpenFreeMode and autoOpenBonus read and
 * write them. Each accessor first lets SwordProxy intercept when SwordSwitches.switches2 is
 * non-null, and otherwise falls back to the backing field.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class UserConfig(
    /**
     * 是否自动开通免流
     */
    @SerializedName("is_auto_open_fm")
    private var freeMode: Int = 0,
    /**
     * 是否自动消费福利
     */
    @SerializedName("auto_open_bonus")
    private var bonus: Int = 0
) : PtcBaseEntity {

    var isAutoOpenFreeMode: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp = SwordProxy.proxy0Arg(this, 177450869909523L)
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return freeMode
        }
        set(value) {
            if (SwordSwitches.switches2 != null) {
                // If the proxy reports support, the setter returns early and freeMode keeps its
                // old value.
                val proxyResultTmp = SwordProxy.proxy1Arg(value, this, 177455164876820L)
                if (proxyResultTmp.isSupported) {
                    return
                }
            }
            freeMode = value
        }

    var autoOpenBonus: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp = SwordProxy.proxy0Arg(this, 177459459844117L)
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return bonus
        }
        set(value) {
            if (SwordSwitches.switches2 != null) {
                // The same early return applies here: a supported proxy call leaves bonus
                // unchanged.
                val proxyResultTmp = SwordProxy.proxy1Arg(value, this, 177463754811414L)
                if (proxyResultTmp.isSupported) {
                    return
                }
            }
            bonus = value
        }

    override fun toString(): String {
        // This reads the backing fields directly rather than the getters, so it shows the stored
        // values even while the getters are intercepted.
        return "UserConfig(isAutoOpenFreeMode=$freeMode, autoOpenBonus=$bonus)"
    }
}
