package com.norratra.ad.rewardvideo

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps a second reward ad from being shown while one is showing. showing is set by [guard] and
 * cleared by the listener when the showing ad finishes, closes or fails.
 */
object RepeatShowGuard {
    @JvmField
    val showing = AtomicBoolean(false)

    /**
     * True when an ad is already showing (the new show is a repeat); otherwise marks one as
     * showing and returns false.
     */
    @JvmStatic
    fun guard(): Boolean {
        return !showing.compareAndSet(false, true)
    }
}
