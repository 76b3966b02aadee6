/*
 * Converts a height attribute to a layout-params height: the MATCH_PARENT or WRAP_CONTENT
 * constant, or a number run through DimensionConverter.
 */
package peanut.dsl.attrvalue

import android.content.Context
import android.view.ViewGroup

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

import app.error.AppException
import dimension.DimensionConverter

class HeightAttrValuer : IAttrValuer {
    override fun convertValue(context: Context, value: String?): Any {
        return if (value == "matchParent") {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else if (value == "wrapContent" || value == null) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // Only whole numbers are accepted: "12.5" or "auto" throws AppException with code 3,
            // while "48" is converted as 48f and truncated back to Int.
            val h = value.toIntOrNull() ?: throw AppException(3, "height err $value")
            DimensionConverter.convertDimension(context, h.toFloat()).toInt()
        }
    }

    override fun getAttrNames(): Set<String> {
        return setOf("height")
    }
}
