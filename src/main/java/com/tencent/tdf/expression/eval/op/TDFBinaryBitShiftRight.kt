/*
 * Arithmetic right shift whose result type follows the left operand, with the right operand
 * truncated to an Int count.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType

import java.math.BigDecimal
import java.math.BigInteger

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class TDFBinaryBitShiftRight private constructor() : TDFBinaryNumeric() {
    override fun exec(
        lhs: Number,
        rhs: Number,
    ): Number {
        val bits = rhs.toInt()
        // The sign is kept, so -8 shr 1 is -4; BigInteger.shiftRight rounds toward negative
        // infinity, and BigDecimal drops its fraction first.
        return when (lhs) {
            is Long -> lhs shr bits
            is Int -> lhs shr bits
            is BigDecimal -> lhs.toBigInteger().shiftRight(bits)
            is BigInteger -> lhs.shiftRight(bits)
            else -> lhs.toLong() shr bits
        }
    }

    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.BIT_SHIFT_RIGHT

    companion object {
        val INSTANCE: TDFBinaryBitShiftRight = TDFBinaryBitShiftRight()
    }
}
