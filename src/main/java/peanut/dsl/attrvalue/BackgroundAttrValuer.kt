/*
 * Turns a "background" attribute string holding a JSON object into a Drawable: a solid
 * ColorDrawable when the "color" entry parses, otherwise a top-left to bottom-right
 * GradientDrawable built from the "gradient" array. Each color string goes through ColorParser,
 * and every failure along the way ends in null rather than an exception.
 */
package peanut.dsl.attrvalue

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

import org.json.JSONObject

class BackgroundAttrValuer : IAttrValuer {

    /**
     * Returns null when ColorParser rejects the "color" string, which lets convertValue fall
     * through to the gradient branch.
     */
    private fun createColorDrawable(jsonObject: JSONObject): Drawable? {
        try {
            val color = jsonObject.optString("color")
            return ColorDrawable(ColorParser.parseColor(color))
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun createGradientDrawable(jsonObject: JSONObject): Drawable? {
        val colors = jsonObject.optJSONArray("gradient") ?: return null
        val intColorList: MutableList<Int> = mutableListOf()
        val count = colors.length()
        // Unparsable entries are skipped, not fatal: an array of three colors with one bad entry
        // still yields a two-color gradient.
        for (i in 0 until count) {
            try {
                val color = colors.optString(i)
                intColorList.add(ColorParser.parseColor(color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (intColorList.isEmpty()) {
            return null
        }

        return GradientDrawable(GradientDrawable.Orientation.TL_BR, intColorList.toIntArray())
    }

    override fun convertValue(context: Context, value: String?): Any? {
        if (value == null) {
            return null
        }
        try {
            val jsonObject = JSONObject(value)

            // Color wins over gradient when both are present and the color parses; a blank or
            // missing "color" skips straight to the gradient check.
            val color = jsonObject.optString("color")
            if (color.length > 0) {
                val d = createColorDrawable(jsonObject)
                if (d != null) {
                    return d
                }
            }
            val gradient = jsonObject.optString("gradient")
            if (gradient.length > 0) {
                val d = createGradientDrawable(jsonObject)
                if (d != null) {
                    return d
                }
            }
        } catch (e: Exception) {
            // Malformed JSON in the attribute value lands here and yields null.
            e.printStackTrace()
            return null
        }
        return null
    }

    override fun getAttrNames(): Set<String> {
        return setOf("background")
    }
}
