/*
 * Concrete binary expression node that reports BINARY as its type and inherits operand evaluation
 * from its base.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.base.TDFASTOperationType

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTBinaryNode(
    operationType: TDFASTOperationType,
    left: TDFASTNode,
    right: TDFASTNode
) : TDFASTBaseBinaryNode(operationType, left, right) {

    override fun nodeType() = TDFASTNodeType.BINARY

}
