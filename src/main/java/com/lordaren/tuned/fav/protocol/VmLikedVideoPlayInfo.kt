/*
 * Gson model holding a video's play count, read from the JSON key play_num as a nullable string
 * with no parsing here.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoPlayInfo : INoProguard {
    /**
     * A supported proxy call answers the read or takes over the write instead of the field.
     */
    @SerializedName("play_num")
    var playNum: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124360778372626L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124365073339923L).isSupported) return
            field = value
        }
}
