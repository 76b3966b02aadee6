/*
 * Renders one of two template branches, picking consequent or alternate from a boolean expression.
 * Dynamic-property calculation evaluates the expression through ifProperty, and its listener
 * rebuilds the branch only after the first expansion, and only when the value has changed.
 * updateCurrNode releases the old branch node, creates and expands the new one as the only child,
 * then refreshes the parent view. Style refresh, script lookup and renderable children all go to
 * the current branch node.
 */
package com.tencent.tdf.core.node.ifnode

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.property.TDFPropertyValue
import com.tencent.vectorlayout.core.widget.IVLScriptElement
import com.tencent.vectorlayout.expression.ValueConverter

import java.util.ArrayDeque

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFIfNode(
        cardContext: TDFCardLikeContext,
        forContext: TDFForContext,
        nodeInfo: TDFNodeInfo,
        parentNode: TDFNode?,
        parentRenderNode: TDFRenderNode?
) : TDFNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {
    /**
     * The cast throws if the node info carries params of another type.
     */
    private val ifNodeParams: TDFIfNodeParams = nodeInfo.params as TDFIfNodeParams
    /**
     * Null when the params have no expression id; then no listener exists and the branch is chosen
     * only during expansion.
     */
    private val ifProperty: TDFPropertyValue?
    private var currIfCondition: Boolean? = null
    private var currNode: TDFNode? = null

    init {
        ifProperty = ifNodeParams.ifExprId?.let { exprId ->
            TDFPropertyValue("vl:if", exprId) { _, value ->
                if (!expandingNodeTree && currIfCondition != null && !isReleased() && currIfCondition != value) {
                    updateCurrNode()
                }
            }
        }
    }

    // Drops the previous branch and builds the one picked by the current condition.
    private fun updateCurrNode() {
        childrenNode.clear()
        currIfCondition = ValueConverter.getBoolean(ifProperty?.finalValue)
        currNode?.release()
        currNode = null
        (if (currIfCondition!!) ifNodeParams.consequent else ifNodeParams.alternate)?.let {
            val node = cardContext.createNode(it, forContext, this, parentRenderNode)?.also { created ->
                childrenNode += created
            }
            currNode = node
            node?.performNodeTreeExpansion()
        }
        // The parent view is given its children again so it shows the new branch's render nodes in
        // place of the released ones.
        parentRenderNode?.let { it.viewRender.setChildren(it.renderableChildren) }
        invalidate(2)
    }

    override fun performChildrenNodeTreeExpansion() {
        updateCurrNode()
    }

    override fun performAttachStyle() {
    }

    override fun performRefreshStyle() {
        currNode?.performRefreshStyle()
    }

    override fun performCalculateDynamicProperties() {
        ifProperty?.performCalculate(this)
    }

    /**
     * Never matches itself; it queues its children so the caller's search goes on into the current
     * branch.
     */
    override fun findScriptElement(id: String, deque: ArrayDeque<TDFNode>): IVLScriptElement? {
        deque += childrenNode
        return null
    }

    override val renderableChildren: List<TDFRenderNode>
        get() {
            val node = currNode ?: return emptyList()
            // A non-rendering branch node, such as a nested if node, contributes its own
            // renderable children instead.
            return if (node is TDFRenderNode) listOf(node) else node.renderableChildren
        }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
