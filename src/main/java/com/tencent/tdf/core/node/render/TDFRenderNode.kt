/*
 * Binds a card node to a render object by pushing computed styles, static attributes and dynamic
 * properties into it, then turns the dirty bits the render returns into invalidation that travels
 * up the tree. performAttachStyle does this in a fixed order: styles first, then static
 * attributes, then observers on dynamic properties. The render, script element, event handler and
 * attribute holder are each created lazily on first access. release tears down the render,
 * attribute holder and script element after the base node. Style refreshes recurse into every
 * child, and script-element lookup tests this node's id before queuing the children for the
 * caller.
 */
package com.tencent.tdf.core.node.render

import com.tencent.tdf.toBoolValue
import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.core.event.TDFEventHandler
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.TDFReportController
import com.tencent.tdf.core.property.TDFPropertyValue
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.core.widget.IVLScriptElement
import com.tencent.vectorlayout.scripting.ScriptValue

import java.util.ArrayDeque

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * A node that is rendered through an [ITDFRender].
 */
@SdkMark(code = 111)
abstract class TDFRenderNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode),
        ITDFRenderDelegate, ITDFRenderProvider {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * The cast fails with ClassCastException during construction if the node info carries params
     * of another type.
     */
    val renderNodeParams = nodeInfo.params as TDFRenderNodeParams

    /**
     * script element for this node
     */
    val scriptElement: TDFRenderNodeScriptElement by lazy { onCreateScriptElement() }

    /**
     * Node report controller
     */
    @get:JvmName("get_reportController")
    val reportController = TDFReportController(this)

    /**
     * Node event handler
     */
    @get:JvmName("get_eventHandler")
    protected val eventHandler: TDFEventHandler by lazy { TDFEventHandler(this, scriptElement) }

    /**
     * Node view render
     */
    internal val viewRender: ITDFRender<*> by lazy { createRender() }

    /**
     * Node attribute
     * will be first initialized by NodeInfo, and updated later if performRefreshStyle() called.
     */
    val renderAttribute: TDFRenderNodeAttribute by lazy {
        // Captures the constructor's parentRenderNode, which is only read when this holder is
        // first accessed.
        TDFRenderNodeAttribute(cardContext, this, renderNodeParams, parentRenderNode)
    }

    override val reporter: TDFReportController
        get() = reportController

    override fun getEventHandler(): TDFEventHandler {
        return eventHandler
    }

    override fun asScriptObject(): ScriptValue {
        return scriptElement.asScriptObject()
    }

    /**
     * update the report attribute
     */
    private fun updateReportAttribute(key: String, value: Any?) {
        reportController.onAttributeChange(key, value)
    }

    fun asCssNode(): ITDFCssNode {
        return renderAttribute
    }

    /**
     * whether this rendering node is hidden.
     */
    val isHidden: Boolean
        get() {
            // Hidden state is resolved in order: a dynamic property, then the static attribute,
            // then the value currently applied on the render.
            var isHidden = false
            val hideType = TDFAttributeTypes.HIDDEN
            val hideKey = hideType.name
            val dynamicProperty = renderAttribute.dynamicProperties[hideKey]
            if (dynamicProperty != null) {
                // Once a dynamic property exists, it decides alone with no fallback to static
                // values, and a null final value counts as visible.
                isHidden = dynamicProperty.finalValue?.toBoolValue() ?: false
            } else {
                val hideValueInStaticAttributes: TDFAttributeValue? =
                    renderNodeParams.getStaticAttributes()[hideKey]
                // A static attribute from the params wins over whatever the render has applied.
                val hideValue = hideValueInStaticAttributes ?: viewRender.getAppliedAttribute(hideType)
                if (hideValue != null) {
                    val cssCtx = cardContext.styleSheet.cssContext
                    // Fixed values reuse their cached executedValue, while other values are
                    // evaluated against the stylesheet's CSS context.
                    val finalValue =
                        if (hideValue.isFixed()) hideValue.executedValue else hideValue.execute(
                            cssCtx
                        )
                    // Only a Boolean true hides the node, so any other result, such as a string,
                    // counts as visible.
                    isHidden = finalValue == true
                }
            }
            if (isHidden) {
                return true
            }
            return false
        }

    internal fun attachProperty(attrType: TDFAttributeType<*>, property: TDFPropertyValue) {
        // On each change, the final value is re-parsed through its string form and pushed to the
        // render, and the returned dirty bits drive invalidation. A null or unparsable value is
        // logged and still sent on as null.
        property.observeValueChange {
            val finalValue = property.finalValue
            val attrValue = finalValue?.let {
                attrType.parse(it.toString())
            }
            if (attrValue == null) {
                TDFLogger.d(
                    "TDFNode",
                    "attrValue is null, type=",
                    attrType,
                    ", finalValue=",
                    finalValue.toString()
                )
            }
            val dirtyState = viewRender.setAttribute(attrType, attrValue)
            handleDirtyState(dirtyState)
        }
    }

    /**
     * create viewRender
     */
    protected open fun createRender(): ITDFRender<*> {
        val render = TDFRenderFactory.createRender(this)
        // Registers this node as delegate so the render can call back into it.
        render.setRenderDelegate(this)
        return render
    }

    /**
     * Lookup order is dynamic value, then applied style, then the type's initValue, and unknown
     * names with no dynamic value give null.
     */
    open fun getAttribute(name: String): Any? {
        val dynamicAttribute = renderAttribute.getDynamicAttribute(name)
        if (dynamicAttribute != null) {
            return dynamicAttribute
        }
        val attrType = findAttrType(name) ?: return null
        val attrValueInCurrentAppliedStyles: TDFAttributeValue? =
            viewRender.getAppliedAttribute(attrType)
        return attrValueInCurrentAppliedStyles ?: attrType.initValue
    }

    /**
     * Set dynamic properties.
     */
    open fun setAttribute(name: String, value: Any?) {
        // The callback receives the property, and only names resolved by findAttrType get a render
        // observer through attachProperty.
        renderAttribute.updateDynamicProperty(name, value) { property ->
            findAttrType(name)?.let { attachProperty(it, property) }
        }
    }

    /**
     * Follows the same lookup order as getAttribute but returns text: applied values are formatted
     * by the attribute type, and an initValue uses its rawValue when it is a TDFAttributeValue.
     */
    internal fun getAttributeString(name: String): String? {
        val dynamicAttribute = renderAttribute.getDynamicAttribute(name)?.toString()
        if (dynamicAttribute != null) {
            return dynamicAttribute
        }
        val attrType = findAttrType(name) ?: return null
        val attrValueInCurrentAppliedStyles: TDFAttributeValue? =
            viewRender.getAppliedAttribute(attrType)
        if (attrValueInCurrentAppliedStyles != null) {
            return attrType.getAttributeString(attrValueInCurrentAppliedStyles)
        }
        val initValue = attrType.initValue

        return if (initValue is TDFAttributeValue) {
            initValue.rawValue
        } else initValue.toString()
    }

    internal fun findAttrType(name: String): TDFAttributeType<*>? {
        return TDFAttributeTypes.findByName(name)
    }

    protected fun handleStaticAttributes() {
        // Dirty bits from every static attribute are OR-ed together so the node invalidates once,
        // for example 1 or 4 giving 5.
        var dirtyState = 0
        renderNodeParams.getStaticAttributes().forEach { (key, attrValue) ->
            findAttrType(key)?.let {
                dirtyState = dirtyState or viewRender.setAttribute(it, attrValue)
            }
        }
        handleDirtyState(dirtyState)
    }

    protected fun handleDirtyState(dirtyState: Int) {
        // Zero means the render reported no change, so invalidation is skipped.
        if (dirtyState == 0) return
        invalidate(dirtyState)
    }

    protected fun handleDynamicProperties() {
        // Attaches observers for properties that already exist, and keys unknown to
        // TDFAttributeTypes are skipped.
        renderAttribute.dynamicProperties.forEach { (key, property) ->
            findAttrType(key)?.let {
                attachProperty(it, property)
            }
        }
    }

    /**
     * On dynamic property value changed execution method.
     * @param key current dynamics property key
     * @param value new value after update
     */
    open fun onDynamicPropertyValueChanged(key: String, value: Any?) {
        // The id and class keys are compared case-insensitively and trigger a style recompute. The
        // data- prefix is matched case-sensitively and goes to the script dataset, and every other
        // key goes to the report controller.
        if ("id".equals(key, true) || "class".equals(key, true)) {
            performRefreshStyle()
        } else if (key.startsWith("data-")) {
            scriptElement.updateScriptDataSet(key, value)
        } else {
            updateReportAttribute(key, value)
        }
    }

    override val id: String
        get() = renderAttribute.getId()

    override fun release() {
        super.release()
        viewRender.release()
        renderAttribute.release()
        scriptElement.release()
    }

    override fun invalidate(dirtyReason: Int) {
        // While the node tree is being expanded, invalidation requests are dropped.
        if (expandingNodeTree) {
            return
        }
        var parentDirtyState = viewRender.invalidate(dirtyReason)
        // bit 4 is passed to the parent as bit 8, bit 1 as bit 2
        if (parentDirtyState and 4 > 0) {
            parentDirtyState =
                (parentDirtyState and 4.inv()) or 8
        }
        if (parentDirtyState and 1 > 0) {
            parentDirtyState =
                (parentDirtyState and 1.inv()) or 2
        }
        // Worked example: if the render returns 5 (bits 1 and 4), bit 4 becomes 8, giving 9, then
        // bit 1 becomes 2, giving 10, so the parent receives 10.
        invalidateParent(parentDirtyState)
    }

    override val render: ITDFRender<*>
        get() {
            val render = viewRender
            // Every read syncs the hidden state into the render before returning it.
            render.setHidden(isHidden)
            return render
        }

    override fun performDetachNode() {
        super.performDetachNode()
        // The script dataset is cleared after the base detach has run.
        scriptElement.clearDataSet()
    }

    override fun performAttachStyle() {
        // The render returns dirty bits for the computed styles it applies, and static attributes
        // and dynamic observers are then layered on in that order.
        val dirtyState = viewRender.applyCompiledStyles(
            renderAttribute.computedStyles,
            cardContext.styleSheet.cssContext,
            null,
            null
        )
        handleDirtyState(dirtyState)
        handleStaticAttributes()
        handleDynamicProperties()
    }

    override fun performCalculateDynamicProperties() {
        // Dynamic properties are computed before styles are matched.
        renderAttribute.performCalculateDynamicProperties()
        renderAttribute.performMatchNodeStyle()
    }

    override fun performRefreshStyle() {
        // A true result reattaches all styles and attributes. Otherwise the render only
        // re-evaluates its existing styles against the CSS context and invalidates with bit 1,
        // which the parent receives as bit 2.
        val result: Boolean = renderAttribute.recomputeStyles()
        if (result) {
            performAttachStyle()
        } else {
            viewRender.refreshStyle(cardContext.styleSheet.cssContext)
            invalidate(1)
        }
        if (childrenNode.isNotEmpty()) {
            // Recurses depth-first so every descendant refreshes too.
            childrenNode.forEach {
                it.performRefreshStyle()
            }
        }
    }

    protected open fun onCreateScriptElement(): TDFRenderNodeScriptElement {
        return TDFRenderNodeScriptElement(this)
    }

    /**
     * Render nodes expand no child subtree by default, and subclasses may override this.
     */
    override fun performChildrenNodeTreeExpansion() {
        // do nothing
    }

    override fun findScriptElement(id: String, deque: ArrayDeque<TDFNode>): IVLScriptElement? {
        // Ids match case-insensitively. On a miss, the children are appended to the deque so the
        // caller can continue the search, and null is returned.
        if (id.equals(renderAttribute.getId(), true)) {
            return this.scriptElement
        }
        deque.addAll(childrenNode)
        return null
    }
}
