/*
 * Turns CSS length tokens such as "10dp", "50%", "auto" or a bare number, or an FBLengthUnitValueT
 * record, into a value that holds a number and a unit type, and then resolves that value against a
 * style context. createWithRawValue picks a unit parser from the text the token contains, while
 * createWithFB maps numeric unit codes to units. execute uses the context to convert dp, bare
 * numbers, rpx and pt into a new px value, and records the result in the inherited executedValue
 * and fixed flags. Px, percent, auto and unknown units are returned unchanged.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBLengthUnitValueT
import com.tencent.vectorlayout.vnutil.tool.Utils

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * numValue holds an Int for px tokens and a Float for other parsed tokens, while AUTO and ZERO
 * hold Int 0.
 */
@SdkMark(code = 0x6f)
class TDFLengthUnitValue(
        rawValue: String,
        val numValue: Number,
        val unitType: TDFLengthUnitType
) : TDFAttributeValue(rawValue) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * These are shared instances, and execute sets flags on them, so the change is seen by
         * every user. AUTO is also the value createWithRawValue returns for "auto".
         */
        val AUTO = TDFLengthUnitValue("auto", 0, TDFLengthUnitType.AUTO)
        val ZERO = TDFLengthUnitValue("0px", 0, TDFLengthUnitType.PX)

        /**
         * Codes 1 to 7 map to units, and 0, negative or larger codes become UNKNOWN, which execute
         * leaves unconverted.
         */
        private fun parseLengthUnitType(type: Int): TDFLengthUnitType = when (type) {
            1 -> TDFLengthUnitType.AUTO
            2 -> TDFLengthUnitType.PERCENT
            3 -> TDFLengthUnitType.RPX
            4 -> TDFLengthUnitType.DP
            5 -> TDFLengthUnitType.PX
            6 -> TDFLengthUnitType.PT
            7 -> TDFLengthUnitType.NUM
            else -> {
                TDFLengthUnitType.UNKNOWN
            }
        }

        /**
         * A bare number such as "12" becomes NUM with Float 12.0, and text that is not a float
         * yields null.
         */
        private fun parseValueToNum(value: String): TDFLengthUnitValue? {
            return value.toFloatOrNull()?.let {
                TDFLengthUnitValue(value, it, TDFLengthUnitType.NUM)
            }
        }

        /**
         * 解析带有dp单位的值, 例如: "10dp".
         *
         * @param value 带有dp单位的值
         * @return dp单位的值
         */
        private fun parseValueWithDP(value: String): TDFLengthUnitValue? {
            return tokenToFloat(value, "dp")?.let {
                TDFLengthUnitValue(value, it, TDFLengthUnitType.DP)
            }
        }

        /**
         * 解析带有pt单位的值, 例如: "10pt".
         *
         * @param value 带有pt单位的值
         * @return pt单位的值
         */
        private fun parseValueWithPT(value: String): TDFLengthUnitValue? {
            return tokenToFloat(value, "pt")?.let {
                TDFLengthUnitValue(value, it, TDFLengthUnitType.PT)
            }
        }

        /**
         * 解析带有px单位的值, 例如: "10px".
         * @param value 带有px单位的值
         * @return px单位的值
         */
        private fun parseValueWithPX(value: String): TDFLengthUnitValue? {
            //去掉后面单位的字符
            return value.substring(0, value.length - 2).toIntOrNull()?.let {
                TDFLengthUnitValue(value, it, TDFLengthUnitType.PX)
            }
        }

        /**
         * 解析带有%单位的值, 例如: "10%".
         *
         * @param value 带有%单位的值
         * @return %单位的值
         */
        private fun parseValueWithPercent(value: String): TDFLengthUnitValue? {
            return tokenToFloat(value, "%")?.let {
                TDFLengthUnitValue(value, it, TDFLengthUnitType.PERCENT)
            }
        }

        /**
         * 解析带有rpx单位的值, 例如: "10rpx".
         *
         * @param value 带有rpx单位的值
         * @return rpx单位的值
         */
        private fun parseValueWithRPX(value: String): TDFLengthUnitValue? {
            return tokenToFloat(value, "rpx")?.let {
                TDFLengthUnitValue(value, it, TDFLengthUnitType.RPX)
            }
        }

        /**
         * Strips exactly unit.length trailing characters, so "10rpx" with "rpx" parses "10" to
         * 10.0. Callers only reach this after the token was found to contain the unit, so the
         * token is at least that long.
         */
        private fun tokenToFloat(token: String, unit: String): Float? {
            return token.substring(0, token.length - unit.length).toFloatOrNull()
        }

        /**
         * 检测是否是单位
         */
        fun isLengthUnit(unit: String): Boolean {
            return when (unit) {
                "px", "rpx", "dp", "pt" -> true
                else -> false
            }
        }

        /**
         * 检测是否是带单位的值
         */
        fun isLengthUnitValue(token: String?): Boolean {
            //has "rpx px pt dp"
            return Utils.endsWithIgnoreCases(token, "rpx") || Utils.endsWithIgnoreCases(token, "px") || Utils.endsWithIgnoreCases(token, "pt") || Utils.endsWithIgnoreCases(token, "dp")
        }

        /**
         * 判断是否是纯数字
         * 带单位的值也有是是数字的情况
         */
        fun isLengthValue(token: String): Boolean {
            // True for any token that ends in one of the four unit suffixes or that Utils.isNumber
            // accepts.
            return isLengthUnitValue(token) || Utils.isNumber(token)
        }

        /**
         * The number is taken from the record as it is, and only the unit code is translated.
         */
        fun createWithFB(rawValue: String, fbValue: FBLengthUnitValueT?): TDFLengthUnitValue? {
            if (fbValue == null) {
                return null
            }
            return TDFLengthUnitValue(
                    rawValue,
                    fbValue.numValue,
                    parseLengthUnitType(fbValue.unitType)
            )
        }

        fun createWithRawValue(token: String?): TDFLengthUnitValue? {
            if (token == null || token.isEmpty()) {
                return null
            }
            // Order matters because these tests are substring checks: "rpx" must be tried before
            // "px", since "10rpx" also contains "px". Only "auto" is compared without regard to
            // case.
            return when {
                token.contains("%") -> parseValueWithPercent(token)
                token.contains("dp") -> parseValueWithDP(token)
                token.contains("rpx") -> parseValueWithRPX(token)
                token.contains("px") -> parseValueWithPX(token)
                token.contains("pt") -> parseValueWithPT(token)
                token.equals("auto", true) -> AUTO
                else -> parseValueToNum(token)
            }
        }
    }

    /**
     * Returns this without conversion when the value is already compiled-fixed or when no context
     * is given.
     */
    override fun execute(context: ITDFCssContext?): Any {
        if (isCompiledFixed) {
            return this
        }
        if (context == null) {
            return this
        }
        // For example, "10rpx" calls context.rpx2px(10f), and if that returns 5.0 the result is a
        // new PX value with raw text "5.0px" and number 5.0. Only the new value is marked
        // compiled-fixed, so a DP, NUM, RPX or PT source converts again on each later call that
        // has a context.
        val calculateResult = when (unitType) {
            TDFLengthUnitType.DP, TDFLengthUnitType.NUM -> {
                context.dp2px(numValue.toFloat()).let {
                    //将算出结果转换为"数字px"的形式
                    TDFLengthUnitValue("${it}px", it, TDFLengthUnitType.PX)
                }
            }
            TDFLengthUnitType.RPX -> {
                context.rpx2px(numValue.toFloat()).let {
                    //将算出结果转换为"数字px"的形式
                    TDFLengthUnitValue("${it}px", it, TDFLengthUnitType.PX)
                }
            }
            TDFLengthUnitType.PT -> {
                context.pt2px(numValue.toFloat()).let {
                    //将算出结果转换为"数字px"的形式
                    TDFLengthUnitValue("${it}px", it, TDFLengthUnitType.PX)
                }
            }
            else -> {
                // Units that need no context are fixed on this instance, so later calls return
                // early.
                isCompiledFixed = true
                this
            }
        }
        // The result caches itself as its own executed value, so it resolves to itself if executed
        // again.
        calculateResult.isCompiledFixed = true
        calculateResult.isExecutedFixed = true
        calculateResult.executedValue = calculateResult
        // The source value records the result as its executed value, and for converted units it
        // stays open for conversion.
        isExecutedFixed = true
        executedValue = calculateResult
        return calculateResult
    }
}
