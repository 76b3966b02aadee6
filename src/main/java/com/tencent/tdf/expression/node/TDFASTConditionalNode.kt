/*
 * Concrete ternary conditional node reporting CONDITIONAL, with branch selection coming from its
 * base class.
 */
package com.tencent.tdf.expression.node

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTConditionalNode(
    test: TDFASTNode,
    consequent: TDFASTNode,
    alternate: TDFASTNode
) : TDFASTBaseConditionalNode(test, consequent, alternate) {

    override fun nodeType() = TDFASTNodeType.CONDITIONAL

}
