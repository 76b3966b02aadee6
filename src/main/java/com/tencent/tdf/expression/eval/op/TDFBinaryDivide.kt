/*
 * Divides two numbers in the given calculation type and returns the quotient, or 0 when the
 * division throws. The big types divide as BigDecimal with half-even rounding, while LONG and
 * DOUBLE both divide as doubles. One shared instance is exposed through the companion.
 */
package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.CalculationType
import com.tencent.tdf.expression.eval.bigDecimalValue
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import java.math.RoundingMode
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFBinaryDivide private constructor() : TDFBinarySymmetricNumeric() {

  public override fun exec(lhs: Number, rhs: Number, type: CalculationType): Number {
    return try {
      when (type) {
        CalculationType.BIG_INTEGER, CalculationType.BIG_DECIMAL -> {
          var lhsValue = lhs.bigDecimalValue()
          var rhsValue = rhs.bigDecimalValue()
          // The two-argument divide keeps the scale of lhsValue, so the quotient is rounded
          // half-even to that many decimal places rather than computed exactly.
          lhsValue.divide(rhsValue, RoundingMode.HALF_EVEN)
        }
        // LONG also divides in floating point, so 7 / 2 yields 3.5, not 3; a zero divisor here
        // gives Infinity or NaN instead of throwing.
        CalculationType.LONG, CalculationType.DOUBLE -> {
          var lhsValue = lhs.toDouble()
          var rhsValue = rhs.toDouble()
          lhsValue / rhsValue
        }
      }
    } catch (e: Exception) {
      // A failed division (e.g. decimal division by zero) yields 0
      VLLogger.e(TAG, "Error executing divide operation, lhs = $lhs, rhs = $rhs", e)
      0
    }
  }

  public override val operationType: TDFASTOperationType
    get() = TDFASTOperationType.UNARY_DIVIDE

  @SdkMark(code = 111)
  public companion object {
    init {
      SdkLoadIndicator_111.trigger()
    }

    private const val TAG = "TDFBinaryDivide"

    public val INSTANCE: TDFBinaryDivide = TDFBinaryDivide()
  }
}
