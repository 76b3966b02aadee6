/*
 * Debounces repeated clicks by comparing SystemClock.elapsedRealtime() with a last-accepted
 * timestamp kept in the object's own fields. There are two independent windows: one uses a
 * caller-given delay with a 100 ms floor, and the other is a fixed 1500 ms. Each window keeps its
 * own timestamp. A call that is not too fast stores the current time, so the next window is
 * measured from the last accepted call.
 */
package app.braleren

import android.os.SystemClock
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object FastClickUtils {
    private var lastFastClickTime: Long = 0
    private var lastDelayCheckTime: Long = 0

    @JvmStatic
    fun isFastDoubleClickWithDelay(delay: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy1Arg(delay, null, 180118044640272L)
            if (swordReturnData.isSupported) return swordReturnData.result as Boolean
        }
        var maxDelay = delay
        // A delay of 30 becomes 100, so a call 80 ms after the last accepted one still returns
        // true.
        if (maxDelay < 100) {
            maxDelay = 100
        }
        val time: Long = SystemClock.elapsedRealtime()
        val timeD = time - lastDelayCheckTime
        if (abs(timeD) < maxDelay) {
            return true
        }
        lastDelayCheckTime = time
        return false
    }

    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        // The class lock covers both the read and the write of lastFastClickTime.
        synchronized(FastClickUtils::class.java) {
            if (SwordSwitches.switches2 != null) {
                val swordReturnData = SwordProxy.proxy0Arg(null, 180122339607569L)
                if (swordReturnData.isSupported) return swordReturnData.result as Boolean
            }
            val time: Long = SystemClock.elapsedRealtime()
            val timeD = time - lastFastClickTime
            if (abs(timeD) < 1500) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("FastDoubleClickUtils", "isFastDoubleClickFromAutoSave")
                }
                return true
            }
            lastFastClickTime = time
            return false
        }
    }
}
