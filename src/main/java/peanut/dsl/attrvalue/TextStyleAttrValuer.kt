/*
 * Maps "textStyle" to a Typeface style constant.
 */
package peanut.dsl.attrvalue

import android.content.Context
import android.graphics.Typeface

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

class TextStyleAttrValuer : IAttrValuer {
    override fun convertValue(context: Context, value: String?): Any {
        // Only the exact strings "bold" and "italic" match; null, other casing and combinations
        // such as "bold|italic" all fall back to Typeface.NORMAL.
        return when (value) {
            "bold" -> {
                Typeface.BOLD
            }
            "italic" -> {
                Typeface.ITALIC
            }
            else -> {
                Typeface.NORMAL
            }
        }
    }

    override fun getAttrNames(): Set<String> {
        return setOf("textStyle")
    }
}
