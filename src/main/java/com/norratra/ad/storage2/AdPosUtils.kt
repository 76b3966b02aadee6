/*
 * Decides whether free JVM heap has fallen below a per-position threshold read from position
 * config. It also builds the performance record that is reported on every check that has a usable
 * threshold.
 */
package com.norratra.ad.storage2

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter

object AdPosUtils {

    @JvmStatic
    fun isLowMemory(posId: String): Boolean {
        // The config value is in megabytes, so 200 becomes 209,715,200 bytes. A missing config
        // gives 0, which makes the check return false.
        val threshold = (PosConfigManager.getPosConfig(posId, false)?.oomThreshold ?: 0L) * 1024 * 1024

        var currentAvailableMemSize = 0L
        val runtime = Runtime.getRuntime()
        val usedMemSize = runtime.totalMemory() - runtime.freeMemory()
        val maxHeapSizeInM = runtime.maxMemory()
        // Headroom before the heap limit is the maximum heap minus what is in use now.
        currentAvailableMemSize = maxHeapSizeInM - usedMemSize

        CoreLog.logInfo("MemoryUtils", "currentAvailableMemSize is $currentAvailableMemSize")

        return if (currentAvailableMemSize <= 0 || threshold <= 0) {
            false
        } else {
            val isLowMemory = currentAvailableMemSize < threshold
            CoreLog.logInfo(
                "MemoryUtils",
                "JvmLowMemoryState : $isLowMemory, threshold: $threshold"
            )
            // This report is sent whenever this branch runs, whether or not memory turned out to
            // be low.
            ErrorReporter.reportError({
                createOomOverflowInfo(currentAvailableMemSize)
            }, false)

            isLowMemory
        }

    }

    @JvmStatic
    fun createOomOverflowInfo(freeMemory: Long): PerformanceInfo {
        val performanceInfo = PerformanceInfo("oom_overflow")
        performanceInfo.setErrorMsg("{\"freeMemory\": $freeMemory}")
        return performanceInfo
    }
}
