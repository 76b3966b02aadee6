/*
 * Defines a placeholder node with no markup of its own: on tree expansion it asks an assigned
 * ISlotController to build one node for its slot name, keeps that node as its child and expands
 * it. The controller must be set before expansion; style refresh is passed on to the child.
 */
package com.tencent.tdf.core.node.slot

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.core.widget.IVLScriptElement

import java.util.ArrayDeque

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * Slot 节点，槽，子节点通过 [ISlotController.createSlotNode] 动态创建
 * */
@SdkMark(code = 111)
class TDFSlotNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {

    override fun performChildrenNodeTreeExpansion() {
        // A missing slot name, parent node or controller leaves the slot without children rather
        // than failing.
        val slotName = params?.slotName ?: return
        val parent = parentNode ?: return
        val controller = controller ?: return

        // The node is built against the slot's own parent, not the slot itself; a null result also
        // leaves the slot empty.
        val node = controller.createSlotNode(slotName, parent) ?: return

        childrenNode.add(node)
        node.performNodeTreeExpansion()
    }

    override fun performRefreshStyle() {
        childrenNode.forEach {
            it.performRefreshStyle()
        }
    }

    override fun performAttachStyle() {

    }

    override fun performCalculateDynamicProperties() {

    }

    /**
     * Returns null without searching the children, so a lookup through a slot finds nothing.
     */
    override fun findScriptElement(id: String, deque: ArrayDeque<TDFNode>): IVLScriptElement? {
        return null
    }

    /**
     * 用于管理创建子节点的过程
     * */
    var controller: ISlotController? = null

    /**
     * Null when the node info carries params of another type, which makes expansion return early.
     */
    var params = nodeInfo.params as? TDFSlotNodeParams

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
