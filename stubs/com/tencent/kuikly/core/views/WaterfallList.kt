// Stand-in for the declarative UI core's waterfall (multi-column) list (com.tencent.kuikly.core.views; no registry
// serves it): a list node whose scroll/column attributes are kept in its attribute map like the app.ui.layout list's;
// children are added as built. No drawing, no layout, no scrolling.
package com.tencent.kuikly.core.views

import app.ui.layout.FlexItemBase

/** Attributes of a waterfall list: the scroller's plus column count, spacing, width and content padding. */
open class WaterfallListAttr : FlexItemBase() {
    fun pagingEnable(enable: Boolean) = setProp("pagingEnable", enable)
    fun columnCount(count: Int) = setProp("columnCount", count)
    fun lineSpacing(spacing: Float) = setProp("lineSpacing", spacing)
    fun listWidth(width: Float) = setProp("listWidth", width)
    /** padding of the content inside the list: top, left, bottom, right */
    fun contentPadding(top: Float, left: Float, bottom: Float, right: Float) =
        setProp("contentPadding", listOf(top, left, bottom, right))
}

open class WaterfallListView : d51.b1_2<WaterfallListAttr, d51.ViewEvent2>() {
    override fun u0(): WaterfallListAttr = WaterfallListAttr()
    override fun v0(): d51.ViewEvent2 = d51.ViewEvent2()
}

fun d51.b1_2<*, *>.WaterfallList(init: WaterfallListView.() -> Unit) = A1(WaterfallListView(), init)
