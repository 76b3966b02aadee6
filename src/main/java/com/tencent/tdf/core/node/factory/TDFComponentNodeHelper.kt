/*
 * Holds an optional slot controller and passes it on to slot nodes. The stored controller is only
 * assigned to a node when one has been stored and the node is a TDFSlotNode.
 */
package com.tencent.tdf.core.node.factory

import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.slot.ISlotController
import com.tencent.tdf.core.node.slot.TDFSlotNode
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFComponentNodeHelper {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private var slotController: ISlotController? = null

    fun setSlotController(slotController: ISlotController?) {
        this.slotController = slotController
    }

    /**
     * Must come after the controller setter. A null node or a node that is not a slot node is left
     * unchanged.
     */
    fun setSlotController(node: TDFNode?) {
        slotController?.let { if (node is TDFSlotNode) node.controller = it }
    }

    fun getSlotController(): ISlotController? {
        return slotController
    }
}
