package com.tencent.tdf.core.node.component

import android.graphics.Rect
import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.node.TDFReportController
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.ITDFRenderDelegate
import com.tencent.tdf.core.node.render.ITDFRenderProvider
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.core.widget.IVLWidgetLifecycleCallback

/**
 * The render of a component node: the view render of the component's inner root, presented as the
 * component node's own. Every render call goes to the inner render; only the delegate (the outer
 * component node, set by the node that owns this render) is this wrapper's own, so the inner render
 * keeps its inner node as delegate. [outerCssContext] is the outer card's css context the node was
 * styled in (kept with the render; GUESS: no call of the wrapper itself reads it).
 */
class TDFLithoComponentRender(
    private val render: ITDFRender<*>,
    val outerCssContext: TDFCssContext
) : ITDFRender<Any?> {

    override var delegate: ITDFRenderDelegate? = null

    override fun setChildren(children: List<ITDFRenderProvider>) = render.setChildren(children)

    override fun hasOutsetShadow(): Boolean = render.hasOutsetShadow()

    override fun isVisible(): Boolean = render.isVisible()

    override fun isHidden(): Boolean = render.isHidden()

    override fun setHidden(hidden: Boolean) = render.setHidden(hidden)

    override fun setLifecycleCallback(callback: IVLWidgetLifecycleCallback) = render.setLifecycleCallback(callback)

    override fun refreshStyle(cssContext: TDFCssContext) = render.refreshStyle(cssContext)

    override fun applyCompiledStyles(
        styles: MutableList<TDFCompiledStyle>,
        cssContext: ITDFCssContext,
        parentStyles: MutableList<TDFCompiledStyle>?,
        parentCssContext: ITDFCssContext?
    ): Int = render.applyCompiledStyles(styles, cssContext, parentStyles, parentCssContext)

    override fun getAppliedAttribute(attrType: TDFAttributeType<*>): TDFAttributeValue? = render.getAppliedAttribute(attrType)

    override fun setAttribute(attrType: TDFAttributeType<*>, attrValue: TDFAttributeValue?): Int =
        render.setAttribute(attrType, attrValue)

    override fun invalidate(dirtyReason: Int): Int = render.invalidate(dirtyReason)

    override fun getUITree(forceUpdate: Boolean): Any? = render.getUITree(forceUpdate)

    override fun getBoundsToScreen(outRootViewLocation: IntArray?): Rect? = render.getBoundsToScreen(outRootViewLocation)

    override fun getReporter(): TDFReportController? = render.getReporter()

    override fun getRenderNode(): TDFRenderNode? = render.getRenderNode()

    override fun release() = render.release()
}
