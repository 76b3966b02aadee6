/*
 * Defines the contract for a render that builds a UI tree of type T from compiled CSS styles and
 * attributes. The script object and event handler are reached through the optional delegate, which
 * setRenderDelegate installs. Changes are signalled through invalidate with a dirty reason built
 * from the companion's bit flags.
 */
package com.tencent.tdf.core.node.render

import android.graphics.Rect

import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.event.TDFEventHandler
import com.tencent.tdf.core.node.TDFReportController
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.core.widget.IVLWidgetLifecycleCallback
import com.tencent.vectorlayout.scripting.ScriptValue

import sdk.SdkMark

@SdkMark(code = 111)
interface ITDFRender<T> {
    var delegate: ITDFRenderDelegate?

    fun setChildren(children: List<ITDFRenderProvider>)

    fun hasOutsetShadow(): Boolean

    fun isVisible(): Boolean

    fun isHidden(): Boolean

    fun setHidden(hidden: Boolean)

    fun setLifecycleCallback(callback: IVLWidgetLifecycleCallback)

    fun refreshStyle(cssContext: TDFCssContext)

    /**
     * The parent styles and parent context are nullable, so callers may apply styles without any
     * parent information.
     */
    fun applyCompiledStyles(
        styles: MutableList<TDFCompiledStyle>,
        cssContext: ITDFCssContext,
        parentStyles: MutableList<TDFCompiledStyle>?,
        parentCssContext: ITDFCssContext?
    ): Int

    fun getAppliedAttribute(attrType: TDFAttributeType<*>): TDFAttributeValue?

    fun setAttribute(
        attrType: TDFAttributeType<*>,
        attrValue: TDFAttributeValue?
    ): Int

    fun invalidate(dirtyReason: Int): Int

    fun getUITree(forceUpdate: Boolean): T

    /**
     * outRootViewLocation defaults to null, so callers may omit it.
     */
    fun getBoundsToScreen(outRootViewLocation: IntArray? = null): Rect?

    fun getReporter(): TDFReportController?

    fun getRenderNode(): TDFRenderNode?

    fun release()

    fun asScriptObject(): ScriptValue? {
        // Returns null when no delegate is set, and otherwise returns the delegate's script
        // object.
        return if (delegate == null) null else delegate!!.asScriptObject()
    }

    fun setRenderDelegate(delegate: ITDFRenderDelegate) {
        this.delegate = delegate
    }

    fun getEventHandler(): TDFEventHandler? {
        return if (delegate == null) null else delegate!!.getEventHandler()
    }

    companion object {
        /**
         * Each flag takes a distinct bit (1, 2, 4, 8), so flags can be OR-ed into one reason. For
         * example, an attribute change plus a children change gives 0x0003.
         */
        const val FLAG_DIRTY_SELF_ATTRIBUTE: Int = 0x0001

        const val FLAG_DIRTY_CHILDREN_CHANGED: Int = 0x0002

        const val FLAG_DIRTY_SELF_ANIM: Int = 0x0004

        const val FLAG_DIRTY_CHILD_ANIM: Int = 0x0008
    }
}
