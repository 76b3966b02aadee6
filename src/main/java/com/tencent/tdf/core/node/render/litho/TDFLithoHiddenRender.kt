/*
 * Stands in for a render node while it is hidden. Every style, attribute and invalidation call is
 * accepted and ignored, and the result is 0 dirty flags, null values or false, so callers see no
 * pending work and no bounds. Only the hidden flag holds state: it starts true and changes only
 * through setHidden. Each UI tree request wraps this object in a new TDFLithoTree.
 */
package com.tencent.tdf.core.node.render.litho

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

import sdk.SdkMark

/**
 * 用于 TDFRenderNode 被隐藏时, 对应的 [TDFLithoTree] 的占位渲染对象
 *
 * @param renderNode 占位渲染对象对应的渲染节点
 */
@SdkMark(code = 111)
class TDFLithoHiddenRender(private val renderNode: TDFRenderNode? = null) : ITDFRender<TDFLithoTree> {
    override var delegate: ITDFRenderDelegate? = null

    override fun applyCompiledStyles(
        styles: MutableList<TDFCompiledStyle>,
        cssContext: ITDFCssContext,
        parentStyles: MutableList<TDFCompiledStyle>?,
        parentContext: ITDFCssContext?
    ): Int {
        // Returning 0 reports no dirty flags, so applying styles never schedules a rebuild of this
        // placeholder.
        return 0
    }

    override fun getAppliedAttribute(attrType: TDFAttributeType<*>): TDFAttributeValue? {
        return null
    }

    override fun getBoundsToScreen(outRootViewLocation: IntArray?): Rect? {
        return null
    }

    override fun getReporter(): TDFReportController? {
        return null
    }

    override fun getUITree(forceUpdate: Boolean): TDFLithoTree {
       // A new tree is built on every call, even without forceUpdate, because no tree is cached
       // here.
       return TDFLithoTree(this)
    }

    override fun hasOutsetShadow(): Boolean {
        return false
    }

    override fun invalidate(dirtyReason: Int): Int {
        return 0
    }

    override fun isVisible(): Boolean {
        // Reports not visible regardless of the hidden flag.
        return false
    }

    override fun refreshStyle(cssContext: TDFCssContext) {
    }

    override fun release() {
    }

    override fun setAttribute(attrType: TDFAttributeType<*>, attrValue: TDFAttributeValue?): Int {
        return 0
    }

    override fun setChildren(children: List<ITDFRenderProvider>) {
    }

    override fun setLifecycleCallback(callback: IVLWidgetLifecycleCallback) {
    }

    private var hidden: Boolean = true

    override fun getRenderNode(): TDFRenderNode? = renderNode

    override fun isHidden(): Boolean = hidden

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }
}
