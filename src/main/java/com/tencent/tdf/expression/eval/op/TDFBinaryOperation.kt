/*
 * Reports a binary operator applied to operands it cannot handle. It logs both sides and returns 0
 * as the expression's value, whatever the inputs are.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkMark

private const val TAG = "TDFBinaryOperation"

@SdkMark(code = 111)
fun logUnexpectedBinaryOperation(lhs: Any?, rhs: Any?, operationType: TDFASTOperationType): Any? {
    VLLogger.e(
        TAG,
        "Unexpected operation found: operation type = $operationType, lhs = $lhs, rhs = $rhs"
    )
    return 0
}
