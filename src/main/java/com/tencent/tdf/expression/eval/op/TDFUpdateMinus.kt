/*
 * Decrement update operation, shared through INSTANCE. An operand with no number value is returned
 * untouched. A postfix call returns the number value unchanged, and a prefix call returns that
 * value minus one.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.eval.numberValue

import java.math.BigDecimal
import java.math.BigInteger

import sdk.SdkMark

@SdkMark(code = 111)
class TDFUpdateMinus private constructor() : TDFUpdateOperation {

    override fun exec(param: Any?, prefix: Boolean): Any? {
        val p = param.numberValue() ?: return param
        if (!prefix) return p

        // Short and Byte minus 1 widen to Int in Kotlin, and any other Number type goes through
        // Long.
        return when (p) {
            is Int -> p - 1
            is Double -> p - 1
            is Long -> p - 1
            is Float -> p - 1
            is Short -> p - 1
            is Byte -> p - 1
            is BigInteger -> p.subtract(BigInteger.ONE)
            is BigDecimal -> p.subtract(BigDecimal.ONE)
            else -> p.toLong() - 1L
        }
    }

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFUpdateMinus()
    }

}
