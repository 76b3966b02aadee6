/*
 * Drives a loop node's children from its array-valued "vl:for" property. Initial expansion builds
 * one child per element. After that, each property change is classified by the array's change info
 * as add, remove or full update. The matching children are then created or removed in
 * node.childrenNode, and the observer is notified. Each child receives a copied parent loop
 * context with a copy of the loop info, set to the child's index, pushed on top.
 */
package com.tencent.tdf.core.node.fornode

import com.tencent.tdf.core.node.ITDFForParams
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFForInfo
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.property.TDFPropertyValue
import com.tencent.vectorlayout.data.data.VLDataChangeInfo
import com.tencent.vectorlayout.data.reactivity.VLJSONArray
import java.util.ArrayList
import org.json.JSONArray
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class TDFNodeForController(
    val node: TDFNode,
    private val parentRenderNode: TDFRenderNode?,
    private val childrenObserver: IChildrenNodeObserver? = null
) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * The node's params must implement ITDFForParams, or this cast throws at construction.
     */
    val forParams = node.nodeInfo.params as ITDFForParams
    /**
     * Any change to the evaluated loop expression calls back into notifyForPropertyValueChange.
     */
    val forProperty = TDFPropertyValue("vl:for", forParams.forAst,
        { _, _ -> notifyForPropertyValueChange() })
    protected val curForInfo = TDFForInfo(forParams.forItem, forParams.forIndex, forProperty)


    private fun createChildForContext(
        forContext: TDFForContext, index: Int, forInfo: TDFForInfo
    ): TDFForContext {
        // The pushed loop info is a fresh copy per child, so curForInfo itself never carries a
        // child index.
        return forContext.shallowCopy().let {
            val deepCopyForInfo = forInfo.deepCopy()
            deepCopyForInfo.setCurIndexWithoutChangeData(index)
            it.push(deepCopyForInfo)
            it
        }
    }

    private fun notifyForPropertyValueChange() {
        // 节点树展开过程中不响应属性变化
        if (node.isExpandingNodeTree()) return
        // A null value leaves the children as they are. A value that is not a VLJSONArray becomes
        // an update with no data, which removes every child.
        val finalValue = forProperty.finalValue ?: return
        onCurrentKeyPathDataChange(finalValue as? VLJSONArray)
    }

    private fun onCurrentKeyPathDataChange(forValue: VLJSONArray?) {
        val info: VLDataChangeInfo? = forValue?.arrayChangeInfo
        // Missing change info means UPDATE with index and count 0, which is a full reconciliation.
        val index = info?.index ?: 0
        val count = info?.count ?: 0
        when (info?.changeType ?: VLDataChangeInfo.Type.UPDATE) {
            // forValue is non-null here, because an ADD type can only come from its change info.
            VLDataChangeInfo.Type.ADD -> onArrayDataAdd(forValue!!, index, count)
            VLDataChangeInfo.Type.REMOVE -> onArrayDataDelete(index, count)
            else -> onArrayDataUpdate(forValue)
        }

        childrenObserver?.onChildrenChanged(node.childrenNode)
    }

    private fun onArrayDataAdd(forValue: VLJSONArray, index: Int, count: Int) {
        // An index outside the array or a count of zero does nothing. Example: index 2 and count 3
        // make children for elements 2, 3 and 4, then renumber from 5 on.
        if (index >= 0 && index < forValue.length() && count > 0) {
            var childIndex = index
            repeat(count) {
                childIndex = it + index
                handleMakeNode(childIndex, forValue, curForInfo)
            }
            updateSubsequentNodeIndex(childIndex + 1)
        }
    }

    protected open fun onArrayDataUpdate(forValue: VLJSONArray?) {
        // 控制新子节点数量
        val initCount = node.childrenNode.size
        val newCount = forValue?.length() ?: 0
        if (initCount > newCount) {
            for (index in initCount - 1 downTo newCount) {
                handleDeleteNode(index)
            }
        } else if (initCount < newCount) {
            for (index in initCount until newCount) {
                handleMakeNode(index, forValue!!, curForInfo)
            }
        }
        // 更新子节点数据
        for (i in 0 until Math.min(initCount, newCount)) {
            node.childrenNode[i].apply {
                performDetachNode()
                performNodeTreeExpansion()
                invalidate(2)
            }
        }
    }

    private fun onArrayDataDelete(index: Int, count: Int) {
        val nodes = node.childrenNode
        if (index >= 0 && index < nodes.size && count > 0) {
            // The range is clipped to the child count and removed backward, so lower indices stay
            // valid. Example: with 4 children, index 2 and count 5, children 3 and 2 are removed.
            val toIndex = Math.min(nodes.size, count + index)
            for (i in toIndex - 1 downTo index) {
                handleDeleteNode(i)
            }
            updateSubsequentNodeIndex(index)
        }
    }

    private fun updateSubsequentNodeIndex(startIndex: Int) {
        val childrenNode = node.childrenNode
        val size = childrenNode.size
        for (index in startIndex until size) {
            // Only each child's topmost loop info is renumbered, and its data is left untouched.
            childrenNode[index].forContext.getTopForInfo()?.setCurIndexWithoutChangeData(index)
        }
    }

    protected fun handleDeleteNode(index: Int) {
        // The node is taken out of the list before it is detached and released.
        node.childrenNode.removeAt(index).also {
            it.performDetachNode()
            it.release()
        }
    }

    protected fun handleMakeNode(
        index: Int, childDataArray: JSONArray, forInfo: TDFForInfo
    ) {
        // Without child node info, no child is made for this index.
        val childNodeInfo = forParams.childNodeInfo(index, childDataArray) ?: return
        val forContext = createChildForContext(node.forContext, index, forInfo)
        // The child is expanded before it is appended, and a null result adds nothing.
        node.cardContext.createNode(childNodeInfo, forContext, node, parentRenderNode)?.let {
            it.performNodeTreeExpansion()
            node.childrenNode.add(it)
        }
    }

    fun performChildrenNodeTreeExpansion() {
        // Anything other than a JSONArray yields no children, but the observer is still notified.
        val forValue = forProperty.finalValue as? JSONArray
        if (forValue != null) {
            val length = forValue.length()
            for (i in 0 until length) {
                handleMakeNode(i, forValue, curForInfo)
            }
        }
        childrenObserver?.onChildrenChanged(node.childrenNode)
    }

    @SdkMark(code = 111)
    interface IChildrenNodeObserver {

        /**
         * Receives the loop node's live child list after each change.
         */
        fun onChildrenChanged(childrenNode: ArrayList<TDFNode>)

    }

}
