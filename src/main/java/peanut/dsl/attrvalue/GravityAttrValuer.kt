/*
 * Maps a "|"-separated list of gravity names onto a combined android.view.Gravity int, and shares
 * its name and value tables with TextGravityAttrValuer through the companion getters.
 */
package peanut.dsl.attrvalue

import android.content.Context
import android.view.Gravity

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer

class GravityAttrValuer : IAttrValuer {
    companion object {
        /**
         * gravityNames and gravityValues are parallel: the name at index i maps to the value at
         * index i, so entries must be added or reordered in both together.
         */
        private val gravityNames = arrayListOf(
            "top",
            "bottom",
            "start",
            "end",
            "center",
            "centerHorizontal",
            "centerVertical"
        )

        private val gravityValues = arrayListOf(
            Gravity.TOP,
            Gravity.BOTTOM,
            Gravity.START,
            Gravity.END,
            Gravity.CENTER,
            Gravity.CENTER_HORIZONTAL,
            Gravity.CENTER_VERTICAL
        )

        /**
         * Returns the list instance itself, so a change made by any caller is seen by both
         * valuers.
         */
        fun getGravityNames(): ArrayList<String> {
            return gravityNames
        }

        fun getGravityValues(): ArrayList<Int> {
            return gravityValues
        }
    }

    override fun convertValue(context: Context, value: String?): Any {
        value ?: return 0
        // For "top|centerHorizontal" the set holds both tokens, giving the bitwise OR of
        // Gravity.TOP and Gravity.CENTER_HORIZONTAL; unknown tokens such as "left" are ignored, so
        // input with no known names gives 0.
        val thisVec = value.split("|").toHashSet()
        val max = gravityNames.size
        var retValue = 0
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
        return setOf("gravity")
    }
}
