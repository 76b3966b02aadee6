package com.tencent.tdf.expression.eval.op

import sdk.SdkMark

@SdkMark(code = 111)
class TDFUnaryTypeOf private constructor() : TDFUnaryOperation {
    // The nullable type checks match null first, so null is reported as "number"
    override fun exec(param: Any?): Any = when (param) {
        is Number? -> "number"
        is String? -> "string"
        is Boolean? -> "boolean"
        else -> "object"
    }

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFUnaryTypeOf()
    }
}
