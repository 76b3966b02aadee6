/*
 * Accumulates reported traffic bytes per calendar day on disk and sends one TRAFFIC_RECORD trace
 * event each time the running total reaches a configured threshold, then starts counting again.
 * recordTraffic is the entry point: it drops the call unless the sampled send decision is true,
 * then schedules recordTrafficInternal on ThreadUtils2's scheduler. The disk cache, byte threshold
 * and send decision are each built lazily on first use and kept by this object from then on. Every
 * method first offers the call to SwordProxy and returns the proxy's result instead when it
 * reports support.
 */
package traffic2

import android.text.TextUtils
import app.label.FeeUseridMatchUtils
import app.musicalnote.DiskJsonCache
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2

/**
 * 累计流量记录辅助类;<br></br>
 */
object TrafficRecordBiUtils {
    /**
     * Stored keys: COUNT_KEY holds today's accumulated byte count, and TIME_KEY holds the date
     * text that count belongs to.
     */
    private const val COUNT_KEY: String = "COUNT_KEY"
    private const val LOG_TAG: String = "TrafficRecordBiUtilsLog"
    //用户保的当前时间
    private const val TIME_KEY: String = "time_key"

    /**
     * Each lazy runs its loader once, so later config changes are not seen by this object
     * afterwards.
     */
    private val cacheLazy: Lazy<DiskJsonCache> = lazy { createStorage() }

    private val flowThresholdLazy: Lazy<Long> = lazy { loadFlowThreshold() }

    private val shouldSendLazy: Lazy<Boolean> = lazy { loadNeedSendBi() }

    private fun createStorage(): DiskJsonCache {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 187032942089746L)
            if (result.isSupported) {
                return result.result as DiskJsonCache
            }
        }
        return DiskJsonCache("TrafficRecordBiUtils")
    }

    private val storage: DiskJsonCache
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 187015762220054L)
                if (result.isSupported) {
                    return result.result as DiskJsonCache
                }
            }
            return cacheLazy.value
        }

    private fun loadFlowThreshold(): Long {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 187041532024340L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        var flowValue: Int =
            ConfigManager2.getInstance()
                .getInt(KGConfigKeys.LISTEN_TRAFFIC_BI_FLOW, 10)
        if (flowValue <= 10) { //默认为10M
            flowValue = 10
        }

        Logger2.log(LOG_TAG, "flowValue:" + flowValue)
        // Worked case: a config value of 5, or the default 10, becomes 10, giving 10 * 1024 * 1024
        // = 10485760 bytes; a value of 20 gives 20971520.
        return flowValue * 1024 * 1024L
    }

    private val flowThreshold: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 187024352155152L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return flowThresholdLazy.value
        }

    private fun shouldSendBi(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 187020057187351L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return shouldSendLazy.value
    }

    private fun loadNeedSendBi(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 187037237057043L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // When both debug flags are on, sending is forced; otherwise FeeUseridMatchUtils decides
        // from the LISTEN_TRAFFIC_BI_SAMPLING key.
        val needSendBi = if (DebugLog.anyLogEnabled && DebugLog.flag4Enabled) true
        else FeeUseridMatchUtils.matchesUuid(KGConfigKeys.LISTEN_TRAFFIC_BI_SAMPLING)

        Logger2.log(LOG_TAG, "needSendBi:$needSendBi")
        return needSendBi
    }

    /**
     * 记录流量,直到超过了流量阈值才提交一次
     *
     * @param traffic 需提交的流量
     */
    @JvmStatic
    fun recordTraffic(traffic: Long) {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(traffic, null, 187028647122449L)
            if (result.isSupported) {
                return
            }
        }
        // Non-sampled users do no work here, not even scheduling.
        if (!shouldSendBi()) return

        // The read-modify-write of the stored count happens inside the scheduled Runnable.
        ThreadUtils2.executeOnScheduler(Runnable { recordTrafficInternal(traffic) })
    }

    private fun recordTrafficInternal(traffic: Long) {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(traffic, null, 187045826991637L)
            if (result.isSupported) {
                return
            }
        }
        val currentDay = MsgTimeUtils.getTodayDateText()
        val curDay = this.storage.getString(TIME_KEY)
        // A stored date that differs from today's resets the count to zero and saves today's date,
        // so totals never carry over between days.
        if (!TextUtils.equals(currentDay, curDay)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    LOG_TAG,
                    "recordTraffic clean today:" + currentDay + ", curDay:" + curDay
                )
            }
            this.storage.putString(TIME_KEY, currentDay)
            this.storage.putLong(COUNT_KEY, 0L)
        }

        var trafficCount: Long = this.storage.getLongWithDefault(COUNT_KEY, 0)
        // The incoming amount is added before the threshold check, so a single large value can
        // trigger a send on its own.
        trafficCount += traffic
        if (trafficCount >= flowThreshold) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    LOG_TAG,
                    "recordTraffic send today:" + currentDay + ", trafficCount:" + trafficCount / 1024.0f + "kb, traffic:" + traffic / 1024.0f + "kb, flowValue:" + flowThreshold / 1024.0f + "kb"
                )
            }
            // Carrier codes are filled in before the size is attached and the task is reported.
            val task: WidgetTraceTask =
                ImsiClickTaskFiller.fillOperatorInfo(WidgetTraceTask(EasyTraceKeys2.TRAFFIC_RECORD))
            // The total is sent in megabytes as text, e.g. 12582912 bytes becomes "12.0".
            task.setIvar1((trafficCount / 1024.0f / (1024)).toString() + "")
            EasyTraceReporter.reportDefault(task)

            // The whole total, including any amount over the threshold, is cleared after a send.
            this.storage.putLong(COUNT_KEY, 0)
        } else {
            // Below the threshold, the new total is saved for the next call.
            this.storage.putLong(COUNT_KEY, trafficCount)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    LOG_TAG,
                    "recordTraffic today:" + currentDay + ", trafficCount:" + trafficCount / 1024.0f + "kb, traffic:" + traffic / 1024.0f + "kb, flowValue:" + flowThreshold / 1024.0f + "kb"
                )
            }
        }
    }
}
