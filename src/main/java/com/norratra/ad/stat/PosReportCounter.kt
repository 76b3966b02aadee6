package com.norratra.ad.stat

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the MAD reports sent per entry position (every expose, and other actions that carry a
 * strict exposure rule).
 */
object PosReportCounter {

    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    /** A null position is not counted. */
    fun count(posId: String?) {
        if (posId == null) {
            return
        }
        counts.getOrPut(posId) { AtomicInteger() }.incrementAndGet()
    }
}
