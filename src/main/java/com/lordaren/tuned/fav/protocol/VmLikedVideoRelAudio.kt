/*
 * Gson wrapper that nests a VmLikedVideoRelAudioBase under the JSON key base, matched by field
 * name. It stays null when that object is missing.
 */
package com.lordaren.tuned.fav.protocol

import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoRelAudio : INoProguard {
    var base: VmLikedVideoRelAudioBase? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124481037458454L)
                if (result.isSupported) {
                    return result.result as VmLikedVideoRelAudioBase?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124485332425751L).isSupported) return
            field = value
        }
}
