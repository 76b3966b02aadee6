/*
 * Turns per-frame timing into per-period fluency statistics. evaluateFrame is called once per
 * frame. It lazily attaches a PeriodResult to the period and adds frame, loss and refresh-rate
 * totals, plus per-level bad-frame tallies when a detector is given. evaluateFinished then copies
 * the period's begin and end times in, and pack serializes everything to JSON. All running state
 * lives in each period's evalResult, so the shared instance holds none itself.
 */
package com.lordaren.ixvato.fluency.impl

import com.lordaren.ixvato.fluency.dependence.FluencyLog
import com.lordaren.ixvato.fluency.framework.FluencyModule
import com.lordaren.ixvato.fluency.framework.FluencyObserver
import com.lordaren.ixvato.fluency.framework.IBadFrameDetector
import com.lordaren.ixvato.fluency.framework.IFluencyEvaluator
import com.lordaren.ixvato.fluency.framework.toJSONString
import math.MathUtils2
import org.json.JSONObject
import kotlin.math.ceil

class DefaultFluencyEvaluator : IFluencyEvaluator {
    /**
     * Accumulator for one period. The three arrays are indexed by bad level 0 to 3, and begin and
     * end stay -1 until evaluateFinished runs.
     */
    private class PeriodResult : IFluencyEvaluator.IResult {

        companion object {
            const val BAD_LEVE_STORE_SIZE = 4
            const val INDEX_BAD_LEVEL_0 = 0
            const val INDEX_BAD_LEVEL_1 = 1
            const val INDEX_BAD_LEVEL_2 = 2
            const val INDEX_BAD_LEVEL_3 = 3
        }

        var beginTimeMs = -1L
        var endTimeMs = -1L
        var frameCount = 0
        var perfectFrameCount = 0
        var lossCount = 0
        var refreshRateSum = 0f
        var badDetectorName: String? = null
        val badLevelLosses = IntArray(BAD_LEVE_STORE_SIZE)
        val badLevelCounts = IntArray(BAD_LEVE_STORE_SIZE)
        val badLevelCostsMs = LongArray(BAD_LEVE_STORE_SIZE)
        /**
         * Returns null unless end is after begin, which also covers a period never stamped by
         * evaluateFinished. The average refresh rate is the summed rate divided by frameCount.
         */
        override fun pack(scene: String, extras: Map<String, Any?>?): JSONObject? {
            val duration = endTimeMs - beginTimeMs
            if (duration <= 0) {
                if (FluencyModule.config().debug) FluencyLog.e(TAG, "illegal duration")
                return null
            }
            return JSONObject().apply {
                put("detector", badDetectorName)
                put("evaluator", "Default")
                put("scene", scene)
                put("extras", extras?.toJSONString())
                put("duration", duration)
                put("frame_cnt", frameCount)
                put("perfect_frame_cnt", perfectFrameCount)
                put("loss_cnt", lossCount)
                put("refresh_rate_avg", refreshRateSum / frameCount)
                put("bad_l0_lost", badLevelLosses[INDEX_BAD_LEVEL_0])
                put("bad_l1_lost", badLevelLosses[INDEX_BAD_LEVEL_1])
                put("bad_l2_lost", badLevelLosses[INDEX_BAD_LEVEL_2])
                put("bad_l3_lost", badLevelLosses[INDEX_BAD_LEVEL_3])
                put("bad_l0_cnt", badLevelCounts[INDEX_BAD_LEVEL_0])
                put("bad_l1_cnt", badLevelCounts[INDEX_BAD_LEVEL_1])
                put("bad_l2_cnt", badLevelCounts[INDEX_BAD_LEVEL_2])
                put("bad_l3_cnt", badLevelCounts[INDEX_BAD_LEVEL_3])
                put("bad_l0_cost", badLevelCostsMs[INDEX_BAD_LEVEL_0])
                put("bad_l1_cost", badLevelCostsMs[INDEX_BAD_LEVEL_1])
                put("bad_l2_cost", badLevelCostsMs[INDEX_BAD_LEVEL_2])
                put("bad_l3_cost", badLevelCostsMs[INDEX_BAD_LEVEL_3])
            }
        }

    }

    /**
     * Reports false while FOCUS_ON_UI_THREAD is true.
     */
    override fun async() = !FOCUS_ON_UI_THREAD
    override fun evaluateFinished(period: FluencyObserver.Period?) {
        (period?.evalResult as? PeriodResult)?.apply {
            beginTimeMs = period.beginMs
            endTimeMs = period.endMs
        }
    }

    override fun evaluateFrame(
        period: FluencyObserver.Period?,
        intendStartNs: Long,
        startNs: Long,
        uiThreadCostNs: Long, totalCostNs: Long,
        refreshRate: Float,
        detector: IBadFrameDetector?
    ) {
        if (period == null) return
        // The detector name is captured only when the result is created, from the first frame's
        // detector.
        val result = (period.evalResult as? PeriodResult) ?: PeriodResult().apply {
            period.evalResult = this
            badDetectorName = detector?.name()
        }
        // One refresh interval in nanoseconds; for example, 60 Hz gives about 16,666,667 ns.
        val refreshDurationNs = 1000 * 1000000 / refreshRate
        // 计算丢帧情况
        val diffTimeNs = uiThreadCostNs - refreshDurationNs
        // Frames lost is the overrun in whole refresh intervals, rounded up. A 40 ms UI cost at 60
        // Hz overruns by about 23.3 ms, which is 1.4 intervals, so 2. Any cost at or under one
        // interval gives 0 and counts as a perfect frame.
        val lossCount = ceil(
            MathUtils2.max(0f, diffTimeNs / refreshDurationNs).toDouble()
        ).toFloat().toInt()
        result.apply {
            frameCount++
            this.lossCount += lossCount
            refreshRateSum += refreshRate
            if (lossCount <= 0) perfectFrameCount++
        }
        if (detector != null) {
            val bad = detector.detectFrame(
                intendStartNs, startNs, uiThreadCostNs, totalCostNs, lossCount,
                refreshRate
            )
            // A null result or a level outside 0 to 3 maps to Int.MAX_VALUE, so the bounds check
            // below skips it.
            val badIndex = when (bad?.level) {
                0 -> PeriodResult.INDEX_BAD_LEVEL_0
                1 -> PeriodResult.INDEX_BAD_LEVEL_1
                2 -> PeriodResult.INDEX_BAD_LEVEL_2
                3 -> PeriodResult.INDEX_BAD_LEVEL_3
                else -> Int.MAX_VALUE
            }
            if (badIndex < PeriodResult.BAD_LEVE_STORE_SIZE) {
                result.badLevelCounts[badIndex]++
                result.badLevelCostsMs[badIndex] += uiThreadCostNs / 1000 / 1000
                result.badLevelLosses[badIndex] += lossCount
            }
        }
    }

    companion object {
        const val TAG = "DefaultFluencyEvaluator"
        const val FOCUS_ON_UI_THREAD = true
        val INSTANCE = DefaultFluencyEvaluator()
    }
}
