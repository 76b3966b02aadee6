/*
 * Logs an error for an unexpected update operation with its type, prefix flag and operand, then
 * returns the operand unchanged.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.vectorlayout.vnutil.tool.VLLogger

import sdk.SdkMark

private const val TAG = "TDFUpdateOperation"

fun logUnexpectedUpdateOperation(param: Any?, prefix: Boolean, operationType: TDFASTOperationType): Any? {
    VLLogger.e(TAG, "Unexpected operation found: operation type = $operationType, prefix = $prefix, param = $param")
    return param
}
