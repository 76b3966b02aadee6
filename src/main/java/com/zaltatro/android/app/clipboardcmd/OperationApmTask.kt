/*
 * Records one APM event for each popup attempt. reportRealtimeFrom clears the reported flag and
 * records the source as the realtime1 detail. The first later call to reportFsState or
 * reportRealtimeUi adds its detail and a state of 0 or 1, then records the event.
 */
package com.zaltatro.android.app.clipboardcmd

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import java.util.concurrent.atomic.AtomicBoolean

/**
 * APM 检测 task，记录运营弹窗拉起的过程
 */
class OperationApmTask {

    private val apmId = "113878"
    private val reported = AtomicBoolean(false)
    private var fromSource = ""

    // 上报 fs 状态（拉起失败的原因）
    fun reportFsState(fs: String) {
        // getAndSet lets only the first caller through, even across threads. Any later call is
        // ignored until reportRealtimeFrom runs again.
        if (reported.getAndSet(true)) return
        val apmStats = AutoApmStatsPrimary.getInstance()
        apmStats.recordWithDetail(apmId, "fs", fs)
        apmStats.recordWithDetail(apmId, "state", "0")
        apmStats.recordEvent(apmId)
    }

    // 拉起成功后上报 ui 类型
    fun reportRealtimeUi(uiType: String) {
        if (reported.getAndSet(true)) return
        val apmStats = AutoApmStatsPrimary.getInstance()
        apmStats.recordWithDetail(apmId, "realtime2", uiType)
        apmStats.recordWithDetail(apmId, "state", "1")
        apmStats.recordEvent(apmId)
    }

    fun reportRealtimeFrom(from: String) {
        reported.set(false)
        fromSource = from
        AutoApmStatsPrimary.getInstance().getStringValue(apmId)
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmId, "realtime1", from)
    }

    companion object {
    }
}
