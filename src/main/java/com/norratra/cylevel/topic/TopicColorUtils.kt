/*
 * Holds a pair of topic accent and background colors, and rebuilds a color with a new alpha. Alpha
 * is clamped to 0..1 first, so 0.5 becomes 127 and 2.0 becomes 255.
 */
package com.norratra.cylevel.topic

import android.graphics.Color
import math.MathUtils2 as MathUtils

object TopicColorUtils {
    data class TopicColors(val accentColor: Int, val bgColor: Int)

    fun withAlpha(color: Int, alpha: Float): Int {
        return Color.argb(
            (MathUtils.clamp(
                alpha,
                0f,
                1f
            ) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color)
        )
    }
}
