/*
 * Classifies a frame by how many refresh intervals it lost, using four thresholds set through
 * Builder. detectFrame checks the highest level first, so a frame gets the most severe level whose
 * threshold it meets. Frames with no loss, or with a loss below the level 0 threshold, yield null.
 */
package com.lordaren.ixvato.fluency.impl

import com.lordaren.ixvato.fluency.framework.BadFrameInfo
import com.lordaren.ixvato.fluency.framework.IBadFrameDetector

class JitterFrameDetector private constructor(builder: Builder) :
    IBadFrameDetector {

    class Builder {
        internal var level3Threshold = 42
        internal var level2Threshold = 24
        internal var level1Threshold = 9
        internal var level0Threshold = 3

        fun level0Threshold(l0: Int): Builder {
            level0Threshold = l0
            return this
        }

        fun level1Threshold(l1: Int): Builder {
            level1Threshold = l1
            return this
        }

        fun level2Threshold(l2: Int): Builder {
            level2Threshold = l2
            return this
        }

        fun level3Threshold(l3: Int): Builder {
            level3Threshold = l3
            return this
        }

        fun build(): JitterFrameDetector {
            return JitterFrameDetector(this)
        }
    }

    /**
     * Thresholds are copied at construction, so later Builder calls do not change a built
     * detector.
     */
    private val level3Threshold: Int = builder.level3Threshold
    private val level2Threshold: Int = builder.level2Threshold
    private val level1Threshold: Int = builder.level1Threshold
    private val level0Threshold: Int = builder.level0Threshold
    /**
     * With the defaults this reads Jitter[3-9-24-42].
     */
    private val name: String =
        "Jitter[$level0Threshold-$level1Threshold-$level2Threshold-$level3Threshold]"

    override fun detectFrame(
        intendStartNs: Long,
        startNs: Long,
        uiThreadCostNs: Long, totalCostNs: Long,
        droppedCount: Int,
        refreshRate: Float
    ): BadFrameInfo? {
        // With the defaults, 10 lost intervals give level 1 and 2 give null. The return inside
        // when leaves detectFrame and drops the BadFrameInfo already built.
        return if (droppedCount <= 0) null else BadFrameInfo().apply {
            level = when {
                droppedCount >= level3Threshold -> 3
                droppedCount >= level2Threshold -> 2
                droppedCount >= level1Threshold -> 1
                droppedCount >= level0Threshold -> 0
                else -> return null
            }
        }
    }

    override fun name(): String {
        return name
    }

    companion object {
        val INSTANCE = Builder().build()
    }
}
