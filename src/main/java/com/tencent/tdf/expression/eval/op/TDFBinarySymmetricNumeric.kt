/*
 * Base for numeric binary operators that treat both operands alike. The final two-argument exec
 * picks one CalculationType from both operands and hands off to the subclass's three-argument
 * exec.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.calculationType
import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFBinarySymmetricNumeric : TDFBinaryNumeric() {
    final override fun exec(lhs: Number, rhs: Number): Number =
        exec(lhs, rhs, calculationType(lhs, rhs))

    abstract fun exec(lhs: Number, rhs: Number, type: CalculationType): Number
}
