/*
 * Compiles a bare name into a closure that reads it from the data context and, failing that, from
 * the invoke delegate.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.eval.TDFASTEvalContext

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTIdentifierNode(val name: String) : TDFASTNode() {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.IDENTIFIER
    }

    override fun evaluate(): (TDFASTEvalContext) -> Any? {
        return { ctx ->
            val value = ctx.dataContext.opt(name);
            // A null from opt falls through to the delegate, with null as the owner object.
            value ?: ctx.invokeDelegate.memberObject(null, name)
        }
    }
}
