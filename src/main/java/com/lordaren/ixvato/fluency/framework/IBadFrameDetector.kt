/*
 * The contract for classifying one frame, from its timings, dropped count and refresh rate, into a
 * nullable BadFrameInfo; reset does nothing by default.
 */
package com.lordaren.ixvato.fluency.framework

import androidx.annotation.AnyThread

interface IBadFrameDetector {

    @AnyThread
    fun detectFrame(
        intendStartNs: Long, startNs: Long, uiThreadCostNs: Long, totalCostNs : Long,
        droppedCount: Int, refreshRate: Float
    ): BadFrameInfo?

    @AnyThread
    fun reset() {

    }

    fun name(): String

}
