/*
 * Maps an "orientation" string to a LinearLayoutCompat orientation constant.
 */
package peanut.dsl.attrvalue

import android.content.Context

import androidx.appcompat.widget.LinearLayoutCompat

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

import app.error.AppException

class OrientationAttrValuer : IAttrValuer {
    override fun convertValue(context: Context, value: String?): Any {
        // A missing value defaults to vertical, but any other text, including different casing
        // such as "Vertical", throws AppException with code 4.
        value ?: return LinearLayoutCompat.VERTICAL
        return when (value) {
            "vertical" -> LinearLayoutCompat.VERTICAL
            "horizontal" -> LinearLayoutCompat.HORIZONTAL
            else -> throw AppException(4, "wrong orientation $value")
        }
    }

    override fun getAttrNames(): Set<String> {
        return setOf("orientation")
    }
}
