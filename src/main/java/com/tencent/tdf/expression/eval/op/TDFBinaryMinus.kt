/*
 * Subtracts two numbers as a shared binary operator. The arithmetic runs in whichever
 * CalculationType the base class picks for the pair, so the result keeps that type's range and
 * precision.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigDecimalValue
import com.tencent.tdf.expression.eval.bigIntegerValue
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBinaryMinus private constructor() : TDFBinarySymmetricNumeric() {
    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.UNARY_MINUS

    override fun exec(lhs: Number, rhs: Number, type: CalculationType): Number =
        when (type) {
            // Long subtraction wraps on overflow without any error, e.g. Long.MIN_VALUE - 1 gives
            // Long.MAX_VALUE.
            CalculationType.LONG -> lhs.toLong() - rhs.toLong()
            CalculationType.DOUBLE -> lhs.toDouble() - rhs.toDouble()
            CalculationType.BIG_INTEGER -> lhs.bigIntegerValue().subtract(rhs.bigIntegerValue())
            CalculationType.BIG_DECIMAL -> lhs.bigDecimalValue().subtract(rhs.bigDecimalValue())
        }

    @SdkMark(code = 111)
    companion object {
        /**
         * The private constructor makes this the only instance.
         */
        val INSTANCE = TDFBinaryMinus()
    }
}
