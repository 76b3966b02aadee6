package com.norratra.ad.tracker

import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Closes the tracking of a slot's ad request: LoadCallback (chain success or error),
 * RewardLoadCallbackWrapper (preload success or failure) and AdLoadHandler (load finished) call it
 * once the request is over. Each completion is noted per slot with its time and logged.
 */
object PreloadTracker {
    private const val TAG = "PreloadTracker"

    /** Slot id -> time (ms) its last request completed. */
    private val completedAt = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun onRequestComplete(params: AdParams, slotId: String) {
        completedAt[slotId] = System.currentTimeMillis()
        CoreLog.d(TAG, "request complete, slot: $slotId, params: ${params.paramsMap.size}")
    }
}
