package app.fee.quality

import app.fee.FeeQualityLimitedInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The limited-free (trial) info of each user and limited type, kept in memory of the process that
 * reads it (the player's). The saved copy is FeeQualityLimitedUtils'; when another process saves a
 * new one it calls updateLimitedInfo (FeeSupportServerUtils -> fee server setSongLimit), which
 * reloads the entry.
 */
object FeePrivilegeLimitedCache {

    private val cache = ConcurrentHashMap<String, FeeQualityLimitedInfo>()

    private fun key(userId: Long, type: Int): String = "$userId#$type"

    @JvmStatic
    fun getLimitedInfo(userId: Long, type: Int): FeeQualityLimitedInfo? {
        val cached = cache[key(userId, type)]
        if (cached != null) {
            return cached
        }
        val info = FeeQualityLimitedUtils.getCachedLimitedInfo(type, userId) ?: return null
        cache[key(userId, type)] = info
        return info
    }

    @JvmStatic
    fun updateLimitedInfo(userId: Long, type: Int) {
        val info = FeeQualityLimitedUtils.getCachedLimitedInfo(type, userId)
        if (info == null) {
            cache.remove(key(userId, type))
        } else {
            cache[key(userId, type)] = info
        }
    }
}
