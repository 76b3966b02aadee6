/*
 * Evaluates a function call. The callee must be a literal or an identifier, whose name is used
 * as-is without lookup, and any other callee node type throws while the evaluator is built. At run
 * time the callee value must be a String. A built-in function with that name takes precedence;
 * otherwise the context's invoke delegate is called.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.eval.TDFASTEvaluationException
import com.tencent.tdf.expression.eval.TDFASTOperationExecutor

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTCallNode(
    private val callee: TDFASTNode,
    private val callArguments: Array<TDFASTNode>,
    private val optional: Boolean
) : TDFASTNode() {

    private fun getCalleeClosure(): ASTEvaluator {
        return when (callee) {
            is TDFASTLiteralNode -> callee.evaluate()
            is TDFASTIdentifierNode -> ({ callee.name })
            else -> throw TDFASTEvaluationException("Callee node type invalid, type is ${callee.nodeType()}")
        }
    }

    override fun evaluate(): ASTEvaluator {
        val calleeClosure = getCalleeClosure()
        val closures = callArguments.map { it.evaluate() }
        return { context ->
            val calleeName = calleeClosure(context) as? String
                ?: throw TDFASTEvaluationException("Callee is not a string!")
            val function = TDFASTOperationExecutor.getBuiltInFunction(calleeName)
            if (function != null) {
                // Arguments are evaluated again, in order, on every call.
                function(closures.map { it(context) })
            } else {
                context.invokeDelegate.invokeFunction(calleeName, closures.map { it(context) })
            }
        }
    }

    override fun nodeType() = TDFASTNodeType.CALL

}
