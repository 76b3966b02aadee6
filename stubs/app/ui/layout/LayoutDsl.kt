// Stand-in for the declarative UI core's layout nodes and attribute holders as package app.ui.layout names them
// (relocated Kuikly-style core; no registry serves it): plain d51 nodes; attributes are kept in the holder's
// map under their names; no drawing, no layout, no scrolling.
package app.ui.layout

import d51.f0_2
import flex.FlexDirection

/** Attribute holder of a scrolling list/pager (readable ScrollerAttr). */
open class FlexItemBase : f0_2() {
    /** the scrolling node these attributes belong to */
    fun z0(): d51.i0_2<*, *>? = view

    fun setSpanCount(count: Int) = setProp("spanCount", count)
    fun setOffset(offset: Float) = setProp("offset", offset)
    fun setLayoutMode(mode: Int) = setProp("layoutMode", mode)
    fun setMainAxisSize(size: Float) = setProp("mainAxisSize", size)
    fun applyWidth(width: Float) = width(width)
    fun applyHeight(height: Float) = height(height)
    open fun applyFlexDirection(flexDirection: FlexDirection): f0_2 = flexDirection(flexDirection)
    override fun flexDirection(direction: FlexDirection): f0_2 {
        super.flexDirection(direction)
        // the list records row direction as directionRow 1; its subclasses read it back
        setProp("directionRow", if (direction == FlexDirection.ROW || direction == FlexDirection.ROW_REVERSE) 1 else 0)
        return this
    }
    open fun setMaxIndex(maxIndex: Int) = setProp("maxIndex", maxIndex)
    fun getMaxIndex(): Int = getProp("maxIndex") as? Int ?: 0
    fun showScrollerIndicator(show: Boolean) = setProp("showScrollerIndicator", show)
    fun bouncesEnable(enable: Boolean) = setProp("bouncesEnable", enable)
}
