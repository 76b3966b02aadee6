/*
 * Wraps an expression as a statement and returns that expression's evaluator directly, so both
 * yield the same value.
 */
package com.tencent.tdf.expression.node

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTExpressionStatement(private val expression: TDFASTNode) : TDFASTNode() {

    override fun evaluate(): ASTEvaluator {
        return expression.evaluate()
    }

    override fun nodeType() = TDFASTNodeType.EXPRESSION_STATEMENT

}
