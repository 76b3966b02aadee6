/*
 * Multiplies size-related attribute values by a fixed scale factor and passes null values and all
 * other attributes through unchanged.
 */
package share.scale

import com.zaltatro.android.share.ixneza.peanut_dsl.hook.IPeanutHook

class ScaleHook(private val scale: Float) : IPeanutHook {
    override fun transform(
        name: String,
        value: Any?
    ): Any? {
        if (value == null) {
            return null
        }

        return when (name) {
            "width", "height" -> transformSize(value)
            "borderWidth", "size", "marginStart", "marginEnd", "marginTop",
            "marginBottom", "cornerRadius", "cornerRadiusTopLeft", "cornerRadiusTopRight",
            "cornerRadiusBottomLeft", "cornerRadiusBottomRight" -> transformPosition(value)

            else -> value
        }
    }

    private fun transformSize(value: Any): Any {
        // -1 and -2 are returned as they are, and other Int sizes are scaled and truncated, e.g.
        // 100 at scale 1.5 gives 150, and 3 gives 4.5, truncated to 4.
        return if (value == -2 || value == -1) {
            value
        } else {
            (scale * (value as Int)).toInt()
        }
    }

    /**
     * Expects a Float; any other type makes the cast throw.
     */
    private fun transformPosition(value: Any): Float {
        return (value as Float) * scale
    }
}
