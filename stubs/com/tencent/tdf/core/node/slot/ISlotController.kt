// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: makes the node that
// fills a named slot of a component.
package com.tencent.tdf.core.node.slot

import com.tencent.tdf.core.node.TDFNode

interface ISlotController {
    fun createSlotNode(slotName: String, parentNode: TDFNode): TDFNode?
}
