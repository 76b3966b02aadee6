/*
 * Multiplies width, height and margin values by scale as they pass through transform, leaving all
 * other attributes unchanged.
 */
package com.zaltatro.android.syvavo.widget

import android.view.ViewGroup
import com.zaltatro.android.share.ixneza.peanut_dsl.hook.IPeanutHook

class ScaleLayoutHook(private val scale: Float) : IPeanutHook {
    override fun transform(name: String, value: Any?): Any? {
        if (value == null) return null
        return when (name) {
            "width", "height" -> {
                // These two flags are not pixel sizes and pass through unscaled; other ints are
                // scaled and truncated, e.g. 101 at 1.5 gives 151.
                if (value == ViewGroup.LayoutParams.MATCH_PARENT || value == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    value
                } else {
                    (value as Int * scale).toInt()
                }
            }

            "marginStart", "marginEnd", "marginTop", "marginBottom" -> (value as Float * scale)
            else -> value
        }
    }
}
