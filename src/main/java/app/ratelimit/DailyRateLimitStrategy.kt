/*
 * Keeps a per-key event count in a rolling 24-hour window, storing the count and the window start
 * through ChannelHelper. Each method reads the window start first, so an expired window is treated
 * as empty.
 */
package app.ratelimit

import com.zaltatro.qmethod.monitor.utils.Strategy
import storage.ChannelHelper

object DailyRateLimitStrategy : Strategy {

    override fun isEnabled(key: String): Boolean {
        val lastTime = ChannelHelper.getLong(dailyTimeKey(key))
        val within24Hours = isWithin24Hours(lastTime)
        // Within the window the count grows by one. Otherwise a new window opens now with count 1:
        // with the window started at T, a call at T+25h resets the count to 1.
        if (within24Hours) {
            val count = ChannelHelper.getLong(dailyCountKey(key))
            ChannelHelper.putLong(dailyCountKey(key), count + 1)
        } else {
            ChannelHelper.putLong(dailyCountKey(key), 1)
            ChannelHelper.putLong(dailyTimeKey(key), System.currentTimeMillis())
        }
        return true
    }

    override fun isBlocked(key: String): Boolean {
        val lastTime = ChannelHelper.getLong(dailyTimeKey(key))
        val within24Hours = isWithin24Hours(lastTime)
        return if (within24Hours) {
            val count = ChannelHelper.getLong(dailyCountKey(key))
            // Takes one event back, never going below 0. Outside the window nothing is written and
            // false is returned.
            ChannelHelper.putLong(dailyCountKey(key), if (count - 1 <= 0) 0 else count - 1)
            true
        } else false
    }

    override fun exceedsLimit(key: String, limitCount: Int): Boolean {
        val lastTime = ChannelHelper.getLong(dailyTimeKey(key))
        return if (isWithin24Hours(lastTime)) {
            val count = ChannelHelper.getLong(dailyCountKey(key))
            count >= limitCount
        } else {
            // An expired window holds no events, so only a limit of 0 or less counts as reached.
            limitCount <= 0
        }
    }

    private fun dailyCountKey(key: String) = "${key}_24hours_count"
    private fun dailyTimeKey(key: String) = "${key}_24hours_time"
}
