/*
 * Left shift in which the result type follows the left operand alone, with the right operand used
 * only as an Int shift count.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType

import java.math.BigDecimal
import java.math.BigInteger

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class TDFBinaryBitShiftLeft private constructor() : TDFBinaryNumeric() {
    override fun exec(
        lhs: Number,
        rhs: Number,
    ): Number {
        // A fractional count is truncated, so a count of 2.9 shifts by 2.
        val bits = rhs.toInt()
        // Long shifts use only the low 6 bits of the count (1L shl 64 is 1), Int shifts use the
        // low 5 and stay Int, and BigInteger shifts with a negative count move right.
        return when (lhs) {
            is Long -> lhs shl bits
            is Int -> lhs shl bits
            is BigDecimal -> lhs.toBigInteger().shiftLeft(bits)
            is BigInteger -> lhs.shiftLeft(bits)
            else -> lhs.toLong() shl bits
        }
    }

    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.BIT_SHIFT_LEFT

    companion object {
        val INSTANCE: TDFBinaryBitShiftLeft = TDFBinaryBitShiftLeft()
    }
}
