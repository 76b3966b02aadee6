/*
 * Compiles access such as a.b or a[expr] into one closure. The target and key closures are built
 * once; each run resolves the target, then looks the key up with objectForKey. Wherever a step
 * yields null, it is retried through the invoke delegate.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.eval.TDFASTEvalContext
import com.tencent.tdf.expression.eval.objectForKey

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTMemberNode(
    private val target: TDFASTNode,
    private val property: TDFASTNode,
    private val computed: Boolean,
    private val optional: Boolean
) : TDFASTNode() {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.MEMBER
    }

    private fun createPropertyGetter(): (TDFASTEvalContext) -> Any? {
        // With computed access the property expression's value is the key, so in a[b] the key is
        // whatever b evaluates to.
        if (this.computed) {
            return this.property.evaluate()
        }
        // For a.b the identifier is not looked up; its name itself is the key, so a.b yields the
        // key "b".
        val idNode = this.property as? TDFASTIdentifierNode
        if (idNode != null) {
            return { ctx -> idNode.name }
        }
        return this.property.evaluate()
    }

    override fun evaluate(): (TDFASTEvalContext) -> Any? {
        val targetIdNode = this.target as? TDFASTIdentifierNode
        // targetKey is the target's name only when the target is a plain identifier, and null
        // otherwise.
        val targetKey = targetIdNode?.name
        val targetClosure = this.target.evaluate()
        val property = createPropertyGetter()
        return { ctx ->
            var targetObject = targetClosure(ctx)
            if (targetObject == null) {
                // A null target is retried through the delegate, with the data context as owner
                // and targetKey as the name.
                targetObject = ctx.invokeDelegate.memberObject(ctx.dataContext, targetKey)
            }
            val key = property(ctx)
            var result = if (targetObject != null) targetObject.objectForKey(key) else null
            if (result == null) {
                // Both a missing target and a null lookup end here, with the possibly null target
                // and the key.
                result = ctx.invokeDelegate.memberObject(targetObject, key)
            }
            result
        }
    }
}
