/*
 * Compiles a unary node. The argument closure is built once, and each run evaluates it and passes
 * the value and operator to TDFASTOperationExecutor.executeUnaryOperation.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.TDFASTEvalContext
import com.tencent.tdf.expression.eval.TDFASTOperationExecutor

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTUnaryNode(
    internal val operationType: TDFASTOperationType,
    private val argument: TDFASTNode,
    private val prefix: Int,
) : TDFASTNode() {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.UNARY
    }

    override fun evaluate(): (TDFASTEvalContext) -> Any? {
        // Built outside the lambda, so repeated runs reuse one argument closure.
        val argument = this.argument.evaluate()
        return { ctx ->
            TDFASTOperationExecutor.executeUnaryOperation(
                param = argument(ctx),
                operationType = operationType
            )
        }
    }
}
