/*
 * Parses alpha, size and corner-radius strings as floats.
 */
package peanut.dsl.attrvalue

import android.content.Context

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

class FloatAttrValuer : IAttrValuer {
    override fun convertValue(context: Context, value: String?): Any {
        // A null value yields the Int 0, whereas a present but unparsable value such as "abc"
        // yields 1.0f.
        value ?: return 0
        return value.toFloatOrNull() ?: 1.0f
    }

    override fun getAttrNames(): Set<String> {
        return setOf(
            "alpha",
            "size",
            "cornerRadius",
            "cornerRadiusTopLeft",
            "cornerRadiusTopRight",
            "cornerRadiusBottomLeft",
            "cornerRadiusBottomRight"
        )
    }
}
