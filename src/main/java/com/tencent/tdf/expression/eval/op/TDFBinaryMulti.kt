/*
 * Multiplies two numbers as a shared binary operator, using the CalculationType the base class
 * picks for the pair. Each branch widens both operands to that type before multiplying.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigDecimalValue
import com.tencent.tdf.expression.eval.bigIntegerValue
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBinaryMulti private constructor() : TDFBinarySymmetricNumeric() {
    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.UNARY_MULTI

    override fun exec(lhs: Number, rhs: Number, type: CalculationType): Number =
        when (type) {
            // Long multiplication wraps silently on overflow, e.g. Long.MAX_VALUE * 2 gives -2.
            CalculationType.LONG -> lhs.toLong() * rhs.toLong()
            CalculationType.DOUBLE -> lhs.toDouble() * rhs.toDouble()
            CalculationType.BIG_INTEGER -> lhs.bigIntegerValue().multiply(rhs.bigIntegerValue())
            CalculationType.BIG_DECIMAL -> lhs.bigDecimalValue().multiply(rhs.bigDecimalValue())
        }

    @SdkMark(code = 111)
    companion object {
        /**
         * The private constructor makes this the only instance.
         */
        val INSTANCE = TDFBinaryMulti()
    }
}
