/*
 * Gson wrapper that nests a VmLikedVideoMvBase under the JSON key base, matched by field name.
 * Callers must handle a null base.
 */
package com.lordaren.tuned.fav.protocol

import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoMvInfo : INoProguard {
    /**
     * Null when the JSON has no base object, or when a supported proxy call returns null.
     */
    var base: VmLikedVideoMvBase? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124472447523860L)
                if (result.isSupported) {
                    return result.result as VmLikedVideoMvBase?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124476742491157L).isSupported) return
            field = value
        }
}
