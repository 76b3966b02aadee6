/*
 * Converts a width attribute to a layout-params width: MATCH_PARENT, WRAP_CONTENT (also used for
 * null), or a whole number run through DimensionConverter.
 */
package peanut.dsl.attrvalue

import android.content.Context
import android.view.ViewGroup

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

import app.error.AppException
import dimension.DimensionConverter

class WidthAttrValuer : IAttrValuer {
    override fun convertValue(context: Context, value: String?): Any {
        return if (value == "matchParent") {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else if (value == "wrapContent" || value == null) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // A non-integer such as "10dp" throws AppException with code 2; "100" is converted as
            // 100f and truncated to Int.
            val h = value.toIntOrNull() ?: throw AppException(2, "width err $value")
            DimensionConverter.convertDimension(context, h.toFloat()).toInt()
        }
    }

    override fun getAttrNames(): Set<String> {
        return setOf("width")
    }
}
