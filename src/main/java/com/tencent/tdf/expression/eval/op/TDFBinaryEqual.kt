/*
 * Equality operator that passes both operands, of any type and possibly null, straight to isEqual
 * and returns its result; the private constructor leaves INSTANCE as the only instance.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.isEqual
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFBinaryEqual private constructor() : TDFBinaryOperation {
  public override fun exec(lhs: Any?, rhs: Any?): Any {
    return isEqual(lhs, rhs)
  }

  public override val operationType: TDFASTOperationType
    get() = TDFASTOperationType.EQUAL

  @SdkMark(code = 111)
  public companion object {
    init {
      SdkLoadIndicator_111.trigger()
    }

    public val INSTANCE: TDFBinaryEqual = TDFBinaryEqual()
  }
}
