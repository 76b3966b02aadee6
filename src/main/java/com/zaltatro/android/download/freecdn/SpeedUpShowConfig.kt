/*
 * Holds speed-up display settings: a two-value random range and four base numbers. checkValid
 * accepts a config only when randoms has exactly two values in non-descending order.
 */
package com.zaltatro.android.download.freecdn

import androidx.annotation.Keep
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

@Keep
class SpeedUpShowConfig(
    val randoms: FloatArray,
    val base: Long,
    val baseVip: Long,
    val vipBaseForMinus: Long,
    val ssvipBaseForMinus: Long
) : PtcBaseEntity {

    companion object {
        private var defaultValue: SpeedUpShowConfig? = null
    }

    fun checkValid(): Boolean {
        // [0.2, 0.5] passes; [0.5, 0.2] or a three-value array is logged and rejected.
        return if (randoms.size != 2 || randoms[0] > randoms[1]) {
            DownloadFreeCDNMgr.logDebug(
                "[checkValid] svipRandoms not valid"
            )
            false
        } else {
            true
        }
    }

    override fun toString(): String {
        return "SpeedUpShowConfig(randoms=${randoms.contentToString()}, base=$base, baseVip=$baseVip, vipBaseForMinus=$vipBaseForMinus, ssvipBaseForMinus=$ssvipBaseForMinus)"
    }

}
