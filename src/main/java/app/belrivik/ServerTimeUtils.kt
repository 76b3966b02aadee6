/*
 * Supplies the current time and today's date. Debug builds take the device clock and other builds
 * take SystemUtils.getServerTime(). The date string is built from that same millisecond value.
 */
package app.belrivik

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.text.SimpleDateFormat
import java.util.Calendar

object ServerTimeUtils {
    @JvmStatic
    fun getCurrentTimeMillis(): Long {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(null, 173057118300180L)
            if (sword.isSupported) {
                return sword.result as Long
            }
        }
        return if (DebugLog.isDebug) System.currentTimeMillis() else SystemUtils.getServerTime()
    }

    @JvmStatic
    fun getCurrentDateString(): String {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(null, 173061413267477L)
            if (sword.isSupported) {
                return sword.result as String
            }
        }
        // Calendar.getInstance() uses the default time zone, so the date is the local one. A new
        // SimpleDateFormat is made on each call rather than shared across threads.
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(getCurrentTimeMillis())
        return SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())
    }
}
