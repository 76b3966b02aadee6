/*
 * Greater-or-equal comparison that returns a Boolean. Two strings compare lexicographically.
 * Otherwise both sides go through numberValueWithString and are compared in the type that
 * calculationType picks for the pair. False is returned when either side yields null.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigDecimalValue
import com.tencent.tdf.expression.eval.bigIntegerValue
import com.tencent.tdf.expression.eval.calculationType
import com.tencent.tdf.expression.eval.numberValueWithString
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFBinaryGE private constructor() : TDFBinaryOperation {
  public override fun exec(lhs: Any?, rhs: Any?): Any {
    // The comparison is lexicographic by character, so "10" >= "9" is false because '1' sorts
    // before '9'.
    if (lhs is String && rhs is String) {
      return (lhs.compareTo(rhs) >= 0)
    }
    var lhsValue = lhs.numberValueWithString()
    var rhsValue = rhs.numberValueWithString()
    if (lhsValue != null && rhsValue != null) {
      // The LONG branch truncates each value through toLong, and in the DOUBLE branch a NaN on
      // either side makes the comparison false.
      return when ((calculationType(lhsValue, rhsValue))) {
        CalculationType.BIG_INTEGER -> {
          lhsValue.bigIntegerValue() >= rhsValue.bigIntegerValue()
        }
        CalculationType.BIG_DECIMAL -> {
          lhsValue.bigDecimalValue() >= rhsValue.bigDecimalValue()
        }
        CalculationType.LONG -> {
          lhsValue.toLong() >= rhsValue.toLong()
        }
        CalculationType.DOUBLE -> {
          lhsValue.toDouble() >= rhsValue.toDouble()
        }
      }
    }
    return false
  }

  public override val operationType: TDFASTOperationType
    get() = TDFASTOperationType.GREATER_EQUAL

  @SdkMark(code = 111)
  public companion object {
    init {
      SdkLoadIndicator_111.trigger()
    }

    public val INSTANCE: TDFBinaryGE = TDFBinaryGE()
  }
}
