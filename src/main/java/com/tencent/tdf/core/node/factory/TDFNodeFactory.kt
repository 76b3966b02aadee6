/*
 * Builds tree nodes and their parameter objects from parsed layout data: createNode picks a node
 * class by the tag name that a node's params report, and createNodeParams picks a params class by
 * the type byte of a flatbuffer node. Node creation goes first through a fixed table of built-in
 * tags and then falls back to the card context's registered custom node classes. Both lookups
 * return null rather than throwing when nothing matches. Both tables are built once, when the
 * singleton object is first used, and never change after that.
 */
package com.tencent.tdf.core.node.factory

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.ITDFNodeParams
import com.tencent.tdf.core.node.TDFCollectionNodeParams
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.cell.TDFCellNode
import com.tencent.tdf.core.node.component.TDFComponentNode
import com.tencent.tdf.core.node.component.TDFComponentParams
import com.tencent.tdf.core.node.custom.TDFNativeNode
import com.tencent.tdf.core.node.fornode.TDFForNode
import com.tencent.tdf.core.node.fornode.TDFForNodeParams
import com.tencent.tdf.core.node.ifnode.TDFIfNode
import com.tencent.tdf.core.node.ifnode.TDFIfNodeParams
import com.tencent.tdf.core.node.image.TDFImageNode
import com.tencent.tdf.core.node.list.TDFListFooterNode
import com.tencent.tdf.core.node.list.TDFListHeaderNode
import com.tencent.tdf.core.node.list.TDFListNode
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.TDFRenderNodeParams
import com.tencent.tdf.core.node.scroll.TDFScrollNode
import com.tencent.tdf.core.node.slot.TDFSlotNode
import com.tencent.tdf.core.node.slot.TDFSlotNodeParams
import com.tencent.tdf.core.node.text.TDFTextNode
import com.tencent.tdf.core.node.tile.TDFTileViewNode
import com.tencent.tdf.core.node.view.TDFViewNode
import com.tencent.tdf.core.node.viewpager.TDFViewPagerNode
import com.tencent.vectorlayout.protocol.FBTDFNode

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object TDFNodeFactory {
    /**
     * Tag names recognised by the built-in table; "unknown" has no entry there, so that tag
     * resolves only if the card context registers a custom node under it.
     */
    const val XML_TAG_NAME_VIEW = "view"
    const val XML_TAG_NAME_TEXT = "text"
    const val XML_TAG_NAME_IMAGE = "image"
    const val XML_TAG_NAME_LIST = "list"
    const val XML_TAG_NAME_VIEW_PAGER = "view-pager"
    const val XML_TAG_NAME_CELL = "cell"
    const val XML_TAG_NAME_HEADER = "header"
    const val XML_TAG_NAME_FOOTER = "footer"
    const val XML_TAG_NAME_FOR = "for"
    const val XML_TAG_NAME_IF = "if"
    const val XML_TAG_NAME_COMPONENT = "component"
    const val XML_TAG_NAME_SLOT = "slot"
    const val XML_TAG_NAME_UNKNOWN = "unknown"
    const val XML_TAG_NAME_SCROLL = "scroll-view"
    const val XML_TAG_NAME_SMART_PAGER = "smart-pager"
    const val XML_TAG_NAME_TILE_VIEW = "tile-view"

    /**
     * Runs once, on first access to this object, so the indicator fires before any node is
     * created.
     */
    init {
        SdkLoadIndicator_111.trigger()
    }

    /**
     * Bundles the five creation arguments so that every table entry can share the single
     * (NodeBuilder) -> TDFNode signature.
     */
    private class NodeBuilder(
        val cardContext: TDFCardLikeContext,
        val nodeInfo: TDFNodeInfo,
        val forContext: TDFForContext,
        val parentNode: TDFNode?,
        val parentRenderNode: TDFRenderNode?
    )
    /**
     * Each entry passes forContext before nodeInfo, which is not the order of the NodeBuilder
     * fields. Both "smart-pager" and "view-pager" build a TDFViewPagerNode.
     */
    private val sNodeCreator: Map<String, (NodeBuilder) -> TDFNode> = mapOf(
        XML_TAG_NAME_VIEW to { builder -> TDFViewNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_FOR to { builder -> TDFForNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_TEXT to { builder -> TDFTextNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_IF to { builder -> TDFIfNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_SMART_PAGER to { builder -> TDFViewPagerNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_VIEW_PAGER to { builder -> TDFViewPagerNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_LIST to { builder -> TDFListNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_CELL to { builder -> TDFCellNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_TILE_VIEW to { builder -> TDFTileViewNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_IMAGE to { builder -> TDFImageNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_SCROLL to { builder -> TDFScrollNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_COMPONENT to { builder -> TDFComponentNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_HEADER to { builder -> TDFListHeaderNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_FOOTER to { builder -> TDFListFooterNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) },
        XML_TAG_NAME_SLOT to { builder -> TDFSlotNode(builder.cardContext, builder.forContext, builder.nodeInfo, builder.parentNode, builder.parentRenderNode) }
    )

    // Keyed by the params type byte of the flatbuffer node
    private val sNodeParamsCreator: Map<Byte, (FBTDFNode) -> ITDFNodeParams> = mapOf(
        1.toByte() to { fbtdfNode -> TDFRenderNodeParams(fbtdfNode) } ,
        3.toByte() to { fbtdfNode -> TDFForNodeParams(fbtdfNode) } ,
        4.toByte() to { fbtdfNode -> TDFIfNodeParams(fbtdfNode) } ,
        2.toByte() to { fbtdfNode -> TDFCollectionNodeParams(fbtdfNode) } ,
        6.toByte() to { fbtdfNode -> TDFComponentParams(fbtdfNode) },
        5.toByte() to { fbtdfNode -> TDFSlotNodeParams(fbtdfNode) }
    )

    /**
     * The defaults give a fresh TDFForContext and no parents, which suits a root node. The result
     * is null when the params or their tag name are missing, or when the tag matches neither a
     * built-in nor a custom entry.
     */
    fun createNode(cardContext: TDFCardLikeContext, nodeInfo: TDFNodeInfo, forContext: TDFForContext = TDFForContext(), parentNode: TDFNode? = null, parentRenderNode: TDFRenderNode? = null): TDFNode? {
        // Returns early when the params are null or tagName() yields null, so neither table is
        // consulted.
        val tagName = nodeInfo.params?.tagName() ?: return null
        // When the tag is not a built-in one, the safe call skips invoke and leaves node null, so
        // no NodeBuilder is created for unknown tags.
        var node: TDFNode? = sNodeCreator[tagName]?.invoke(NodeBuilder(cardContext, nodeInfo, forContext, parentNode, parentRenderNode))
        // Built-ins win: a custom class registered under a built-in tag such as "view" is never
        // reached. For example, a custom tag "chart" misses the table and is then looked up in
        // customNodes.
        if (node == null) {
            val nodeClass = cardContext.customNodes[tagName]
            if (nodeClass != null) {
                // The registered class goes in as the first argument, and the remaining arguments
                // follow the same order as the built-in constructors.
                node = TDFNativeNode(nodeClass, cardContext, forContext, nodeInfo, parentNode, parentRenderNode)
            }
        }
        return node
    }

    /**
     * For example, a paramsType of 3 yields TDFForNodeParams, while any byte without an entry,
     * such as 0 or 7, yields null. The flatbuffer node is handed whole to the chosen constructor.
     */
    fun createNodeParams(fbNode: FBTDFNode): ITDFNodeParams? {
        val params = sNodeParamsCreator[fbNode.paramsType()]?.invoke(fbNode)
        return params
    }
}
