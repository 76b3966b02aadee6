/*
 * Converts margin and border-width strings through DimensionConverter, treating a null or
 * non-numeric value as 0.
 */
package peanut.dsl.attrvalue

import android.content.Context

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

import dimension.DimensionConverter

class DimensionAttrValuer : IAttrValuer {
    override fun convertValue(context: Context, value: String?): Any {
        // For example "8.5" is converted as 8.5f, while "abc" is converted as 0f rather than
        // raising an error.
        return DimensionConverter.convertDimension(
            context,
            value?.toFloatOrNull() ?: 0f
        )
    }

    override fun getAttrNames(): Set<String> {
        return setOf(
            "marginBottom",
            "marginTop",
            "marginStart",
            "marginEnd",
            "borderWidth"
        )
    }
}
