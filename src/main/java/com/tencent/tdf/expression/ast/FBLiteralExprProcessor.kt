/*
 * Leaf processor for literal expressions: getTable supplies an empty FBLiteral for the union
 * accessor to fill, and buildNode casts it back and builds a TDFASTLiteralNode from the value-type
 * code mapped by toLiteralValueType and the raw value().
 */
package com.tencent.tdf.expression.ast

import com.google.flatbuffers.Table
import com.tencent.tdf.expression.node.TDFASTLiteralNode
import com.tencent.tdf.expression.node.TDFASTNode
import com.tencent.vectorlayout.protocol.FBLiteral

import sdk.SdkMark

@SdkMark(code = 111)
internal class FBLiteralExprProcessor : Processor {
    override fun getTable(): Table = FBLiteral()

    override fun buildNode(table: Table): TDFASTNode {
        return (table as FBLiteral).run {
            TDFASTLiteralNode(
                valueType().toLiteralValueType(),
                value()
            )
        }
    }
}
