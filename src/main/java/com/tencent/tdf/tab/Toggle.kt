/*
 * Holds process-wide boolean flags in a concurrent map; a key never set, or mapped to a
 * non-Boolean value, reads as off.
 */
package com.tencent.tdf.tab

import java.util.concurrent.ConcurrentHashMap

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object Toggle {

    init {
        SdkLoadIndicator_111.trigger()
    }

    val cache = ConcurrentHashMap<String, Any>()

    fun isToggleOn(key: String): Boolean {
        return cache[key] as? Boolean ?: false
    }

    fun setToggle(key: String, value: Boolean) {
        cache[key] = value
    }
}
