// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the lookup of the
// operation object for an operator kind, over the operations the tree holds (eval.op). A binary
// operation names its own kind; the unary ones are +, - and ~, the update ones ++ and -- (kinds
// UNARY_PLUS/UNARY_MINUS). A kind with no operation gives null (the executor logs it).
@file:JvmName("TDFASTOperations")

package com.tencent.tdf.expression.eval

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.op.TDFBinaryAdd
import com.tencent.tdf.expression.eval.op.TDFBinaryBitAnd
import com.tencent.tdf.expression.eval.op.TDFBinaryBitOr
import com.tencent.tdf.expression.eval.op.TDFBinaryBitShiftLeft
import com.tencent.tdf.expression.eval.op.TDFBinaryBitShiftRight
import com.tencent.tdf.expression.eval.op.TDFBinaryBitXOr
import com.tencent.tdf.expression.eval.op.TDFBinaryDivide
import com.tencent.tdf.expression.eval.op.TDFBinaryEqual
import com.tencent.tdf.expression.eval.op.TDFBinaryGE
import com.tencent.tdf.expression.eval.op.TDFBinaryGreater
import com.tencent.tdf.expression.eval.op.TDFBinaryLE
import com.tencent.tdf.expression.eval.op.TDFBinaryLess
import com.tencent.tdf.expression.eval.op.TDFBinaryLogicAnd
import com.tencent.tdf.expression.eval.op.TDFBinaryLogicOr
import com.tencent.tdf.expression.eval.op.TDFBinaryMinus
import com.tencent.tdf.expression.eval.op.TDFBinaryMod
import com.tencent.tdf.expression.eval.op.TDFBinaryMulti
import com.tencent.tdf.expression.eval.op.TDFBinaryNotEqual
import com.tencent.tdf.expression.eval.op.TDFBinaryOperation
import com.tencent.tdf.expression.eval.op.TDFUnaryMinus
import com.tencent.tdf.expression.eval.op.TDFUnaryOperation
import com.tencent.tdf.expression.eval.op.TDFUnaryPlus
import com.tencent.tdf.expression.eval.op.TDFUnaryTilde
import com.tencent.tdf.expression.eval.op.TDFUpdateMinus
import com.tencent.tdf.expression.eval.op.TDFUpdateOperation
import com.tencent.tdf.expression.eval.op.TDFUpdatePlus

private val binaryOperations: Map<TDFASTOperationType, TDFBinaryOperation> by lazy {
    listOf(
        TDFBinaryAdd.INSTANCE, TDFBinaryMinus.INSTANCE, TDFBinaryMulti.INSTANCE, TDFBinaryDivide.INSTANCE,
        TDFBinaryMod.INSTANCE, TDFBinaryBitAnd.INSTANCE, TDFBinaryBitOr.INSTANCE, TDFBinaryBitXOr.INSTANCE,
        TDFBinaryBitShiftLeft.INSTANCE, TDFBinaryBitShiftRight.INSTANCE, TDFBinaryEqual.INSTANCE,
        TDFBinaryNotEqual.INSTANCE, TDFBinaryLess.INSTANCE, TDFBinaryLE.INSTANCE, TDFBinaryGreater.INSTANCE,
        TDFBinaryGE.INSTANCE, TDFBinaryLogicAnd.INSTANCE, TDFBinaryLogicOr.INSTANCE,
    ).associateBy { it.operationType }
}

fun getBinaryOperation(operationType: TDFASTOperationType): TDFBinaryOperation? = binaryOperations[operationType]

fun getUnaryOperation(operationType: TDFASTOperationType): TDFUnaryOperation? =
    when (operationType) {
        TDFASTOperationType.UNARY_PLUS -> TDFUnaryPlus.INSTANCE
        TDFASTOperationType.UNARY_MINUS -> TDFUnaryMinus.INSTANCE
        TDFASTOperationType.UNARY_TILDE -> TDFUnaryTilde.INSTANCE
        else -> null
    }

fun getUpdateOperation(operationType: TDFASTOperationType): TDFUpdateOperation? =
    when (operationType) {
        TDFASTOperationType.UNARY_PLUS -> TDFUpdatePlus.INSTANCE
        TDFASTOperationType.UNARY_MINUS -> TDFUpdateMinus.INSTANCE
        else -> null
    }
