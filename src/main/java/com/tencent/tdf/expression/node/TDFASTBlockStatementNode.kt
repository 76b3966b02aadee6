/*
 * Tags a multi-statement node as a block statement, and its evaluation is inherited.
 */
package com.tencent.tdf.expression.node

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTBlockStatementNode(statements: Array<TDFASTNode>) : TDFASTMultiStatementNode(statements) {

    override fun nodeType() = TDFASTNodeType.BLOCK_STATEMENT

}
