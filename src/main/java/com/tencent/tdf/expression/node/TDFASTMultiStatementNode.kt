/*
 * Runs a list of statements in order and yields the last one's value; an empty list yields null.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.eval.TDFASTEvalContext

import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFASTMultiStatementNode(private val statements: Array<TDFASTNode>) :
    TDFASTNode() {

    override fun evaluate(): (TDFASTEvalContext) -> Any? {
        // An empty list reuses the shared EMPTY_RESULT closure.
        if (this.statements.isEmpty()) {
            return EMPTY_RESULT
        }
        // Each statement is compiled once here, not on every run of the returned closure.
        val statements = Array(this.statements.size) { i -> this.statements[i].evaluate() }
        return { ctx ->
            var value: Any? = null
            for (statement in statements) {
                value = statement(ctx)
            }
            value
        }
    }
}
