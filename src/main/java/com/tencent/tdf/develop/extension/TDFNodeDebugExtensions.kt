/*
 * Turns a node tree into plain maps for a debug client. debugDomData walks the tree recursively
 * through debugChildrenNode and builds one nested map per node with its pointer, tag, id, class,
 * text content and children. debugNodeAttributes collects four attribute views of one node. Only
 * render nodes return non-empty computed attributes, properties and data sets. In each of those
 * views the static values are written first, and dynamic values then overwrite any matching key.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.develop.extension

import android.graphics.Rect
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.component.TDFComponentNode
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.TDFRenderNodeParams
import com.tencent.tdf.core.node.text.TDFTextNode
import org.json.JSONObject
import sdk.SdkMark

/**
 * The recursion goes as deep as the tree does. Leaf nodes get no "children" key at all. Component
 * nodes report their component name as the tag.
 */
fun TDFNode.debugDomData(): Map<String, Any?> {
    val domData = HashMap<String, Any?>()
    domData["pointer"] = debugNodeId()
    if (this is TDFComponentNode) {
        domData["tagName"] = params.componentName
    } else {
        domData["tagName"] = nodeInfo.tagName
    }
    // The id and class keys appear only when the params are TDFRenderNodeParams. The classes are
    // joined with spaces, so ["a","b"] becomes "a b".
    val renderNodeParams = nodeInfo.params as? TDFRenderNodeParams
    if (renderNodeParams != null) {
        domData["id"] = renderNodeParams.getNodeId()
        domData["class"] = renderNodeParams.classList.joinToString(" ")
    }
    if (this is TDFTextNode) {
        // A text node with no CONTENT attribute reports an empty string rather than null.
        domData["content"] = getAttributeString(TDFAttributeTypes.CONTENT.name) ?: ""
    }
    val childrenNodeData = debugChildrenNode().map { it.debugDomData() }
    if (childrenNodeData.isNotEmpty()) {
        domData["children"] = childrenNodeData
    }
    return domData
}

fun TDFNode.debugDynamicDataSet(): Map<String, String> {
    return if (this is TDFRenderNode) {
        val dynamicDataSet = HashMap<String, String>()
        (this.nodeInfo.params as? TDFRenderNodeParams)?.getStaticDataSet()?.forEach { (key, value) ->
            dynamicDataSet[key] = value
        }
        this.renderAttribute.dynamicDataSet.forEach {
            // A dynamic entry whose finalValue is null still overwrites the static value, and it
            // becomes "".
            dynamicDataSet[it.key] = it.value.finalValue?.toString() ?: ""
        }
        dynamicDataSet
    } else {
        emptyMap<String, String>()
    }
}

fun TDFNode.debugDynamicProperties(): Map<String, String> {
    return if (this is TDFRenderNode) {
        val dynamicProperties = HashMap<String, String>()
        (this.nodeInfo.params as? TDFRenderNodeParams)?.getStaticAttributes()?.forEach {
            // Static attributes contribute their rawValue, and a null attribute becomes "".
            dynamicProperties[it.key] = it.value?.rawValue ?: ""
        }
        this.renderAttribute.dynamicProperties.forEach {
            dynamicProperties[it.key] = it.value.finalValue?.toString() ?: ""
        }
        dynamicProperties
    } else {
        emptyMap<String, String>()
    }
}

fun TDFNode.debugComputedAttributes(): Map<String, Any?> {
    return if (this is TDFRenderNode) {
        val computedAttributes = HashMap<String, Any?>()
        val computedStyles = this.renderAttribute.computedStyles
        // Walk from the last style to the first so earlier styles win on conflicting keys
        for (index in computedStyles.lastIndex downTo 0) {
            // For example, with styles [A, B] that both set width, B's map is put first and A's
            // putAll then replaces it, so A's width is reported.
            computedAttributes.putAll(computedStyles[index].debugAttributes(this))
        }
        computedAttributes
    } else {
        emptyMap<String, String>()
    }
}

fun TDFNode.debugNodeAttributes(): Map<String, Any?> {
    val attrData = HashMap<String, Any?>()
    attrData["computedAttributes"] = debugComputedAttributes()
    attrData["dynamicProperties"] = debugDynamicProperties()
    attrData["reactiveData"] = debugReactiveData()
    attrData["dynamicDataSet"] = debugDynamicDataSet()
    return attrData
}

fun TDFNode.debugBoundsToScreen(): Rect? {
    // Returns null for any node that is not a render node, or that has no viewRender.
    return (this as? TDFRenderNode)?.viewRender?.getBoundsToScreen()
}

internal fun TDFNode.debugChildrenNode(): ArrayList<TDFNode> {
    // For a component node this returns its inner node's children rather than its own.
    return (this as? TDFComponentNode)?.innerNode?.childrenNode ?: this.childrenNode
}

/**
 * Serves as the "pointer" value in debugDomData and is built from hashCode.
 */
internal fun TDFNode.debugNodeId(): String = this.hashCode().toString()

/**
 * Serializes the root object and parses the text again, so the result is a separate JSONObject
 * rather than the data source's own instance.
 */
internal fun TDFNode.debugReactiveData(): JSONObject = JSONObject(this.cardContext.dataSource.rootJsonObject.toString())
