/*
 * Base for ternary nodes. All three subtrees are turned into closures once, but each evaluation
 * runs the test and then only the branch its boolean value selects.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.eval.boolValue

import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFASTBaseConditionalNode(
    private val test: TDFASTNode,
    private val consequent: TDFASTNode,
    private val alternate: TDFASTNode
) : TDFASTNode() {

    override fun evaluate(): ASTEvaluator {
        val testClosure = test.evaluate()
        val consequentClosure = consequent.evaluate()
        val alternateClosure = alternate.evaluate()
        return { if (testClosure(it).boolValue()) consequentClosure(it) else alternateClosure(it) }
    }

}
