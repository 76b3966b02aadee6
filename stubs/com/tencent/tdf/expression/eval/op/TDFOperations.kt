// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the operation types
// the tree's operations implement: a binary operation names its operator kind; a numeric one reads
// both operands as numbers (strings parsed, booleans as 0/1) and logs an operand pair that is no
// number (giving 0, see logUnexpectedBinaryOperation).
@file:JvmName("TDFOperations")

package com.tencent.tdf.expression.eval.op

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.numberValueWithString

interface TDFBinaryOperation {
    val operationType: TDFASTOperationType

    fun exec(lhs: Any?, rhs: Any?): Any?
}

interface TDFUnaryOperation {
    fun exec(param: Any?): Any?
}

interface TDFUpdateOperation {
    fun exec(param: Any?, prefix: Boolean): Any?
}

abstract class TDFBinaryNumeric : TDFBinaryOperation {
    final override fun exec(lhs: Any?, rhs: Any?): Any? {
        val l = lhs.numberValueWithString()
        val r = rhs.numberValueWithString()
        if (l == null || r == null) {
            return logUnexpectedBinaryOperation(lhs, rhs, operationType)
        }
        return exec(l, r)
    }

    abstract fun exec(lhs: Number, rhs: Number): Number
}
