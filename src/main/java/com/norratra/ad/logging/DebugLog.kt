package com.norratra.ad.logging

import com.norratra.ad.log3.CoreLog

/**
 * Debug log of a yes/no outcome in the ad SDK: writes "prefix" followed by the value to CoreLog's
 * debug channel under the given tag.
 */
object DebugLog {

    @JvmStatic
    fun logBoolean(prefix: String, value: Boolean, tag: String) {
        CoreLog.debug(tag, prefix + value)
    }
}
