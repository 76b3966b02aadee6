/*
 * Binary "+" that adds when both operands are numbers or booleans and otherwise concatenates their
 * string forms. A single shared instance is exposed through INSTANCE.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigDecimalValue
import com.tencent.tdf.expression.eval.bigIntegerValue
import com.tencent.tdf.expression.eval.calculationType
import com.tencent.tdf.expression.eval.numberValue
import com.tencent.tdf.expression.eval.stringValue

import sdk.SdkMark

@SdkMark(code = 0x6f)
internal class TDFBinaryAdd private constructor() : TDFBinaryOperation {
    override fun exec(
        lhs: Any?,
        rhs: Any?,
    ): Any? {
        // numberValue does not parse strings, so "1" + 2 yields "12" rather than 3.
        val lhsNumberValue = lhs.numberValue()
        val rhsNumberValue = rhs.numberValue()
        if (lhsNumberValue == null || rhsNumberValue == null) {
            // Null and unsupported objects contribute an empty string, so null + null gives "".
            return lhs.stringValue() + rhs.stringValue()
        }

        return when (calculationType(lhsNumberValue, rhsNumberValue)) {
            // Int operands are widened, so the sum is a Long.
            CalculationType.LONG -> lhsNumberValue.toLong() + rhsNumberValue.toLong()
            CalculationType.DOUBLE -> lhsNumberValue.toDouble() + rhsNumberValue.toDouble()
            CalculationType.BIG_INTEGER -> lhsNumberValue.bigIntegerValue() + rhsNumberValue.bigIntegerValue()
            CalculationType.BIG_DECIMAL -> lhsNumberValue.bigDecimalValue() + rhsNumberValue.bigDecimalValue()
        }
    }

    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.UNARY_PLUS

    companion object {
        /**
         * The only instance; the private constructor stops callers from creating others.
         */
        val INSTANCE: TDFBinaryAdd = TDFBinaryAdd()
    }
}
