// Stand-in for the declarative UI core's tab bar under package app.ui.layout and its shrunk names (relocated Kuikly-style
// core, Kuikly's Tabs / TabItem; no registry serves it): a tab bar node whose tab items are built with their selected state
// (the item at the bar's default index is the selected one), the indicator creator and the scroll params it follows kept
// in the attributes. Plain like the rest of the core: no renderer lays it out or moves the indicator.
package app.ui.layout

/** Attributes of a tab bar (Kuikly's TabsAttr). */
open class a5_2 : FlexItemBase() {
    /** the index of the tab selected first (defaultInitIndex) */
    var defaultIndex: Int = 0
        private set
    fun A2(index: Int) { defaultIndex = index; setProp("defaultInitIndex", index) }
    /** the indicator drawn inside the selected tab item (indicatorInTabItem) */
    fun G2(creator: d51.b1_2<*, *>.() -> Unit) = setProp("indicatorInTabItem", creator)
    /** the scroll params of the page list the tabs follow (scrollParams) */
    fun H2(params: ScrollParams) = setProp("scrollParams", params)
}

/** Events of a tab bar. */
open class e5_2 : d51.ViewEvent2()

/** A tab bar (Kuikly's TabsView). */
open class f5_2 : d51.b1_2<a5_2, e5_2>() {
    override fun u0(): a5_2 = a5_2()
    override fun v0(): e5_2 = e5_2()
}

/** Attributes of a tab item. */
open class x4_2 : d51.f0_2()

/** Events of a tab item (click as any view's). */
open class y4_2 : d51.ViewEvent2()

/** A tab item (Kuikly's TabItemView); its creator gets its state. */
open class z4_2 : d51.b1_2<x4_2, y4_2>() {
    override fun u0(): x4_2 = x4_2()
    override fun v0(): y4_2 = y4_2()

    /** A tab item's state (Kuikly's ItemState): a() whether it is the selected tab. */
    class a_2(private val selected: Boolean) {
        fun a(): Boolean = selected
        val isSelected: Boolean get() = selected
    }
}

/** Tabs { } (shrunk builder): adds a tab bar. */
fun d51.b1_2<*, *>.d(init: f5_2.() -> Unit) = A1(f5_2(), init)

/** TabItem { state -> } (shrunk builder): adds a tab item, built with whether it is the tab selected first. */
fun f5_2.b(creator: z4_2.(z4_2.a_2) -> Unit) {
    val index = children.count { it is z4_2 }
    val item = z4_2()
    A1(item) { creator(z4_2.a_2(index == this@b.D0().defaultIndex)) }
}
