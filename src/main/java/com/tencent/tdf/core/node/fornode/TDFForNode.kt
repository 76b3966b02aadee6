/*
 * Implements a loop node that keeps one child node for each element of an array-valued property.
 * Building and updating the children is handed to a lazily created TDFNodeForController. The
 * controller reports each change back through the observer defined here, which resets the parent
 * render node's view children and invalidates this node. The loop node carries no style and no
 * script element of its own, so lookups pass on to its children.
 */
package com.tencent.tdf.core.node.fornode

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.core.widget.IVLScriptElement
import java.util.ArrayDeque
import java.util.ArrayList
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFForNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFNode(
    cardContext, forContext, nodeInfo, parentNode, parentRenderNode
) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Lazy because the controller reads childrenNodeObserver, which is declared below. An eager
     * initializer here would run while that field is still null.
     */
    private val forController by lazy {
        TDFNodeForController(
            this@TDFForNode,
            parentRenderNode,
            childrenObserver = childrenNodeObserver
        )
    }

    private val childrenNodeObserver = object : TDFNodeForController.IChildrenNodeObserver {
        override fun onChildrenChanged(childrenNode: ArrayList<TDFNode>) {
            // 正在展开节点树时不进行更新
            if (isExpandingNodeTree()) {
                return
            }
            // Without a parent render node, only the invalidation below happens.
            parentRenderNode?.let {
                it.viewRender.setChildren(it.renderableChildren)
            }
            invalidate(2)
        }
    }

    override fun performAttachStyle() {
        // for 节点本身不附加样式
    }

    override fun performCalculateDynamicProperties() {
        // The current children are dropped before the loop property is recalculated against this
        // node.
        childrenNode.clear()
        forController.forProperty.performCalculate(this)
    }

    override fun performChildrenNodeTreeExpansion() {
        forController.performChildrenNodeTreeExpansion()
    }

    override fun performRefreshStyle() {
        childrenNode.forEach { it.performRefreshStyle() }
    }

    override fun findScriptElement(id: String, deque: ArrayDeque<TDFNode>): IVLScriptElement? {
        // Returns no match itself but queues every child, so the caller's search continues through
        // them.
        deque.addAll(childrenNode)
        return null
    }

}
