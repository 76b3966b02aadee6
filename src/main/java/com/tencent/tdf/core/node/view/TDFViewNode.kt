/*
 * Render node for a generic view container. It expands its node info's children into child nodes,
 * lets each child expand its own subtree, and passes the renderable children to viewRender. It
 * also acts as its own view render delegate, forwarding image URL matching to the card context.
 */
package com.tencent.tdf.core.node.view

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.core.url.VLImageUrl
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class TDFViewNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFRenderNode(
    cardContext,
    forContext,
    nodeInfo,
    parentNode,
    parentRenderNode
), ITDFViewRenderDelegate {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
    
    /**
     * This node is passed as both the parent node and the parent render node. If the card context
     * returns null, the caller drops that child.
     */
    private fun createChildNode(childInfo: TDFNodeInfo): TDFNode? {
        return cardContext.createNode(childInfo, forContext, this, this)
    }

    override fun getMatchImageInfo(url: String): VLImageUrl.MatchImageInfo? {
        return cardContext.getMatchImageInfo(url)
    }

    override fun performChildrenNodeTreeExpansion() {
        // Clearing first makes a repeat expansion rebuild the list instead of appending to it.
        // Each child finishes its own tree expansion before it is added, so the list holds only
        // expanded children.
        childrenNode.clear()
        nodeInfo.children.forEach {
            val childNode = createChildNode(it)
            if (childNode != null) {
                childNode.performNodeTreeExpansion()
                childrenNode.add(childNode)
            }
        }
        viewRender.setChildren(renderableChildren)
        invalidate(2)
    }
}
