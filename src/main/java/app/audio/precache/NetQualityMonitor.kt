/*
 * Keeps a rolling log of request outcomes and reports their average delay and success rate as
 * two-decimal strings, plus a ping check of connectivity. addRequestResult appends
 * NetRequestRecord entries and the two getters read the same queue; all three are synchronized on
 * the object, so writes and reads don't interleave. pingServer shares no state. Each public method
 * returns SwordProxy's result when the hook is supported.
 */
package app.audio.precache

import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedList
import java.util.concurrent.TimeUnit

object NetQualityMonitor {
    /** Java callers reach the object as NetQualityMonitor.instance. */
    @JvmField
    val instance: NetQualityMonitor = this

    /**
     * FIFO with the oldest record at the head; it is trimmed only in addRequestResult, so it can
     * still hold stale entries and more than 20 of them.
     */
    private val requestQueue = LinkedList<NetRequestRecord>()


    @Synchronized
    fun addRequestResult(delayTime: Long, errorCode: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(delayTime, errorCode, this, 166477228304912L).isSupported) {
            return
        }
        try {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair("NetQuality", "addRequestResult: $errorCode， $delayTime")
            }
            // An errorCode of zero or below counts as success, so 0 and -5 succeed while 404
            // fails.
            requestQueue.offer(NetRequestRecord(System.currentTimeMillis(), errorCode <= 0, delayTime, errorCode))
            // Pruning starts only past 20 entries, then drops head records older than
            // queueWindowMillis; records arrive in time order, so stopping at the first fresh one
            // leaves only fresh ones behind.
            if (requestQueue.size > 20) {
                while (requestQueue.isNotEmpty() && System.currentTimeMillis() - requestQueue.peek().timestamp > queueWindowMillis) {
                    requestQueue.poll()
                    if (DebugLog.isAnyLogEnabled) {
                        DebugLog.logDebugPair("NetQuality", "requestQueue.poll...")
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    @Synchronized
    fun getAverageDelayTime(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxyRet = SwordProxy.proxy0Arg(this, 166485818239506L)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as String
            }
        }
        // For an empty queue the method returns "-1" instead of dividing by zero.
        if (requestQueue.isEmpty()) {
            return "-1"
        }
        val totalDelay = requestQueue.map { it.delay }.sum()
        if (DebugLog.isAnyLogEnabled) {
            val averageDelay = String.format("%.2f", totalDelay.toFloat() / requestQueue.size)
            DebugLog.logDebugPair("NetQuality", "getAverageDelayTime: $averageDelay")
        }
        // The mean uses the delays' own unit, so delays of 100, 200 and 350 give "216.67".
        return String.format("%.2f", totalDelay.toFloat() / requestQueue.size)
    }

    @Synchronized
    fun getSuccessRate(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxyRet = SwordProxy.proxy0Arg(this, 166481523272209L)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as String
            }
        }
        if (requestQueue.isEmpty()) {
            return "-1"
        }
        val totalCount = requestQueue.size
        var successCount = 0
        for (rec in requestQueue) {
            if (rec.success) {
                successCount++
            }
        }
        if (DebugLog.isAnyLogEnabled) {
            val rate = String.format("%.2f", successCount.toFloat() / totalCount)
            DebugLog.logDebugPair("NetQuality", "successRequests：$successCount, totalRequests:$totalCount, getSuccessRate: $rate")
        }
        // The result is a percentage: 3 successes out of 4 returns "75.00", while the log line
        // above prints "0.75".
        return String.format("%.2f", successCount.toFloat() * 100 / totalCount)
    }

    fun pingServer(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyRet = SwordProxy.proxy0Arg(this, 166472933337111L)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Boolean
            }
        }
        try {
            var ret = false
            // The -c 3 option sends three packets and -w 10 caps the run at ten seconds; waitFor
            // blocks the caller until ping exits.
            val process = Runtime.getRuntime().exec("ping -c 3 -w 10 www.ping-target.example")
            val status = process.waitFor()
            val result = StringBuffer()
            val br = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                val readLine: String = br.readLine() ?: break
                result.append(readLine)
            }
            DebugLog.logDebugPair("", "ping return: $result")
            // Only exit status 0 counts as reachable; the collected output is logged but never
            // inspected.
            if (status == 0) {
                ret = true
            }
            return ret
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            DebugLog.logDebugPair("", "ping end")
        }
    }

    private val queueWindowMillis = TimeUnit.SECONDS.toMillis(30)
}
