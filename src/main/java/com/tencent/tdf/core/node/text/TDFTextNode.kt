/*
 * Declares the tree node type for text, which adds nothing of its own; all creation and rendering
 * behavior comes from TDFRenderNode.
 */
package com.tencent.tdf.core.node.text

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFTextNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFRenderNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {

    /**
     * Runs once, when the class is first initialized, before any instance exists.
     */
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
