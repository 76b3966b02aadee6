/*
 * Renders a text node as a Litho VLText component. It builds the component, hands its attribute
 * work to a TDFLithoTextVisitor, and serves as the text delegate. As that delegate it reports
 * link-span clicks to the event handler and parses colors for HTML text, first through the card's
 * CSS context.
 */
package com.tencent.tdf.core.node.text

import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.tdf.core.render.litho.ITDFTextLithoDelegate
import com.tencent.tdf.css.ITDFHtmlTextStyleParser
import com.tencent.tdf.css.value.TDFVarValue
import com.tencent.vectorlayout.vlcomponent.text.VLText
import com.tencent.vectorlayout.vlcomponent.utils.PressableUrlSpan
import com.tencent.vectorlayout.vnutil.tool.ColorUtils

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoTextRender(node: TDFRenderNode) : TDFLithoRender(node), ITDFTextLithoDelegate, ITDFHtmlTextStyleParser {

    private var lithoBuilder: VLText.Builder? = null

    override var urlSpan: PressableUrlSpan? = null

    override fun createAttributeVisitor(): TDFLithoTextVisitor {
        return TDFLithoTextVisitor(lithoTree)
    }

    /**
     * Disables font padding and wires in the shared event callback. It registers this render as
     * the component's delegate, then keeps the builder and returns it.
     */
    override fun onCreateComponentBuilder(componentContext: ComponentContext): VLText.Builder {
        val builder = VLText.create(componentContext)
        builder.includeFontPadding(false)
        builder.eventCallback(lithoEventCallback)
        builder.delegate(this)

        lithoBuilder = builder
        return builder
    }

    override fun getHtmlTextStyleParser(): ITDFHtmlTextStyleParser {
        return this
    }

    /**
     * Passes the span's URL, or null when there is no span, to the event handler. Nothing happens
     * when no handler is set.
     */
    override fun onClick(span: PressableUrlSpan?) {
        this.getEventHandler()?.notifyClicked(this, span?.url)
    }

    /**
     * First resolves the string as a TEXT_COLOR value against the card's CSS context. When that
     * gives null or a non-Int, it falls back to RGBA parsing with opaque black (0xFF000000) as the
     * default.
     */
    override fun parseColor(str: String): Int {
        val color = TDFVarValue.createWithRawValue(str, TDFAttributeTypes.TEXT_COLOR)?.execute(cssContext) as? Int
        return color ?: ColorUtils.parseColorRGBA(str, 0xFF000000.toInt())
    }

    /**
     * Taken once from the card's style sheet at construction; only parseColor reads it.
     */
    val cssContext =  node.cardContext.styleSheet.cssContext
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
