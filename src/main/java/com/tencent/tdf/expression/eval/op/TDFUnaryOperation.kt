/*
 * Reports a unary operator applied to an operand it cannot handle, logging it and handing the
 * operand back unchanged as the result.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.expression.base.TDFASTOperationType
import sdk.SdkMark

private const val TAG = "TDFUnaryOperation"

@SdkMark(code = 111)
fun logUnexpectedUnaryOperation(param: Any?, operationType: TDFASTOperationType): Any? {
    TDFLogger.e(
        TAG,
        "Unexpected operation found: operation type = $operationType, param = $param"
    )
    return param
}
