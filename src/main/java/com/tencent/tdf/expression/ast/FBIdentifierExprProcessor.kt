/*
 * Leaf processor for identifier expressions: getTable supplies an empty FBIdentifier for the union
 * accessor to fill, and buildNode casts it back and wraps name() in a TDFASTIdentifierNode.
 */
package com.tencent.tdf.expression.ast

import com.google.flatbuffers.Table
import com.tencent.tdf.expression.node.TDFASTIdentifierNode
import com.tencent.tdf.expression.node.TDFASTNode
import com.tencent.vectorlayout.protocol.FBIdentifier

import sdk.SdkMark

@SdkMark(code = 111)
internal class FBIdentifierExprProcessor : Processor {
    override fun getTable(): Table = FBIdentifier()

    override fun buildNode(table: Table): TDFASTNode {
        return (table as FBIdentifier).run {
            TDFASTIdentifierNode(name())
        }
    }
}
