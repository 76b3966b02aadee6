/*
 * Root node; it runs its statements through TDFASTMultiStatementNode and yields the last value.
 */
package com.tencent.tdf.expression.node

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTProgramNode(statements: Array<TDFASTNode>) : TDFASTMultiStatementNode(statements) {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.PROGRAM
    }
}
