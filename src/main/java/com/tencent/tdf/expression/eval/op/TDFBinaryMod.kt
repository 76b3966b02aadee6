/*
 * Computes the remainder of two numbers in the CalculationType the base class picks for them. Any
 * exception from the arithmetic is caught, so the operator returns 0 instead of propagating it.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigDecimalValue
import com.tencent.tdf.expression.eval.bigIntegerValue
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBinaryMod private constructor() : TDFBinarySymmetricNumeric() {
    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.UNARY_MOD

    override fun exec(lhs: Number, rhs: Number, type: CalculationType): Number {
        return try {
            when (type) {
                // The remainder takes the sign of lhs, e.g. -7 % 3 is -1; a zero rhs throws here
                // and is caught below.
                CalculationType.LONG -> lhs.toLong() % rhs.toLong()
                // Double remainder by zero does not throw but yields NaN, so the catch fallback
                // never applies to this branch.
                CalculationType.DOUBLE -> lhs.toDouble() % rhs.toDouble()
                CalculationType.BIG_INTEGER -> lhs.bigIntegerValue().remainder(rhs.bigIntegerValue())
                CalculationType.BIG_DECIMAL -> lhs.bigDecimalValue().remainder(rhs.bigDecimalValue())
            }
        } catch (e: Exception) {
            // e.g. integer division by zero: log and fall back to 0
            TDFLogger.e(TAG, e, "Error executing mod operation, lhs = $lhs, rhs = $rhs")
            0
        }
    }

    @SdkMark(code = 111)
    companion object {
        private const val TAG = "TDFBinaryMod"

        val INSTANCE = TDFBinaryMod()
    }
}
