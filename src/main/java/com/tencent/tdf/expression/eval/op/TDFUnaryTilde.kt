/*
 * Implements bitwise not, which equals -x - 1 for integers, e.g. 5 gives -6. Fractional values are
 * truncated toward zero first, so 2.9 becomes 2 and gives -3.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.intValue
import com.tencent.tdf.expression.eval.numberValueWithString
import java.math.BigDecimal
import java.math.BigInteger
import sdk.SdkMark

@SdkMark(code = 111)
class TDFUnaryTilde private constructor() : TDFUnaryOperation {
    override fun exec(param: Any?): Any? {
        return when {
            param is Boolean -> param.intValue().inv()
            // BigInteger and BigDecimal are checked before the Number branch so they keep their
            // arbitrary size instead of being cut to Long.
            param is BigInteger -> param.not()
            param is BigDecimal -> param.toBigInteger().not()
            param is Number -> param.toLong().inv()
            else -> param.numberValueWithString()
                ?.toLong()
                ?.inv()
                ?: logUnexpectedUnaryOperation(param, TDFASTOperationType.UNARY_TILDE)
        }
    }

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFUnaryTilde()
    }
}
