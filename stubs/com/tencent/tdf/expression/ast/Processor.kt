// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the builder of one kind
// of FlatBuffers expression table into a node (getTable: a fresh table to read the member into).
package com.tencent.tdf.expression.ast

import com.google.flatbuffers.Table
import com.tencent.tdf.expression.node.TDFASTNode

interface Processor {
    fun getTable(): Table

    fun buildNode(table: Table): TDFASTNode
}
