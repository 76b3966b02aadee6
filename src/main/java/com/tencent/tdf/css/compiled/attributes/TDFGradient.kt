/*
 * Builds a gradient, made of an angle and an ordered color list, either from an FBGradientT or
 * from a comma-separated string. The two paths treat bad input differently. The FB path drops
 * colors that fail to convert and keeps the angle as given. The string path rejects the whole
 * value on any bad part and normalizes the angle into 0..359.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.vectorlayout.protocol.FBGradientT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFGradient {

    @SdkMark(code = 111)
    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fBGradient: FBGradientT?): TDFGradient? {
            if (fBGradient == null) return null
            val result = TDFGradient()
            result.degree = fBGradient.degree
            val colorStrings = fBGradient.colors
            val colors = mutableListOf<TDFColorValue>()
            // A null color array leaves an empty list, not a null one.
            colorStrings?.forEach {
                val colorValue = TDFColorValue.createWithFB("", it)
                if (colorValue != null) {
                    colors.add(colorValue)
                }
            }
            result.colors = colors
            return result
        }

        // Expects "<n>deg,<color>,<color>[,...]"; returns null if any part is invalid.
        fun createWithRawValue(value: String?): TDFGradient? {
            if (value == null) return null
            val stringList = value.split(",")
            // Needs the angle plus at least two color entries; "45deg,a" splits into only two
            // parts and fails here.
            if (stringList.size < 3) return null
            val degreeString = stringList[0].trim()
            if (!degreeString.endsWith("deg")) return null
            val withOutDeg = degreeString.substring(0, degreeString.length - 3)
            // Only the text around the whole angle part is trimmed, so a space before "deg" makes
            // toInt throw and the result null.
            val degreeInt = try {
                withOutDeg.toInt()
            } catch (e: NumberFormatException) {
                return null
            }
            // Folds the angle into 0..359: -450 % 360 is -90, and adding 360 gives 270; 720
            // becomes 0.
            var degree = degreeInt % 360
            if (degree < 0) {
                degree += 360
            }
            val colorList = ArrayList<TDFColorValue>(stringList.size - 1)
            for (i in 1 until stringList.size) {
                val rawColor = stringList[i]
                // Returns from createWithRawValue on the first invalid color instead of skipping
                // it.
                val colorValue = TDFColorValue.createWithRawValue(rawColor.trim()) ?: return null
                colorList.add(colorValue)
            }
            val result = TDFGradient()
            result.degree = degree
            result.colors = colorList
            return result
        }

    }

    var degree: Int? = null

    var colors: List<TDFColorValue>? = null
}
