// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: a built expression:
// its root node, whose evaluation closure is made once and run against each context.
package com.tencent.tdf.expression.ast

import com.tencent.tdf.expression.eval.TDFASTEvalContext
import com.tencent.tdf.expression.node.TDFASTNode

class TDFAST(node: TDFASTNode) {
    private val closure: (TDFASTEvalContext) -> Any? = node.evaluate()

    fun evaluate(context: TDFASTEvalContext): Any? = closure(context)
}
