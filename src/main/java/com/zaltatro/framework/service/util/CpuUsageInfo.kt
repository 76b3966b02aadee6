/*
 * Holds one CPU usage value, annotated as a fraction from 0 to 1.
 */
package com.zaltatro.framework.service.util

import androidx.annotation.FloatRange

data class CpuUsageInfo(
    @FloatRange(from = 0.0, to = 1.0)
    val usagePercent:Float
)
