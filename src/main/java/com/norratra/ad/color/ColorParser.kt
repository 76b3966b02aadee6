package com.norratra.ad.color

import android.graphics.Color

/**
 * Parses color strings ("#RRGGBB", "#AARRGGBB" or a color name) for the ad views.
 */
object ColorParser {

    /**
     * @return the color, or null when the string is null, empty or not a color, so callers can
     * fall back to their own default.
     */
    fun parseColor(color: String?): Int? {
        if (color.isNullOrEmpty()) {
            return null
        }
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
