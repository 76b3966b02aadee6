// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the tree does not hold:
// a node of a card's DOM tree as the tree's TDFNode and its subclasses implement it (its renderable children, tree
// expansion, style refresh, detaching and release).
package com.tencent.tdf.core.node

import com.tencent.tdf.core.node.render.TDFRenderNode

interface ITDFNode {
    val renderableChildren: List<TDFRenderNode>

    fun performNodeTreeExpansion()

    fun performRefreshStyle()

    fun performDetachNode()

    fun release()
}
