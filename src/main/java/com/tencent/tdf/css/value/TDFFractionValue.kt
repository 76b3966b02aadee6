/*
 * Holds a numerator/denominator pair of integers, built either from a FlatBuffers FBFractionValueT
 * or by parsing "a/b" text. Execution needs no context: the first call marks the value fixed with
 * itself as the result. toFloat gives the ratio.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBFractionValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFFractionValue(
    rawValue: String,
    val numerator: Int,
    val denominator: Int
) : TDFAttributeValue(rawValue) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A shared 1/1 fraction with an empty raw text.
         */
        val ONE_FIRST = TDFFractionValue("", 1, 1)

        fun createWithFB(rawValue: String, ff: FBFractionValueT?): TDFFractionValue? {
            if (ff == null) {
                return null
            }
            return TDFFractionValue(rawValue, ff.numerator, ff.denominator)
        }

        fun createWithRawValue(rawValue: String?): TDFFractionValue? {
            if (rawValue.isNullOrEmpty()) {
                return null
            }
            // Example: "16 / 9" splits into "16 " and " 9", which trim to 16 and 9. "1/2/3" has
            // three parts and returns null. A part that is not an integer makes toInt throw
            // NumberFormatException instead of returning null.
            val parts = rawValue.split('/')
            if (parts.size != 2) {
                return null
            }
            return TDFFractionValue(rawValue, parts[0].trim().toInt(), parts[1].trim().toInt())
        }
    }

    override fun execute(context: ITDFCssContext?): Any {
        // A fraction references nothing else, so after the first call both flags stay set and
        // later calls return at once.
        if (isCompiledFixed) {
            return this
        }
        isCompiledFixed = true
        isExecutedFixed = true
        executedValue = this
        return this
    }

    fun toFloat(): Float {
        // A zero denominator gives 0 rather than infinity or NaN; for example, 3/4 gives 0.75.
        return if (denominator == 0) {
            0.0f
        } else {
            numerator.toFloat() / denominator
        }
    }
}
