/*
 * Holds an opus id and an in-room flag on top of the fields inherited from ObleRexInfoBiV2. Each
 * getter and setter checks SwordSwitches.switches2 first. When it is non-null and SwordProxy
 * reports the call as supported, the proxy answers instead of the backing field.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Adds an opus id and an in-room flag to the ObleRexInfoBiV2 fields. Both default to zero until set.
 */
class KTVOpusInfoBi : ObleRexInfoBiV2() {
    /**
     * 作品id
     */
    var opus_id: Long = 0
        get() {
            // A supported proxy result is returned cast to Long, so any other result type fails
            // the cast here.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135098196772374L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            // A supported proxy call swallows the write, so the field keeps its previous opus id
            // for later unproxied reads.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135102491739671L).isSupported) {
                return
            }
            field = value
        }

    /**
     * 作品是否在房间内
     */
    var is_in_room = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135106786707472L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            // As with opus_id, a supported proxy call leaves the stored flag unchanged.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135111081674769L).isSupported) {
                return
            }
            field = value
        }
}
