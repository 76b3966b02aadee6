/*
 * Base for binary expression nodes. evaluate() builds both operand closures once. The returned
 * closure always runs left, then right, against the same context before the executor combines the
 * two results by operation type.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.TDFASTOperationExecutor

import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFASTBaseBinaryNode(
    private val operationType: TDFASTOperationType,
    private val left: TDFASTNode,
    private val right: TDFASTNode
) : TDFASTNode() {

    override fun evaluate(): ASTEvaluator {
        val leftClosure = left.evaluate()
        val rightClosure = right.evaluate()
        return { TDFASTOperationExecutor.executeBinaryOperation(leftClosure(it), rightClosure(it), operationType) }
    }

}
