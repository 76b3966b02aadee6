/*
 * Reads a slot's settings from its serialized node: the tag name "slot" and the slot name used by
 * TDFSlotNode.
 */
package com.tencent.tdf.core.node.slot

import com.tencent.tdf.core.node.ITDFNodeParams
import com.tencent.vectorlayout.protocol.FBSlotParams
import com.tencent.vectorlayout.protocol.FBTDFNode

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFSlotNodeParams(tdfNode: FBTDFNode) : ITDFNodeParams {

    override fun tagName(): String {
        return "slot"
    }

    val slotName: String?

    init {
        // The name is read once into a fresh FBSlotParams and may be null, in which case the slot
        // never expands.
        val params = FBSlotParams()
        tdfNode.params(params)
        slotName = params.name()
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
