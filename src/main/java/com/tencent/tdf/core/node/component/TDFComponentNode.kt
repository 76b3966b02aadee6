/*
 * Embeds a separately parsed card template as a nested component inside an outer card's render
 * tree. Construction parses the template named by the params synchronously, builds a child card
 * context that inherits the outer media configuration, and creates an inner render node whose
 * render and styles stand in for this node's own. During expansion, "@" event handlers are linked
 * into the inner script and the outer static and dynamic properties are pushed into the inner page
 * data source, before the inner tree expands. Inner script hooks named onCreate, onMounted,
 * onUnmounted and onDestroy run on a DOM thread chosen from the outer script environment.
 */
package com.tencent.tdf.core.node.component

import com.tencent.tdf.card.TDFCardTemplate
import com.tencent.tdf.card.TDFMultiDomThreadHolder
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.TDFCardLikeContextFactory
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.TDFRenderNodeScriptElement
import com.tencent.tdf.core.node.slot.ISlotController
import com.tencent.tdf.script.TDFCommon
import com.tencent.tdf.script.TDFDom
import com.tencent.vectorlayout.component.VLComponentPageDataSource
import com.tencent.vectorlayout.core.page.ICardLike
import com.tencent.vectorlayout.core.widget.IVLWidgetLifecycleCallback
import com.tencent.vectorlayout.easyscript.AbsScriptModule
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.impl.script.plugin.VLData
import com.tencent.vectorlayout.script.modules.CommonModule
import com.tencent.vectorlayout.script.modules.DataModule
import com.tencent.vectorlayout.script.modules.DomModule
import com.tencent.vectorlayout.scripting.ScriptException
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.dispatcher.VLDomCoroutineThread
import com.tencent.vectorlayout.vnutil.dispatcher.VLMultiDomManager
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFComponentNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?,
) : TDFRenderNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode), ICardLike,
    ISlotController {

    /**
     * The cast throws a ClassCastException during construction if the node info carries any other
     * params type.
     */
    var params: TDFComponentParams = nodeInfo.params as TDFComponentParams
    /**
     * Assigned once in init; stays null when the template cannot be parsed, and most overrides
     * then skip work or fall back to base behaviour.
     */
    var innerNode: TDFRenderNode? = null

    /**
     * Set while the inner node is built; receives every property linked down from this node.
     */
    var innerPageDataSource: VLComponentPageDataSource? = null

    /**
     * Keeps inner media queries in step with the outer card; does nothing when the outer style
     * sheet has no configuration.
     */
    private fun applyInnerConfigChange() {
        val config = cardContext.styleSheet.configurations ?: return
        innerNode?.cardContext?.styleSheet?.applyMedia(config)
    }

    /**
     * Dispatches asynchronously and returns at once; a script that lacks the function is skipped
     * silently, and nothing runs when there is no inner script.
     */
    private fun callScriptVoidFunction(functionName: String, params: Any? = null) {
        innerNode?.cardContext?.cardScript?.let { script ->
            val threadId = TDFMultiDomThreadHolder.findThreadIdByScriptEnv(cardContext.scriptEnv)
            // -1 means no dedicated thread is registered for the outer script environment, so the
            // shared DOM thread is used.
            if (threadId == -1) {
                VLThreadManager.getInstance().executeInDomThread {
                    try {
                        if (EasyScript.hasFunction(script, functionName)) {
                            script.executeVoidFunction(functionName, params)
                        }
                    } catch (e: ScriptException) {
                        VLLogger.e("TDFMultiDomThreadHolder", "executeInScriptEnvThread", e)
                    }
                }
            } else {
                VLMultiDomManager.domScope.launch(VLDomCoroutineThread(threadId)) {
                    try {
                        if (EasyScript.hasFunction(script, functionName)) {
                            script.executeVoidFunction(functionName, params)
                        }
                    } catch (e: Throwable) {
                        VLLogger.e("VLMultiDomManager", e.message)
                    }
                }
            }
        }
    }

    /**
     * Media configuration and default constants are set before createNode so the first style pass
     * already sees them; the slot controller is registered first so slot elements in the template
     * resolve through createSlotNode.
     */
    private fun createInnerNode(): TDFRenderNode? {
        val cardTemplate = getCardTemplate() ?: return null
        val cardLikeContext =
            TDFCardLikeContextFactory.newComponentContext(cardContext, cardTemplate)
        cardContext.styleSheet.configurations?.let {
            cardLikeContext.styleSheet.applyMedia(it)
        }
        cardLikeContext.styleSheet.cssContext.defaultConstants =
            cardLikeContext.styleSheet.rules.defaultConstants
        // Throws if the component context was given any other kind of data source.
        innerPageDataSource = cardLikeContext.dataSource as VLComponentPageDataSource
        cardLikeContext.bundle.notifyCardScriptInit(this, cardLikeContext.cardScriptId)
        cardLikeContext.helper.setSlotController(this as ISlotController)
        // A fresh for-context means the template does not see outer loop variables; the created
        // node hangs under this node but renders under the outer parent render node, and a
        // non-render result becomes null.
        return cardLikeContext.createNode(
            cardTemplate.dom,
            TDFForContext(),
            this,
            parentRenderNode
        ) as? TDFRenderNode
    }

    /**
     * runBlocking blocks the calling thread until parsing ends; a failed parse yields null.
     */
    private fun getCardTemplate(): TDFCardTemplate? = runBlocking {
        cardContext.bundle.parseCardTemplate(
            params.componentPath
        ).getOrNull()
    }

    // A dynamic modifier of 1 marks a property that is deep-copied into the component's data.
    private fun isDeepCopyProperty(name: String): Boolean {
        val modifier = renderNodeParams.dynamicModifiers[name] ?: return false
        return modifier == 1.toByte()
    }

    private fun onCardDestroy() {
        callScriptVoidFunction("onDestroy")
    }

    private fun onCardMount() {
        callScriptVoidFunction("onMounted")
    }

    private fun onCardUnmount() {
        callScriptVoidFunction("onUnmounted")
    }

    /**
     * When the inner node has a view render, it is wrapped with the outer CSS context and the
     * inner node is set as its delegate; otherwise the base render is created.
     */
    override fun createRender(): ITDFRender<*> {
        val render: ITDFRender<*>? = innerNode?.viewRender
        if (render == null) {
            return super.createRender()
        }
        render.setRenderDelegate(innerNode!!)
        return TDFLithoComponentRender(render, cardContext.styleSheet.cssContext)
    }

    override fun createSlotNode(slotName: String, parentNode: TDFNode): TDFNode? {
        // Only the first child whose static "slot" equals the name is used; it is built with the
        // outer context and for-context, so slot content binds to outer data.
        val child = nodeInfo.children.firstOrNull {
            it.getStaticParamString("slot") == slotName
        }
        return if (child != null) {
            cardContext.createNode(child, forContext, parentNode)
        } else {
            null
        }
    }

    private var commonModuleInstance: AbsScriptModule? = null

    /**
     * Built on first access and cached for the node's lifetime.
     */
    override val commonModule: AbsScriptModule get() {
        return commonModuleInstance ?: CommonModule(
            cardContext.scriptEnv, TDFCommon(
                cardContext.styleSheet.cssContext
            )
        ).also { commonModuleInstance = it }
    }

    private var dataModuleInstance: AbsScriptModule? = null

    override val dataModule: AbsScriptModule get() {
        // The data source captured on first access stays in the cached module even if the field
        // changes later.
        return dataModuleInstance ?: DataModule(
            cardContext.scriptEnv,
            VLData(innerPageDataSource, cardContext.scriptEnv)
        ).also { dataModuleInstance = it }
    }

    private var domModuleInstance: AbsScriptModule? = null

    override val domModule: AbsScriptModule? get() {
        // A cached module is returned even after the inner node changes.
        domModuleInstance?.let { return it }
        // Not cached while there is no inner node yet.
        val node = innerNode ?: return null
        return DomModule(cardContext.scriptEnv, TDFDom(node)).also { domModuleInstance = it }
    }

    /**
     * The inner render is preferred; the lifecycle callback is attached on every access so
     * visibility drives onMounted and onUnmounted.
     */
    override val render: ITDFRender<*> get() {
        val render: ITDFRender<*>? = innerNode?.render
        val renderInstance: ITDFRender<*> = render ?: super.render
        renderInstance.setLifecycleCallback(lifecycleCallback)
        return renderInstance
    }

    override fun invalidate(dirtyReason: Int) {
        // Calls made while performNodeTreeExpansion runs are dropped, since that pass attaches
        // styles itself.
        if (expandingNodeTree) {
            return
        }
        viewRender.invalidate(dirtyReason)
        invalidateParent(dirtyReason)
    }

    fun onCardCreate() {
        callScriptVoidFunction("onCreate")
    }

    override fun onCreateScriptElement(): TDFRenderNodeScriptElement {
        return ComponentScriptElement(this)
    }

    override fun onDynamicPropertyValueChanged(key: String, value: Any?) {
        // Pushes the new value into the inner data before the base class handles it, deep-copying
        // only when the modifier is 1.
        innerPageDataSource?.linkParentData(key, value, isDeepCopyProperty(key))
        super.onDynamicPropertyValueChanged(key, value)
    }

    /**
     * Without an inner node no styles are applied; otherwise the inner root's and this node's
     * computed styles are merged, each with its own CSS context.
     */
    override fun performAttachStyle() {
        if (innerNode == null) {
            return
        }
        handleDirtyState(
            viewRender.applyCompiledStyles(
                innerNode!!.renderAttribute.computedStyles,
                innerNode!!.cardContext.styleSheet.cssContext,
                renderAttribute.computedStyles,
                cardContext.styleSheet.cssContext
            )
        )
        handleStaticAttributes()
        handleDynamicProperties()
    }

    override fun performChildrenNodeTreeExpansion() {
        applyInnerConfigChange()
        // Collects event name to handler code, skipping empty handlers, e.g. {"@tap": "onTap()"}.
        val events = JSONObject()

        // Event handlers marked with "@" are linked from the outer card script into the component.
        renderNodeParams.getEvents().filterKeys { key ->
            key.contains("@")
        }.forEach { (eventName, eventCode) ->
            if (!eventCode.isNullOrEmpty()) {
                events.put(eventName, eventCode)
            }
        }
        if (events.length() > 0) {
            val outerScript = cardContext.cardScript
            val innerScript = innerNode?.cardContext?.cardScript
            if (outerScript != null && innerScript != null) {
                // Skipped when either script is missing, so the handlers stay unlinked.
                innerScript.executeVoidFunction(
                    FUNCTION_LINK, outerScript,
                    EasyScript.parseScriptValue(outerScript.context, events.toString())
                )
            }
        }
        val pageDataSource = innerPageDataSource
        if (pageDataSource != null) {
            // Static attributes are never deep-copied; dynamic properties are linked after them,
            // using the modifier check.
            renderNodeParams.getStaticAttributes().forEach { (key, tdfValue) ->
                pageDataSource.linkParentData(key, tdfValue?.rawValue, false)
            }

            renderAttribute.dynamicProperties.forEach { (key, tdfRenderProperty) ->
                pageDataSource.linkParentData(
                    key,
                    tdfRenderProperty.finalValue,
                    isDeepCopyProperty(key)
                )
            }
        }
        // Runs last so the inner tree expands against linked events and data.
        innerNode?.performNodeTreeExpansion()
    }

    override fun performDetachNode() {
        // Detaches the inner tree before this node's own detach.
        innerNode?.performDetachNode()
        super.performDetachNode()
    }

    override fun performNodeTreeExpansion() {
        // The flag spans all three steps so their invalidations are suppressed; dynamic values
        // must be computed before they are linked, and children expanded before styles read the
        // inner node's computed styles.
        expandingNodeTree = true
        performCalculateDynamicProperties()
        performChildrenNodeTreeExpansion()
        performAttachStyle()
        expandingNodeTree = false
    }

    override fun performRefreshStyle() {
        // Media is reapplied before the inner refresh so it restyles with current configuration.
        applyInnerConfigChange()
        innerNode?.performRefreshStyle()
        super.performRefreshStyle()
    }

    override fun release() {
        // The onDestroy hook is queued before the inner node and its context are released.
        onCardDestroy()
        innerNode?.release()
        innerNode?.cardContext?.release()
        super.release()

    }

    /**
     * After the outer script value is expanded, copies component methods from the inner script
     * onto it, provided neither side has been released.
     */
    private inner class ComponentScriptElement(node: TDFRenderNode) :
        TDFRenderNodeScriptElement(node) {
        override fun onScriptValueExpanded(scriptValue: ScriptValue?) {
            super.onScriptValueExpanded(scriptValue)
            scriptValue?.context?.globalThis()?.also { global ->
                val cardScript = innerNode?.cardContext?.cardScript
                if (cardScript != null && !cardScript.isReleased && scriptValue?.isReleased == false) {
                    global.executeVoidFunction(FUNCTION_COPY, scriptValue, cardScript)
                }
                // The global handle is released whether or not the copy ran.
                global.release()
            }
        }
    }

    companion object {
        /**
         * Global script function names invoked on the inner script and on the outer context's
         * global object.
         */
        private const val FUNCTION_LINK = "__linkEventHandler"
        private const val FUNCTION_COPY = "_copyComponentsMethods"
    }

    /**
     * Routes widget visibility into the inner script's mount and unmount hooks.
     */
    private val lifecycleCallback: IVLWidgetLifecycleCallback =
        object : IVLWidgetLifecycleCallback {
            override fun onVisible() = onCardMount()
            override fun onInvisible() = onCardUnmount()
        }

    /**
     * Placed after all field initializers so every field is set before createInnerNode hands this
     * node to the bundle and context.
     */
    init {
        innerNode = createInnerNode()
        // Runs after the inner node exists; with no inner node nothing is dispatched.
        onCardCreate()
    }

}
