/*
 * Bitwise XOR over two numeric operands, computed on Long or BigInteger according to the category
 * given.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigIntegerValue

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class TDFBinaryBitXOr private constructor() : TDFBinarySymmetricNumeric() {
    override fun exec(
        lhs: Number,
        rhs: Number,
        type: CalculationType,
    ): Number {
        return when (type) {
            // Doubles are truncated first, so 6.5 XOR 3 is 6 xor 3, giving 5.
            CalculationType.LONG, CalculationType.DOUBLE -> lhs.toLong() xor rhs.toLong()
            // BigDecimal operands lose any fraction in the BigInteger conversion.
            CalculationType.BIG_INTEGER, CalculationType.BIG_DECIMAL ->
                lhs.bigIntegerValue() xor rhs.bigIntegerValue()
        }
    }

    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.BIT_SHIFT_XOR

    companion object {
        val INSTANCE: TDFBinaryBitXOr = TDFBinaryBitXOr()
    }
}
