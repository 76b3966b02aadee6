/*
 * Logical AND over two operands that arrive already evaluated. Each operand is converted with
 * boolValue and the Boolean result is returned, and the rhs conversion is skipped when lhs
 * converts to false.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.boolValue
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFBinaryLogicAnd private constructor() : TDFBinaryOperation {
  public override fun exec(lhs: Any?, rhs: Any?): Any {
    return lhs.boolValue() && rhs.boolValue()
  }

  public override val operationType: TDFASTOperationType
    get() = TDFASTOperationType.LOGIC_AND

  @SdkMark(code = 111)
  public companion object {
    init {
      SdkLoadIndicator_111.trigger()
    }

    public val INSTANCE: TDFBinaryLogicAnd = TDFBinaryLogicAnd()
  }
}
