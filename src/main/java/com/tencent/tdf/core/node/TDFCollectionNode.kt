/*
 * A render node whose children are generated from a for-array, one child per element, with the
 * child type chosen per element by the params' switch mapping. On every array update the for
 * controller deletes all existing children and rebuilds them, then the children observer pushes
 * the renderable children to the view render and invalidates. Dynamic-property calculation clears
 * the child list before recalculating the for property, and tree expansion is delegated to the
 * same controller.
 */
package com.tencent.tdf.core.node

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.fornode.TDFNodeForController
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.data.reactivity.VLJSONArray
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFCollectionNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext, nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?, parentRenderNode: TDFRenderNode?
) :
    TDFRenderNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Called by the controller after the child list changes, so the view render always mirrors
     * renderableChildren at that point.
     */
    private val childrenNodeObserver = object : TDFNodeForController.IChildrenNodeObserver {
        override fun onChildrenChanged(childrenNode: ArrayList<TDFNode>) {
            viewRender.setChildren(renderableChildren)
            invalidate(2)
        }
    }

    private val forController: TDFCollectionForController by lazy {
        TDFCollectionForController(
            this,
            this,
            childrenNodeObserver
        )
    }

    @SdkMark(code = 111)
    private class TDFCollectionForController(
        node: TDFNode,
        parentRenderNode: TDFRenderNode?,
        childrenObserver: TDFNodeForController.IChildrenNodeObserver?
    ) :
        TDFNodeForController(node, parentRenderNode, childrenObserver) {
        override fun onArrayDataUpdate(forValue: VLJSONArray?) {
            // 倒序删除全部子节点
            for (index in node.childrenNode.size - 1 downTo 0) {
                // Going from the last index down means a removal never shifts an index still to be
                // visited.
                handleDeleteNode(index)
            }
            // for + switch
            val childrenSize = forValue?.length() ?: 0
            // 遍历子节点
            if (childrenSize > 0) {
                for (index in 0 until childrenSize) {
                    // The non-null assertion holds because childrenSize is only above zero when
                    // forValue is non-null; a three-element array makes children at indices 0, 1
                    // and 2.
                    handleMakeNode(index, forValue!!, curForInfo)
                }
            }
        }
    }

    override fun performCalculateDynamicProperties() {
        super.performCalculateDynamicProperties()
        this.childrenNode.clear()
        this.forController.forProperty.performCalculate(this)
    }

    override fun performChildrenNodeTreeExpansion() {
        this.forController.performChildrenNodeTreeExpansion()
    }
}
