/*
 * Holds a parsed number typed as INT, FLOAT or BOOL, built from text or from an FBNumberValueT
 * record. execute returns the number, or toBoolValue of it for BOOL, and marks itself fixed on the
 * first call, so the context is never consulted.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.toBoolValue
import com.tencent.vectorlayout.protocol.FBNumberValueT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFNumberValue(
    rawValue: String,
    val numValue: Number,
    val numType: TDFNumberType
) : TDFAttributeValue(rawValue) {

    /**
     * Once the value is compiled-fixed, later calls return numValue directly rather than the
     * stored executedValue.
     */
    override fun execute(context: ITDFCssContext?): Any {
        if (isCompiledFixed) {
            return numValue
        }
        isCompiledFixed = true
        isExecutedFixed = true
        val calculateResult = when (numType) {
            TDFNumberType.BOOL -> {
                numValue.toBoolValue()
            }
            else -> {
                numValue
            }
        }
        executedValue = calculateResult
        return calculateResult
    }

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        val ONE = TDFNumberValue("1", 1, TDFNumberType.INT)

        /**
         * Code 0 is INT, code 2 is BOOL, and code 1 or any other code is FLOAT.
         */
        private fun parseNumberType(type: Int): TDFNumberType = when (type) {
            0 -> TDFNumberType.INT
            1 -> TDFNumberType.FLOAT
            2 -> TDFNumberType.BOOL
            else -> TDFNumberType.FLOAT
        }

        fun createWithFB(rawValue: String, fbValue: FBNumberValueT?): TDFNumberValue? {
            if (fbValue == null) {
                return null
            }
            return TDFNumberValue(
                rawValue,
                fbValue.numValue,
                parseNumberType(fbValue.type)
            )
        }

        /**
         * Integer parsing is tried first, so "3" gives Int 3 as INT, "3.5" gives Float 3.5 as
         * FLOAT, and "abc" gives null. BOOL comes only from createWithFB.
         */
        fun createWithRawValue(rawValue: String?): TDFNumberValue? {
            if (rawValue == null || rawValue.isEmpty()) {
                return null
            }
            rawValue.toIntOrNull()?.let {
                return TDFNumberValue(
                    rawValue,
                    it,
                    TDFNumberType.INT
                )
            }
            rawValue.toFloatOrNull()?.let {
                return TDFNumberValue(
                    rawValue,
                    it,
                    TDFNumberType.FLOAT
                )
            }
            return null
        }
    }
}
