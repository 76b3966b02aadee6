/*
 * Wraps an instance of a given custom node class in a render node and forwards the node tree's
 * lifecycle to it: style attach and refresh, dynamic property changes, script API registration and
 * release each run the base handling first, then call customNode. In the other direction, it
 * implements the delegate interface the custom node calls back into: creating and destroying child
 * nodes, reading CSS values and properties, reporting its measured size, setting attributes and
 * triggering events. The custom node is created and attached when this node is constructed.
 */
package com.tencent.tdf.core.node.custom

import com.tencent.tdf.card.TDFMultiDomThreadHolder
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.ITDFNativeRenderViewPool
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFForInfo
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.TDFRenderNodeScriptElement
import com.tencent.vectorlayout.data.reactivity.ImmutableJSONObject
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptException
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.dispatcher.VLDomCoroutineThread
import com.tencent.vectorlayout.vnutil.dispatcher.VLMultiDomManager
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import kotlinx.coroutines.launch
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFNativeNode(
    customNodeClass: Class<out TDFCustomNode>,
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFRenderNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode), ITDFNativeNodeDelegate {

    companion object {
        init {
            // Runs once, when the companion object is first initialised.
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Registers the custom node's own script APIs after the base element's APIs.
     */
    private inner class NativeScriptElement(node: TDFRenderNode) : TDFRenderNodeScriptElement(node) {
        override fun onScriptApiRegister() {
            super.onScriptApiRegister()
            customNode.registerScriptApi()
        }
    }

    /**
     * newInstance needs an accessible no-argument constructor; attach hands this node to the
     * custom node as its delegate.
     */
    val customNode = customNodeClass.newInstance().apply {
        attach(this@TDFNativeNode)
    }

    override val type: String get() = renderNodeParams.tagName

    /**
     * The context is copied shallowly, but a deep copy of forInfo is pushed, so each child gets
     * its own current index without changing the shared forInfo or the parent context. For index
     * 2, the child's top entry is a copy set to 2.
     */
    private fun createChildForContext(
        forContext: TDFForContext,
        index: Int,
        forInfo: TDFForInfo
    ) = forContext.shallowCopy().apply {
        forInfo.deepCopy().let { copyForInfo ->
            copyForInfo.setCurIndexWithoutChangeData(index)
            push(copyForInfo)
        }
    }

    /**
     * Returns null when the key has no dynamic property; static attributes are not consulted.
     */
    internal fun createForInfo(
        forPropertyKey: String,
        forItemKey: String,
        forIndexKey: String
    ) = renderAttribute.dynamicProperties[forPropertyKey]?.let {
        TDFForInfo(forItemKey, forIndexKey, it)
    }

    /**
     * A per-index loop context is built only when both forInfo and index are non-null; otherwise
     * the child shares this node's context. When createNode returns null, nothing is expanded or
     * added, and null is returned.
     */
    internal fun createNode(nodeInfo: TDFNodeInfo, forInfo: TDFForInfo?, index: Int?) =
        cardContext.createNode(
            nodeInfo,
            if (forInfo != null && index != null) {
                createChildForContext(forContext, index, forInfo)
            } else {
                forContext
            },
            this,
            null
        )?.apply {
            performNodeTreeExpansion()
            childrenNode.add(this)
        }

    /**
     * Null is ignored; the node leaves childrenNode before it is detached and released.
     */
    internal fun destroyNode(node: TDFNode?) {
        node?.let {
            childrenNode.remove(it)
            it.performDetachNode()
            it.release()
        }
    }

    override val cardBusinessDelegate: ITDFCardBusinessDelegate?
        get() = cardContext.getBusinessDelegate()

    override val nativeRenderViewPool: ITDFNativeRenderViewPool
        get() = cardContext.nativeRenderViewPool

    internal val childNodeInfoList: Array<TDFNodeInfo> get() = nodeInfo.children

    override val scriptContext: ScriptContext get() = cardContext.scriptEnv.context

    override fun newArray(): ScriptValue = cardContext.scriptEnv.createArray()

    override fun newObject(): ScriptValue = cardContext.scriptEnv.createObject()

    override fun onCreateScriptElement(): TDFRenderNodeScriptElement = NativeScriptElement(this)

    override fun onDynamicPropertyValueChanged(key: String, value: Any?) {
        super.onDynamicPropertyValueChanged(key, value)
        // The custom node receives an immutable copy, never the live value.
        customNode.updateProperty(key, ImmutableJSONObject.immutableCopy(value))
    }

    /**
     * Empty, so children made through createNode are not reported as renderable.
     */
    override val renderableChildren: List<TDFRenderNode> get() = emptyList()

    /**
     * The custom node attaches its styles first, then receives every dynamic value, then static
     * raw values. A key that is both dynamic and static ends with the static value, because it is
     * sent last.
     */
    override fun performAttachStyle() {
        super.performAttachStyle()

        customNode.attachStyles()

        renderAttribute.dynamicProperties.forEach {
            customNode.updateProperty(it.key, ImmutableJSONObject.immutableCopy(it.value.finalValue))
        }

        renderNodeParams.getStaticAttributes().forEach {
            val value = it.value
            if (value != null) {
                customNode.updateProperty(it.key, value.rawValue)
            }
        }
    }

    override fun performRefreshStyle() {
        super.performRefreshStyle()

        customNode.refreshStyles()
    }

    override fun registerScriptApi(name: String, callback: JavaCallback) {
        scriptElement.registerScriptApi(name, callback)
    }

    override fun release() {
        super.release()

        customNode.release()
    }

    override fun runOnDomThread(task: Runnable) {
        cardContext.domTaskScheduler.executeTask(task)
    }

    /**
     * Unknown names give null. A fixed applied value is reused, others are evaluated against the
     * card's CSS context, and an unapplied value or a null result falls back to the type's initial
     * value.
     */
    override fun getCssAttribute(name: String): Any? {
        val type = findAttrType(name) ?: return null

        return viewRender.getAppliedAttribute(type)?.let {
            (if (it.isFixed()) it.executedValue else it.execute(cardContext.styleSheet.cssContext)) ?: type.initValue
        } ?: type.initValue
    }

    /**
     * A dynamic property takes precedence over a static attribute with the same key.
     */
    override fun getDelegateProperty(propertyKey: String): Any? {
        renderAttribute.dynamicProperties[propertyKey]?.let {
            return ImmutableJSONObject.immutableCopy(it.finalValue)
        }
        return renderNodeParams.getStaticAttributes()[propertyKey]?.rawValue
    }

    /**
     * The size is stored on the render first, then invalidation is queued on the DOM task
     * scheduler.
     */
    override fun setMeasuredDimension(measuredWidth: Int, measuredHeight: Int) {
        (viewRender as TDFLithoNativeRender).setMeasuredDimension(measuredWidth, measuredHeight)
        cardContext.domTaskScheduler.executeTask {
            invalidate(1)
        }
    }

    /**
     * The attribute is set asynchronously, so it is not yet applied when this returns. Without a
     * DOM thread id for this script environment (-1), it runs on the general DOM thread and only
     * ScriptException is logged; otherwise a coroutine on that thread logs any Throwable.
     */
    override fun setDelegateProperty(name: String, value: Any?) {
        val domId = TDFMultiDomThreadHolder.findThreadIdByScriptEnv(cardContext.scriptEnv)
        if (domId == -1) {
            VLThreadManager.getInstance().executeInDomThread {
                try {
                    super.setAttribute(name, value)
                } catch (e: ScriptException) {
                    VLLogger.e("TDFMultiDomThreadHolder", "executeInScriptEnvThread", e)
                }
            }
        } else {
            VLMultiDomManager.domScope.launch(
                VLDomCoroutineThread(domId)
            ) {
                try {
                    super.setAttribute(name, value)
                } catch (throwable: Throwable) {
                    VLLogger.e("VLMultiDomManager", throwable.message)
                }
            }
        }

    }

    override fun triggerEvent(event: String, params: ScriptValue?): Any? {
        // The event name gets an "@" prefix, e.g. "tap" becomes "@tap", and the handler's result
        // is returned.
        return eventHandler.triggerEventWithReturn(viewRender, "@$event", params, null)
    }
}
