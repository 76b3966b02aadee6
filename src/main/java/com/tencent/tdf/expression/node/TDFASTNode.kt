/*
 * Base of the syntax nodes: each node reports its type and compiles itself into a closure over an
 * evaluation context.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.eval.TDFASTEvalContext

import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFASTNode {
    protected companion object {
        val EMPTY_RESULT: (TDFASTEvalContext) -> Any? = { null }
    }

    abstract fun nodeType(): TDFASTNodeType

    /**  编译当前语法节点
     *
     */
    abstract fun evaluate(): (TDFASTEvalContext) -> Any?
}
