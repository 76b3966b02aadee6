/*
 * Passes "id" and "url" values through unchanged, substituting an empty string for null.
 */
package peanut.dsl.attrvalue

import android.content.Context

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

class StringAttrValuer : IAttrValuer {

    override fun convertValue(context: Context, value: String?): Any {
        return value ?: ""
    }

    override fun getAttrNames(): Set<String> {
        return setOf("id", "url")
    }
}
