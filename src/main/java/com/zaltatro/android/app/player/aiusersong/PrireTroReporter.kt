/*
 * Builds one APM event per synthesis run under a fixed report id: begin records the three input
 * ids and arms the reporter, the other methods add stage timings and a state_1 flag while armed,
 * and end or abort adds the final state, emits the event and disarms.
 */
package com.zaltatro.android.app.player.aiusersong

import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary

/**
 * AI 合成流程的 APM 统计上报
 */
class PrireTroReporter {

    companion object {
        private val REPORT_ID = "113137"
    }

    /**
     * Input ids captured by begin; a null id is recorded as an empty string.
     */
    private var firstPara: String? = null
    private var secondPara: String? = null
    private var thirdPara: String? = null

    /**
     * Gates every method; true only from begin until the next end or abort.
     */
    private var active: Boolean = false
    /**
     * Set on finish and never cleared, so after the first end or abort both stay no-ops even if
     * begin re-arms.
     */
    private var finished: Boolean = false

    /**
     * 实时梯队开始时间
     */
    private var realtimeStartTime = 0L

    /**
     * 离线梯队开始时间
     */
    private var offlineStartTime = 0L

    fun begin(aiSynthesisInputEntity: AiSynthesisInputEntity) {
        this.firstPara = aiSynthesisInputEntity.evleLioId
        this.secondPara = aiSynthesisInputEntity.songId
        this.thirdPara = aiSynthesisInputEntity.voiceId
        AutoApmStatsPrimary.getInstance().getStringValue(REPORT_ID)
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "para1", this.firstPara ?: "")
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "para2", this.secondPara ?: "")
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "para3", this.thirdPara ?: "")
        active = true
        // Zeroed so a new run never reuses old stage marks.
        offlineStartTime = 0L
        realtimeStartTime = 0L
    }

    /**
     * 执行完成
     */
    fun end(fs: Int) {
        if (!active) return
        if (finished) return

        // realtime2 is sent only when markRealtimeStart ran; e.g. marked at 1000 ms and ended at
        // 3500 ms gives "2500".
        if (realtimeStartTime > 0) {
            val time = System.currentTimeMillis() - realtimeStartTime
            AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "realtime2", time.toString())
        }
        // 结果
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "state", "0")
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "fs", fs.toString())

        // Emitted only after all details for this run are recorded.
        AutoApmStatsPrimary.getInstance().recordEvent(REPORT_ID)

        active = false
        finished = true
    }

    /**
     * 上报离线结果
     */
    fun abort() {
        if (!active) return
        if (finished) return
        val time = System.currentTimeMillis() - realtimeStartTime
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "offline2", time.toString())

        // State 1 marks an aborted run, where end writes 0.
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "state", "1")

        AutoApmStatsPrimary.getInstance().recordEvent(REPORT_ID)

        active = false
        finished = true
    }

    /**
     * 记录离线梯队开始
     */
    fun markOfflineStart() {
        if (!active) return
        offlineStartTime = System.currentTimeMillis()
    }

    /**
     * 记录离线梯队等待时长
     */
    fun reportOfflineStage1() {
        if (!active) return
        // Elapsed since markOfflineStart, e.g. marked at 2000 ms and reported at 2600 ms gives
        // "600".
        val interval = System.currentTimeMillis() - offlineStartTime
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "offline1", interval.toString())
    }

    /**
     * reportStatePending writes 1 and reportStateDone writes 2 to the same state_1 key.
     */
    fun reportStatePending() {
        if (!active) return
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "state_1", "1")
    }

    fun reportStateDone() {
        if (!active) return
        AutoApmStatsPrimary.getInstance().recordWithDetail(REPORT_ID, "state_1", "2")
    }

    fun markRealtimeStart() {
        if (!active) return
        realtimeStartTime = System.currentTimeMillis()
    }
}
