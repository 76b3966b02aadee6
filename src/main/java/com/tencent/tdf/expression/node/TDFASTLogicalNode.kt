/*
 * Tags a binary node as LOGICAL; evaluate is not overridden, so evaluation comes from
 * TDFASTBaseBinaryNode.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.base.TDFASTOperationType

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTLogicalNode(operationType: TDFASTOperationType, left: TDFASTNode, right: TDFASTNode) :
    TDFASTBaseBinaryNode(operationType, left, right) {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.LOGICAL
    }
}
