/*
 * Implements unary plus as a numeric conversion. Numbers pass through with their own type,
 * Booleans go through intValue, and other values are parsed by numberValueWithString.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.intValue
import com.tencent.tdf.expression.eval.numberValueWithString
import sdk.SdkMark

@SdkMark(code = 111)
class TDFUnaryPlus private constructor() : TDFUnaryOperation {
    override fun exec(param: Any?): Any? {
        // When parsing yields null, the original value is logged and returned unchanged.
        return when {
            param is Boolean -> param.intValue()
            param is Number -> param
            else -> param.numberValueWithString()
                ?: logUnexpectedUnaryOperation(param, TDFASTOperationType.UNARY_PLUS)
        }
    }

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFUnaryPlus()
    }
}
