/*
 * Gson model holding a video's comment count under the JSON keys comment_num and comment_num_text.
 * Both are kept as nullable strings and nothing here parses them.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoCommentInfo : INoProguard {
    @SerializedName("comment_num")
    var commentNum: String? = null
        get() {
            // When the switch is set and the proxy supports the call, the proxy's value is
            // returned instead of the stored field.
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124816044912660L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            // A supported proxy call takes over the write, and the field keeps its old value. Gson
            // fills the backing field by reflection, so this setter does not run during parsing.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124820339879957L).isSupported) return
            field = value
        }

    @SerializedName("comment_num_text")
    var commentNumText: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124824634847254L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124828929814551L).isSupported) return
            field = value
        }
}
