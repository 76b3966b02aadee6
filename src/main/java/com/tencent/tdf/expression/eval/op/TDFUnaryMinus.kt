/*
 * Negates a value. Int, Double, Float, BigInteger and BigDecimal operands keep their own type,
 * while Booleans go through intValue, other numbers become Long, and remaining values are parsed
 * by numberValueWithString.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.intValue
import com.tencent.tdf.expression.eval.numberValueWithString
import java.math.BigDecimal
import java.math.BigInteger
import sdk.SdkMark

@SdkMark(code = 111)
class TDFUnaryMinus private constructor() : TDFUnaryOperation {
    override fun exec(param: Any?): Any? {
        // A value that cannot be parsed goes to logUnexpectedUnaryOperation, which logs it and
        // returns it unchanged.
        return when {
            param is Int -> -param
            param is Double -> -param
            param is Boolean -> -param.intValue()
            param is Float -> -param
            param is BigInteger -> param.negate()
            param is BigDecimal -> param.negate()
            // Short, Byte, Long and any other Number land here and become Long, so a fractional
            // custom Number loses its fraction.
            param is Number -> -param.toLong()
            else -> param.numberValueWithString()?.toLong()?.times(-1)
                ?: logUnexpectedUnaryOperation(param, TDFASTOperationType.UNARY_MINUS)
        }
    }

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFUnaryMinus()
    }
}
