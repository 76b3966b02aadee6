/*
 * Converts "color" and "borderColor" attribute strings to color ints via ColorParser, returning 0
 * when the value is null or fails to parse.
 */
package peanut.dsl.attrvalue

import android.content.Context

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

class ColorAttrValuer : IAttrValuer {

    override fun convertValue(context: Context, value: String?): Any {
        if (value == null) {
            return 0
        }
        try {
            return ColorParser.parseColor(value)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    override fun getAttrNames(): Set<String> {
        return setOf("color", "borderColor")
    }
}
