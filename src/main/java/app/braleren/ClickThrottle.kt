/*
 * Reports whether a click comes too soon after the last accepted click, using one timestamp shared
 * by every caller.
 */
package app.braleren

import android.os.SystemClock
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
* 点击加锁 防止重复点击
 */
object ClickThrottle {
    /**
     * Elapsed-realtime millis of the last click that was let through. It starts at 0 and is shared
     * across all callers.
     */
    private var lastClickTime: Long = 0

    @JvmStatic
    fun isRapidClick(delay: Long): Boolean {
        // When switches2 is set and proxy1Arg reports isSupported, its result is returned and none
        // of the timing below runs.
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =
                SwordProxy.proxy1Arg(delay, null, 180152404379152L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Delays below 100 are raised to 100, so isRapidClick(30) still blocks a second click that
        // lands within 100 ms.
        var minInterval = delay
        if (delay < 100) {
            minInterval = 100
        }
        val currentTime = SystemClock.elapsedRealtime()
        val diff = currentTime - lastClickTime
        // A rejected click leaves lastClickTime unchanged, so the window is always measured from
        // the last accepted click.
        if (kotlin.math.abs(diff) < minInterval) {
            return true
        }
        lastClickTime = currentTime
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "RewardAdObleVelJumpUtils",
                " lastClickTime : :" + DebugLog.currentStackTrace()
            )
        }
        return false
    }
}
