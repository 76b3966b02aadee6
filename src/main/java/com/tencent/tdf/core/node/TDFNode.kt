/*
 * Defines the base of a node tree where each node keeps its ordered children in childrenNode and
 * knows its parent node and its card context. Invalidation travels upward through parentNode until
 * the root asks the card context to redraw, and a node drops it while its own expansion is
 * running. performNodeTreeExpansion runs the subclass steps in a fixed order with that flag set,
 * while detach and release recurse down through the children. findScriptElement walks the tree
 * breadth-first and hands the shared deque to each node's own lookup, which can return a match or
 * queue more nodes.
 */
package com.tencent.tdf.core.node

import android.text.TextUtils
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.core.widget.IVLScriptElement
import java.util.ArrayDeque
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFNode(
    // context
    val cardContext: TDFCardLikeContext,
    val forContext: TDFForContext,
    // info
    val nodeInfo: TDFNodeInfo,
    // parent
    val parentNode: TDFNode?,
    val parentRenderNode: TDFRenderNode?,
) : ITDFNode {
    companion object {
        const val TAG = "TDFNode"

        init {
            SdkLoadIndicator_111.trigger()
        }

        // Breadth-first search for a script element with the given id, starting at the receiver.
        fun TDFNode.findScriptElement(id: String?): IVLScriptElement? {
            if (TextUtils.isEmpty(id)) return null
            // Nodes are appended at the tail and taken from the head, so the deque works as a
            // queue and not a stack.
            val stack = ArrayDeque<TDFNode>()
            stack.addLast(this)
            do {
                // The loop ends when a node's lookup returns a match or when the queue runs dry.
                val node = stack.pollFirst() ?: break
                node.findScriptElement(id!!, stack)?.also {
                    return it
                }
            } while (stack.isNotEmpty())
            return null
        }
    }

    var released = false
    val childrenNode = ArrayList<TDFNode>()

    /**
     * Render nodes are returned as they are, and any other child is flattened into its own render
     * descendants in order; for children [R1, G(R2, R3)] the result is [R1, R2, R3], built fresh
     * on each read.
     */
    override val renderableChildren: List<TDFRenderNode>
        get() {
            val rst = ArrayList<TDFRenderNode>()
            for (child in childrenNode) {
                if (child is TDFRenderNode) rst.add(child)
                else rst.addAll(child.renderableChildren)
            }
            return rst
        }
    protected var expandingNodeTree = false

    fun isExpandingNodeTree() = expandingNodeTree

    fun isReleased() = released

    protected abstract fun findScriptElement(
        id: String,
        stack: ArrayDeque<TDFNode>
    ): IVLScriptElement?

    open fun invalidate(dirtyReason: Int) {
        // Only this node's flag is checked, so calls made during its own expansion steps are not
        // passed upward.
        if (expandingNodeTree) {
            return
        }
        invalidateParent(dirtyReason)
    }

    /**
     * Each ancestor gets the same reason and may stop the chain if it is expanding; only the root
     * reaches cardContext.invalidateSurface.
     */
    fun invalidateParent(dirtyReason: Int) {
        val parent = parentNode
        if (parent == null) {
            cardContext.invalidateSurface()
        } else {
            parent.invalidate(dirtyReason)
        }
    }

    protected abstract fun performAttachStyle()
    protected abstract fun performCalculateDynamicProperties()
    protected abstract fun performChildrenNodeTreeExpansion()

    /**
     * The base class recurses depth-first into every child and does nothing for the node itself.
     */
    override fun performDetachNode() {
        for (child in childrenNode) {
            child.performDetachNode()
        }
    }

    override fun performNodeTreeExpansion() {
        // Dynamic properties are computed before style is attached, and children expand last, all
        // while invalidate is suppressed.
        expandingNodeTree = true
        performCalculateDynamicProperties()
        performAttachStyle()
        performChildrenNodeTreeExpansion()
        expandingNodeTree = false
    }

    /**
     * The node is marked before its children, so the whole subtree ends up released from the top
     * down.
     */
    override fun release() {
        released = true
        for (child in childrenNode) {
            child.release()
        }
    }
}
