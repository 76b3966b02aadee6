package com.lordaren.ixvato.fluency.framework

import org.json.JSONObject

/**
 * Turns the frames of an observed period into a result (Period.evalResult) that is packed into the
 * report when the period finishes.
 */
interface IFluencyEvaluator {

    /**
     * Whether frames are evaluated off the UI thread (on the module's serial dispatcher).
     */
    fun async(): Boolean

    fun evaluateFinished(period: FluencyObserver.Period?)

    fun evaluateFrame(
        period: FluencyObserver.Period?,
        intendStartNs: Long,
        startNs: Long,
        uiThreadCostNs: Long,
        totalCostNs: Long,
        refreshRate: Float,
        detector: IBadFrameDetector?
    )

    interface IResult {
        /**
         * The report JSON for the scene and extras, or null when there is nothing to report.
         */
        fun pack(scene: String, extras: Map<String, Any?>?): JSONObject?
    }
}
