/*
 * Top-level Gson response for liked videos. The payload sits under data, next to the status fields
 * errcode, errmsg and status.
 */
package com.lordaren.tuned.fav.protocol

import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoResponse : INoProguard {
    var data: VmLikedVideoResponseData? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124833224782352L)
                if (result.isSupported) {
                    return result.result as VmLikedVideoResponseData?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124837519749649L).isSupported) return
            field = value
        }

    /**
     * These three are plain fields without proxy accessors. The initializers run through the
     * no-argument constructor, so keys missing from the JSON leave 0, null and 0.
     */
    var errcode: Int = 0

    var errmsg: String? = null

    var status: Int = 0
}
