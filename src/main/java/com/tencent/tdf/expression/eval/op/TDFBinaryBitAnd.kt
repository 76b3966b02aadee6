/*
 * Bitwise AND over two numeric operands. The calculation category from the symmetric base class
 * decides whether it runs on Long or on BigInteger.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigIntegerValue

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class TDFBinaryBitAnd private constructor() : TDFBinarySymmetricNumeric() {
    override fun exec(
        lhs: Number,
        rhs: Number,
        type: CalculationType,
    ): Number {
        return when (type) {
            // Doubles are truncated first, so 5.9 AND 3 is computed as 5 and 3, giving 1.
            CalculationType.LONG, CalculationType.DOUBLE -> lhs.toLong() and rhs.toLong()
            // Any fractional part of a BigDecimal is dropped before the bitwise step.
            CalculationType.BIG_INTEGER, CalculationType.BIG_DECIMAL ->
                lhs.bigIntegerValue() and rhs.bigIntegerValue()
        }
    }

    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.BIT_SHIFT_AND

    companion object {
        val INSTANCE: TDFBinaryBitAnd = TDFBinaryBitAnd()
    }
}
