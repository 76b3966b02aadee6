/*
 * Bitwise OR over two numeric operands, computed on Long or BigInteger depending on the category
 * passed in.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigIntegerValue

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class TDFBinaryBitOr private constructor() : TDFBinarySymmetricNumeric() {
    override fun exec(
        lhs: Number,
        rhs: Number,
        type: CalculationType,
    ): Number {
        return when (type) {
            // Fractions are truncated first, so 4.7 OR 1 becomes 4 or 1, giving 5.
            CalculationType.LONG, CalculationType.DOUBLE -> lhs.toLong() or rhs.toLong()
            // BigDecimal operands lose their fraction when converted to BigInteger.
            CalculationType.BIG_INTEGER, CalculationType.BIG_DECIMAL ->
                lhs.bigIntegerValue() or rhs.bigIntegerValue()
        }
    }

    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.BIT_SHIFT_OR

    companion object {
        val INSTANCE: TDFBinaryBitOr = TDFBinaryBitOr()
    }
}
