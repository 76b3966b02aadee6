/*
 * Holds a time length as a number plus a ms or s unit. It is parsed either from text or from a
 * protocol object whose unit is an integer code. execute returns the stored number in its own
 * unit, while getMillis converts it to milliseconds.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBTimeUnitValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFTimeUnitValue(
    rawValue: String,
    public val numValue: Number,
    public val unitType: TDFTimeUnitType
) : TDFAttributeValue(rawValue) {

    /**
     * There is no early return: each call sets the flags and the cache again, with the same
     * result.
     */
    public override fun execute(context: ITDFCssContext?): Any {
        isCompiledFixed = true
        isExecutedFixed = true
        executedValue = numValue
        return numValue
    }

    public fun getMillis(): Long {
        return when (unitType) {
            TDFTimeUnitType.MS -> numValue.toLong()
            // Seconds are scaled and truncated toward zero, so "1.5s" gives 1500 and "0.0015s"
            // gives 1.
            TDFTimeUnitType.S -> (numValue.toDouble() * 1000).toLong()
        }
    }

    @SdkMark(code = 111)
    public companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        public val ZERO: TDFTimeUnitValue = TDFTimeUnitValue("0ms", 0, TDFTimeUnitType.MS)

        /**
         * Any code other than 0 or 1 throws, so createWithFB can throw instead of returning null.
         */
        private fun parseTimeUnitType(type: Int): TDFTimeUnitType {
            return when (type) {
                0 -> TDFTimeUnitType.MS
                1 -> TDFTimeUnitType.S
                else -> throw IllegalArgumentException("Unsupported time unit type")
            }
        }

        public fun createWithRawValue(rawValue: String?): TDFTimeUnitValue? {
            if (rawValue == null || rawValue.isEmpty()) {
                return null
            }

            var unitType: TDFTimeUnitType? = null
            var numValue: Number? = null
            // The ms check must come first because "ms" also ends with "s". Otherwise "200ms"
            // would be read as seconds with the number "200m" and fail.
            if (rawValue.endsWith("ms")) {
                unitType = TDFTimeUnitType.MS
                val str = rawValue.substring(0, rawValue.length - "ms".length)
                // Milliseconds must be whole numbers: "1.5ms" fails toIntOrNull and returns null.
                numValue = str.toIntOrNull()
            } else if (rawValue.endsWith("s")) {
                unitType = TDFTimeUnitType.S
                val str = rawValue.substring(0, rawValue.length - "s".length)
                numValue = str.toDoubleOrNull()
            }

            if (unitType == null || numValue == null) {
                return null
            }

            return TDFTimeUnitValue(rawValue, numValue, unitType)
        }

        public fun createWithFB(rawValue: String, fbValue: FBTimeUnitValueT?): TDFTimeUnitValue? {
            if (fbValue == null) {
                return null
            }

            val unitType = parseTimeUnitType(fbValue.unitType)
            val numValue = fbValue.numValue
            return TDFTimeUnitValue(rawValue, numValue, unitType)
        }
    }
}
