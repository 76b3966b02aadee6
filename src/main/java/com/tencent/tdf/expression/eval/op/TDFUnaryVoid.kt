/*
 * Unary operation that returns its operand unchanged, shared through INSTANCE since the
 * constructor is private.
 */
package com.tencent.tdf.expression.eval.op

import sdk.SdkMark

@SdkMark(code = 111)
class TDFUnaryVoid private constructor() : TDFUnaryOperation {

    override fun exec(param: Any?): Any? {
        return param
    }

    @SdkMark(code = 111)
    companion object {
        val INSTANCE = TDFUnaryVoid()
    }

}
