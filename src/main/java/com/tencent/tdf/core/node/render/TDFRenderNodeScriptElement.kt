/*
 * Exposes a render node to scripts as an element object, registering named script APIs for
 * identity, data set, tree navigation, attributes, animation state, geometry and reporting. Each
 * API delegates either to the wrapped node, to its view render or to its report controller.
 * Geometry is read in screen pixels and converted through the card's CSS context before it reaches
 * scripts. The script data set is built lazily and cached. Property updates patch the cache while
 * it is live, and release() or clearDataSet() drop it so the next read rebuilds it.
 */
package com.tencent.tdf.core.node.render

import android.graphics.Rect
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFScriptElement
import com.tencent.tdf.core.property.TDFPropertyValue
import com.tencent.tdf.css.TDFCssContext
import com.tencent.vectorlayout.core.widget.IVLScriptElement
import com.tencent.vectorlayout.core.widget.InnerUtils
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptValue
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class TDFRenderNodeScriptElement(
    private val renderNode: TDFRenderNode
) : TDFScriptElement(renderNode) {
    /**
     * Lazily built cache of the data set object; null or released means it must be rebuilt on next
     * read.
     */
    private var scriptDataSet: ScriptValue? = null

    /**
     * Used by the Rect extensions below to convert pixel values to script-facing units.
     */
    protected val cssContext: TDFCssContext = renderNode.cardContext.styleSheet.cssContext

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Each extension converts one pixel edge or size of a Rect through px2Target, so all geometry
     * returned to scripts shares one unit.
     */
    private fun Rect.nodeLeft(): Float {
        return cssContext.px2Target(left.toFloat())
    }

    private fun Rect.nodeTop(): Float {
        return cssContext.px2Target(top.toFloat())
    }

    private fun Rect.nodeRight(): Float {
        return cssContext.px2Target(right.toFloat())
    }

    private fun Rect.nodeBottom(): Float {
        return cssContext.px2Target(bottom.toFloat())
    }

    private fun Rect.nodeWidth(): Float {
        return cssContext.px2Target(width().toFloat())
    }

    private fun Rect.nodeHeight(): Float {
        return cssContext.px2Target(height().toFloat())
    }

    /**
     * Calls super first so base APIs are registered, then adds this class's names; each lambda
     * ignores its first argument.
     */
    override fun onScriptApiRegister() {
        super.onScriptApiRegister()
        registerScriptApi("getId") { _, _ -> getId() }
        registerScriptApi("getType") { _, _ -> getType() }
        registerScriptApi("getDataSet") { _, _ -> getScriptDataSet() }
        registerScriptApi("getParentElement") { _, _ ->
            getParentScriptElement()
        }
        registerScriptApi("getChildElements") { _, _ -> getChildrenScriptElements() }
        registerScriptApi("getElementById") { _, args ->
            val id = args.getString(0)
            // Returns null to the script when no element with that id is found.
            getElementById(id)?.asScriptObject()?.twin()
        }
        registerScriptApi("getAttribute") { _, args ->
            val attrKey = args.getString(0)
            getAttribute(attrKey)
        }
        registerScriptApi("setAttribute") { _, args ->
            val attrKey = args.getString(0)
            // Taken raw from the argument list and released as soon as setAttribute returns.
            val attrValue = args[1]
            setAttribute(attrKey, attrValue)
            EasyScript.release(attrValue)
        }
        registerScriptApi("startAnimation") { _, _ -> startAnimation() }
        registerScriptApi("stopAnimation") { _, _ -> stopAnimation() }
        registerScriptApi("getPositionRect") { _, _ -> getPositionRect() }
        registerScriptApi("getBoundingClientRect") { _, _ -> this.boundingClientRect }
        registerScriptApi("isMounted") { _, _ -> node.viewRender.isVisible() }
        registerScriptApi("track") { _, args ->
            val event = args.getString(0)
            // The data is converted to a Map inside reportEvent before it is released on the next
            // line.
            val data = args.getScriptValue(1)
            reportEvent(event, data)
            EasyScript.release(data)
        }
        registerScriptApi("traverseExposure") { _, _ -> traverseExposure() }
        registerScriptApi("getExtraReportInfo") { _, _ -> getExtraReportInfo() }
    }

    private fun reportEvent(event: String, data: ScriptValue) {
        node.reportController.track(event, EasyScript.convert2Map(data))
    }

    private fun traverseExposure() {
        node.reportController.traverseExposure()
    }

    private fun getExtraReportInfo(): Map<String, String>? {
        return node.reportController.getExtraReportInfo()
    }

    /**
     * Returns bounds relative to the parent's screen bounds. Example: self on screen
     * (150,300,250,400), parent at (100,200) gives (50,100,150,200). Returns an empty Rect if own
     * screen bounds are unavailable, or if a parent exists but its bounds are unavailable.
     */
    protected fun getBoundsToParent(): Rect {
        val location = IntArray(2)
        val selfBounds = getBoundsToScreen(location) ?: return Rect()
        var boundsToParent: Rect? = null
        val parentRenderNode = renderNode.parentRenderNode
        if (parentRenderNode != null) {
            val parentBounds = parentRenderNode.viewRender.getBoundsToScreen()
            if (parentBounds != null) {
                // Right and bottom are rebuilt from the shifted left/top plus own width and
                // height, so size is preserved.
                boundsToParent = Rect(
                    selfBounds.left - parentBounds.left,
                    selfBounds.top - parentBounds.top,
                    selfBounds.left - parentBounds.left + selfBounds.width(),
                    selfBounds.top - parentBounds.top + selfBounds.height()
                )
            }
            if (boundsToParent == null) {
                boundsToParent = Rect()
            }
        }
        if (boundsToParent == null) {
            // No parent: convert screen bounds to local coordinates
            boundsToParent = Rect(selfBounds)
            // location was filled by getBoundsToScreen, so subtracting it moves the rect's origin
            // by the reported screen location.
            boundsToParent.offset(-location[0], -location[1])
        }
        return boundsToParent!!
    }

    fun getId(): String {
        return node.renderAttribute.getId()
    }

    fun getType(): String {
        return node.renderAttribute.getTagName()
    }

    fun getParentScriptElement(): ScriptValue? {
        // Null when there is no parent render node or it has no script object.
        return node.parentRenderNode?.scriptElement?.asScriptObject()?.twin()
    }

    fun getElementById(id: String?): IVLScriptElement? {
        return with(TDFNode) { node.findScriptElement(id) }
    }

    fun getChildrenScriptElements(): ScriptValue {
        val scriptElements = createArrayScriptValue()
        // Only renderable children are listed; their script objects are pushed directly, without
        // twin().
        for (child in node.renderableChildren) {
            val element = child.scriptElement
            scriptElements.push(element.asScriptObject())
        }
        return scriptElements
    }

    fun getScriptDataSet(): ScriptValue {
        var scriptValue = scriptDataSet
        // A released cache is treated like a missing one, so values released elsewhere are rebuilt
        // rather than reused.
        if (scriptValue == null || scriptValue.isReleased) {
            scriptValue = cardContext.scriptEnv.createObject()

            // 1. 静态属性
            val staticProperty = node.renderNodeParams.getStaticDataSet()
            // Entries with empty keys are skipped in both passes.
            staticProperty.forEach { (key: String, content: String) ->
                if (key.isNotEmpty()) {
                    InnerUtils.addPropertyToScriptObject(scriptValue, key, content)
                }
            }

            // 2. 动态属性
            val attr = renderNode.renderAttribute
            // Dynamic values are added after static ones, so for a shared key the dynamic final
            // value is written last.
            attr.dynamicDataSet.forEach { (key: String, value: TDFPropertyValue) ->
                if (key.isNotEmpty()) {
                    InnerUtils.addPropertyToScriptObject(scriptValue, key, value.finalValue)
                }
            }
            this.scriptDataSet = scriptValue
        }
        // Hands out twin() of the cached object rather than the cache itself.
        return scriptValue!!.twin()
    }

    protected fun createArrayScriptValue(): ScriptValue {
        // The !! throws if the script environment returns null for the array.
        return renderNode.cardContext.scriptEnv.createArray()!!
    }

    protected fun createObjectScriptValue(): ScriptValue {
        return renderNode.cardContext.scriptEnv.createObject()!!
    }

    private fun getBoundsToScreen(locationOnScreen: IntArray? = null): Rect? {
        return renderNode.viewRender.getBoundsToScreen(locationOnScreen)
    }

    protected fun getPositionRect(): ScriptValue {
        val boundsToParent = getBoundsToParent()

        val positionRect = createArrayScriptValue()
        positionRect.push(boundsToParent.nodeLeft())
        positionRect.push(boundsToParent.nodeTop())
        positionRect.push(boundsToParent.nodeRight())
        positionRect.push(boundsToParent.nodeBottom())
        return positionRect
    }

    private val boundingClientRect: ScriptValue
        get() {
            // If screen bounds are unavailable every field below becomes 0.
            val rect = getBoundsToScreen()
            val left = rect?.nodeLeft() ?: 0f
            val top = rect?.nodeTop() ?: 0f
            val width = rect?.nodeWidth() ?: 0f
            val height = rect?.nodeHeight() ?: 0f
            val boundingClientRect = createObjectScriptValue()
            // x/left and y/top carry the same value; these four are stored as Double, while width
            // and height stay Float.
            boundingClientRect["x"] = left.toDouble()
            boundingClientRect["y"] = top.toDouble()
            boundingClientRect["left"] = left.toDouble()
            boundingClientRect["top"] = top.toDouble()
            boundingClientRect["width"] = width
            boundingClientRect["height"] = height
            // Right and bottom are derived from the converted left/top plus width/height, e.g.
            // left 10 and width 30 give right 40.
            boundingClientRect["right"] = left + width
            boundingClientRect["bottom"] = top + height
            return boundingClientRect
        }

    fun getAttribute(key: String?): String? {
        // The key is trimmed, so a blank key such as "  " returns null.
        val attrKey = key?.trim()
        return if (attrKey.isNullOrEmpty()) {
            null
        } else {
            node.getAttributeString(attrKey)
        }
    }

    fun setAttribute(key: String?, value: Any?) {
        // Unlike getAttribute, the key is not trimmed here; only null or empty keys are ignored.
        if (key.isNullOrEmpty()) return
        node.setAttribute(key, value)
    }

    fun startAnimation() {
        // Play state is set through the normal attribute path, using the enum constant's name as
        // the key.
        setAttribute(
            TDFAttributeTypes.ANIMATION_PLAY_STATE.name,
            "running"
        )
    }

    fun stopAnimation() {
        setAttribute(
            TDFAttributeTypes.ANIMATION_PLAY_STATE.name,
            "paused"
        )
    }

    override fun updateScriptDataSet(propertyKey: String, propertyValue: Any?) {
        val dataSet = scriptDataSet
        // With no live cache nothing is stored here; the next getScriptDataSet builds a fresh
        // object from the node instead.
        if (dataSet != null && !dataSet.isReleased) {
            InnerUtils.addPropertyToScriptObject(dataSet, propertyKey, propertyValue)
        }
    }

    override fun release() {
        // The base release runs before the cached data set is released.
        super.release()
        clearDataSet()
    }

    fun clearDataSet() {
        // Nulling after release makes the next getScriptDataSet rebuild instead of reusing a
        // released value.
        scriptDataSet?.release()
        scriptDataSet = null
    }
}
