/*
 * Implements logical not by checking whether a value is empty, zero-like or null and returning
 * true if it is. Booleans are simply negated, and every other non-null object gives false.
 */
package com.tencent.tdf.expression.eval.op

import java.math.BigDecimal
import java.math.BigInteger
import sdk.SdkMark

@SdkMark(code = 111)
class TDFUnaryExclamation private constructor() : TDFUnaryOperation {
    override fun exec(param: Any?): Any? = when {
        param is Boolean -> !param
        param is BigInteger -> param.compareTo(BigInteger.ZERO) == 0
        // compareTo ignores scale, so 0.00 counts as zero here, which equals would not.
        param is BigDecimal -> param.compareTo(BigDecimal.ZERO) == 0
        param is Number -> param.toDouble().compareTo(0.0) == 0
        param is String -> param.isEmpty()
        else -> param == null
    }

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFUnaryExclamation()
    }
}
