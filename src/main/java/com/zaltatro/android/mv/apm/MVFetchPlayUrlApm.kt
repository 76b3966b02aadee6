/*
 * Times the fetch of an MV play URL through the inherited MvApmRecord reporter. Call start first,
 * then optionally setType, then endWithSuccess or endWithFailure. Those end methods report the
 * stored start time and hand off to the inherited endSuccess or endWithErrorInfo, and flush
 * records the tab type and an end value. start and both end methods lock on the class object, so
 * they are serialized across all instances. Every method first consults SwordProxy and returns
 * early when the proxy reports the call as supported.
 */
package com.zaltatro.android.mv.apm

import android.os.SystemClock
import app.apm4.MvApmRecord
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import netapm.NetApmData

class MVFetchPlayUrlApm : MvApmRecord() {

    /**
     * Holds the named codes LIST_PLAY 1, DOWNLOAD 2 and DETAIL_PLAY 3; the annotation is kept at
     * runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type {
        companion object {
            const val LIST_PLAY = 1
            const val DOWNLOAD = 2
            const val DETAIL_PLAY = 3
        }
    }

    /**
     * Stays 0 until start runs; flush skips only negative values, so a record never started still
     * flushes with 0.
     */
    private var startTime: Long = 0
    private var tabType = 0

    private val logTag = "MVFetchPlayUrlApm"

    /**
     * 获取类型
     *
     * @return 类型
     */
    override fun getType(): String {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 161482181264917L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Returns a fixed identifier string unless the proxy supplies one.
            return "110788"
        }

    open fun start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 161486476232214L).isSupported) {
            return
        }
        // Locking the class object, not this, serializes updates of startTime with the end methods
        // of every instance.
        synchronized(MVFetchPlayUrlApm::class.java) {
            this.startTime = SystemClock.elapsedRealtime()
            DebugLog.logDebugPair(logTag, "start : " + this.startTime)
        }
    }

    fun setType(type: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(type, this, 161477886297620L).isSupported) {
            return
        }
        this.tabType = type
    }


    /**
     * 结束耗时
     */
    fun endWithSuccess() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 161490771199511L).isSupported) {
            return
        }
        synchronized(MVFetchPlayUrlApm::class.java) {
            DebugLog.logDebugPair(logTag, "endWithSuccess : " + this.startTime + "  Type ：" + tabType)
            // Reports the start time captured by start; if start never ran, it reports 0.
            reporter.recordStart(type, this.startTime)
            endSuccess()
        }
    }

    /**
     * 结束耗时
     */
    fun endWithFailure(netApmData: NetApmData) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(netApmData, this, 161495066167312L).isSupported) {
            return
        }
        synchronized(MVFetchPlayUrlApm::class.java) {
            DebugLog.logDebugPair(logTag, "endWithFailure : " + this.startTime + "  Type ：" + tabType)
            reporter.recordStart(type, this.startTime)
            endWithErrorInfo(netApmData)

        }
    }

    /**
     * 结束耗时
     */
    override fun flush() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 161499361134609L).isSupported) {
            return
        }
        // Skips reporting only for a negative start time.
        if (startTime < 0) {
            return
        }
        val time = SystemClock.elapsedRealtime()
        // Takes the current time plus the elapsed time since start; with startTime 1000 and time
        // 1500, endTime is 2000.
        val endTime = 2 * time - startTime
        DebugLog.logDebugPair("MVApm", "end -> startTime =$startTime  endTime = $endTime")
        // Attaches the tab type as a string detail under the key tab before the end value is
        // recorded.
        reporter.recordWithDetail(type, "tab", tabType.toString())
        reporter.recordEnd(type, endTime)
    }

}
