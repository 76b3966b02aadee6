/*
 * Gson model holding the ids of the audio linked to a video. One id is read from the key song_id,
 * and mixsongid is matched by its field name. Both are nullable strings, and the proxy can answer
 * reads or take over writes.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoRelAudioBase : INoProguard {
    var mixsongid: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124725850597911L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124730145565712L).isSupported) return
            field = value
        }

    /**
     * Read from song_id; null when the key is missing.
     */
    @SerializedName("song_id")
    var songId: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124734440533009L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124738735500306L).isSupported) return
            field = value
        }
}
