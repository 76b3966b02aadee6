/*
 * Tags an if statement; evaluate is not overridden, so evaluation comes from
 * TDFASTBaseConditionalNode.
 */
package com.tencent.tdf.expression.node

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTIfStatementNode(test: TDFASTNode, consequent: TDFASTNode, alternate: TDFASTNode) :
    TDFASTBaseConditionalNode(test, consequent, alternate) {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.IF_STATEMENT
    }
}
