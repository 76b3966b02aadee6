/*
 * Keeps a per-key event count that starts over once the stored start time is no longer in the
 * calendar day given by isInToday. The count and start time are kept through ChannelHelper under
 * the _count and _time suffixes.
 */
package app.ratelimit

import com.zaltatro.qmethod.monitor.utils.Strategy
import storage.ChannelHelper

object RateLimitStrategy : Strategy {

    override fun isEnabled(key: String): Boolean {
        val lastTime = ChannelHelper.getLong(timeKey(key))
        val inToday = isInToday(lastTime)
        // A start time from yesterday fails isInToday, so the count restarts at 1 and the start
        // time becomes now.
        if (inToday) {
            val count = ChannelHelper.getLong(countKey(key))
            ChannelHelper.putLong(countKey(key), count + 1)
        } else {
            ChannelHelper.putLong(countKey(key), 1)
            ChannelHelper.putLong(timeKey(key), System.currentTimeMillis())
        }
        return true
    }

    override fun isBlocked(key: String): Boolean {
        val lastTime = ChannelHelper.getLong(timeKey(key))
        val inToday = isInToday(lastTime)
        if (inToday) {
            var count = ChannelHelper.getLong(countKey(key))
            // The clamp below keeps the count at 0 or more, so an extra isBlocked call cannot make
            // it negative.
            count--
            if (count <= 0) count = 0
            ChannelHelper.putLong(countKey(key), count)
            return true
        }
        return false
    }

    override fun exceedsLimit(key: String, limitCount: Int): Boolean {
        val lastTime = ChannelHelper.getLong(timeKey(key))
        val inToday = isInToday(lastTime)
        return if (inToday) {
            val count = ChannelHelper.getLong(countKey(key))
            count >= limitCount
        } else {
            // With no event recorded today, the limit counts as reached only if it is 0 or less.
            limitCount <= 0
        }
    }

    private fun countKey(key: String) = "${key}_count"

    private fun timeKey(key: String) = "${key}_time"
}
