/*
 * Gson model for a video's like state and like count, read from the JSON keys is_like and
 * like_num; each accessor can be answered by the proxy instead of the field.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoLikeInfo : INoProguard {
    /**
     * Nullable Int, so it is null when the key is absent or null in the JSON; this class gives the
     * number no meaning.
     */
    @SerializedName("is_like")
    var isLike: Int? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124773095239186L)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124777390206483L).isSupported) return
            field = value
        }

    /**
     * Stored as a string, so any numeric use needs parsing that handles null and non-digit text.
     */
    @SerializedName("like_num")
    var likeNum: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124781685173780L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124785980141077L).isSupported) return
            field = value
        }
}
