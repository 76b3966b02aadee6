/*
 * Implements the inequality operator on values of any type by negating isEqual, so its result is
 * always the Boolean opposite of that equality check.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.isEqual
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBinaryNotEqual private constructor() : TDFBinaryOperation {
    override val operationType: TDFASTOperationType
        get() = TDFASTOperationType.NOT_EQUAL

    override fun exec(lhs: Any?, rhs: Any?): Any = !isEqual(lhs, rhs)

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFBinaryNotEqual()
    }
}
