/*
 * Parses weight, maxlines, ems and scaleType as Ints; null gives 0 and non-integer text throws
 * NumberFormatException out of convertValue.
 */
package peanut.dsl.attrvalue

import android.content.Context

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

class IntAttrValuer : IAttrValuer {

    override fun convertValue(context: Context, value: String?): Any {
        value ?: return 0
        return value.toInt()
    }

    override fun getAttrNames(): Set<String> {
        return setOf("weight", "maxlines", "ems", "scaleType")
    }
}
