// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: what hands out the
// render of a node or card.
package com.tencent.tdf.core.node.render

interface ITDFRenderProvider {
    val render: ITDFRender<*>
}
