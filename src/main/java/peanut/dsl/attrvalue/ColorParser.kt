/*
 * Turns a JSON color string into a color int; parse errors propagate to the caller.
 */
package peanut.dsl.attrvalue

import app.skin2.SkinColorUtil

import org.json.JSONObject

object ColorParser {

    // Expects {"rgb": hex string with optional '#', "alpha": 0..1}
    fun parseColor(value: String): Int {
        val json = JSONObject(value)
        val rgb = json.optString("rgb")
        val alpha = json.optDouble("alpha", 1.0)
        // Both "#ff0000" and "ff0000" become 0xFF0000, and that value is then handed with the JSON
        // alpha to SkinColorUtil.replaceAlpha.
        var intColor = if (rgb.contains("#")) {
            rgb.substring(1).toInt(16)
        } else {
            rgb.toInt(16)
        }
        return SkinColorUtil.replaceAlpha(intColor, alpha.toFloat())
    }
}
