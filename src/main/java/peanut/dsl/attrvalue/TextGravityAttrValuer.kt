/*
 * Builds a text gravity int the same way GravityAttrValuer builds layout gravity, reading its name
 * and value tables through the companion getters.
 */
package peanut.dsl.attrvalue

import android.content.Context

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

class TextGravityAttrValuer : IAttrValuer {
    override fun convertValue(context: Context, value: String?): Any {
        value ?: return 0
        val thisVec = value.split("|").toHashSet()
        // Same name/value table as layout gravity
        val gravityNames = GravityAttrValuer.getGravityNames()
        val gravityValues = GravityAttrValuer.getGravityValues()

        val max = gravityNames.size
        var retValue = 0
        // Each known token ORs in its value, so "center|top" gives the bitwise OR of
        // Gravity.CENTER and Gravity.TOP; unknown tokens add nothing.
        for (i in 0 until max) {
            val name = gravityNames[i]
            val value = gravityValues[i]
            if (thisVec.contains(name)) {
                retValue = retValue or value
            }
        }
        return retValue
    }

    override fun getAttrNames(): Set<String> {
        return setOf("textGravity")
    }
}
