package com.norratra.ad.freq

import android.os.SystemClock
import com.norratra.ad.core.model.PosConfigBean
import java.util.concurrent.ConcurrentHashMap

/**
 * Request frequency control per ad position: a network request for a position is allowed once the
 * position's configured real-time request interval (rewardRealTimeReqInterval, seconds) has passed
 * since its last allowed request. No interval configured (or 0) lets every request through.
 */
object FrequencyManager {

    private val lastRequestTime = ConcurrentHashMap<String, Long>()

    /**
     * True when the position may request now; an allowed request is recorded as the position's last.
     */
    @JvmStatic
    fun canRequest(posConfig: PosConfigBean): Boolean {
        val intervalMs = (posConfig.rewardRealTimeReqInterval ?: 0) * 1000L
        val now = SystemClock.elapsedRealtime()
        val last = lastRequestTime[posConfig.posId]
        if (intervalMs > 0 && last != null && now - last < intervalMs) {
            return false
        }
        lastRequestTime[posConfig.posId] = now
        return true
    }
}
