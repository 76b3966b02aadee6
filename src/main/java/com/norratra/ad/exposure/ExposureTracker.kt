/*
 * Records which ad placements have already had a strict exposure, using string keys made from the
 * report ticket or request sequence, the exposure mode and the position.
 */
package com.norratra.ad.exposure

import com.norratra.ad.report.ExposureMode
import com.norratra.ad.tmead.core.madmodel.AdInfo

class ExposureTracker {

    companion object {
        fun buildExposeKey(adInfo: AdInfo, type: ExposureMode, position: Int?): String {
            val index = position ?: 0
            val ticket = adInfo.report?.ticket
            // The ticket is used unless it is null or empty. For example, ticket "" with reqSeq
            // "r1" at position null gives "r1_<type>_0".
            val key = if (ticket.isNullOrEmpty()) adInfo.reqSeq else ticket
            return "${key}_${type.type}_${index}"
        }
    }

    private val exposedKeys = hashSetOf<String>()

    /** The exposed keys themselves (not a copy): callers check and add under its own lock. */
    val records: MutableSet<String>
        get() = exposedKeys

    fun isExposed(adInfo: AdInfo, position: Int?): Boolean {
        val exposeKey = buildExposeKey(adInfo, ExposureMode.STRICT, position)
        // Locks the same set that records exposes, so this check agrees with callers that add keys
        // under that lock.
        synchronized(exposedKeys) { return exposedKeys.contains(exposeKey) }
    }
}
