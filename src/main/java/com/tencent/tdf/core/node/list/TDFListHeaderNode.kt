/*
 * Acts as a list header built as a view node. getComponent hands its Litho builder to the list,
 * and isShow reports whether the node should be shown.
 */
package com.tencent.tdf.core.node.list

import com.facebook.litho.Component
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.tdf.core.node.view.TDFViewNode

import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 111)
internal class TDFListHeaderNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFViewNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {

    /**
     * The cast throws ClassCastException if render is not a TDFLithoRender. forceUpdate is passed
     * straight to getUITree, and the builder of the resulting tree is returned.
     */
    fun getComponent(forceUpdate: Boolean): Component.Builder<*> {
        return (render as TDFLithoRender).getUITree(forceUpdate).lithoBuilder
    }

    /**
     * Visibility is just the inverse of the node's hidden flag.
     */
    fun isShow(): Boolean {
        return !isHidden
    }
}
