/*
 * Compiles an update node. The argument closure is built once, and each run passes its value, the
 * prefix flag and the operator to TDFASTOperationExecutor.executeUpdateOperation.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.TDFASTEvalContext
import com.tencent.tdf.expression.eval.TDFASTOperationExecutor

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTUpdateNode(
    internal val operationType: TDFASTOperationType,
    private val argument: TDFASTNode,
    internal val prefix: Boolean
) : TDFASTNode() {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.UPDATE
    }

    override fun evaluate(): (TDFASTEvalContext) -> Any? {
        val argument = this.argument.evaluate()
        // The executor receives only the argument's evaluated value, not the argument node or a
        // key.
        return { ctx ->
            TDFASTOperationExecutor.executeUpdateOperation(
                param = argument(ctx),
                prefix = this.prefix,
                operationType = this.operationType
            )
        }
    }
}
