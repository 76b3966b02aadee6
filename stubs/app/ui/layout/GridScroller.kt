// Stand-in for the declarative UI core's scroller view as package app.ui.layout names it (relocated Kuikly-style
// core; no registry serves it): GridView2 (readable ScrollerView) with its drag/scroll-end events and
// setContentOffset, the spring animation of an offset change, and the will-drag-end data. Plain: the offset asked
// for is kept in the attribute map; nothing scrolls and no event fires without a renderer.
package app.ui.layout

/** Spring animation of a content-offset change (readable SpringAnimation): duration in ms, damping, velocity. */
class AnimationParams(val durationMs: Int, val damping: Float, val velocity: Float)

/** Data of a will-drag-end event: the scroll data and the drag's velocity. */
class WillDragEndParams(
    val offsetX: Float,
    val offsetY: Float,
    val contentWidth: Float,
    val contentHeight: Float,
    val viewWidth: Float,
    val viewHeight: Float,
    val isDragging: Boolean,
    val velocityX: Float,
    val velocityY: Float,
)

/** Event holder of a scroller: drag end, will-drag-end and scroll end handlers by name (plus click). */
open class GridScrollerEvent : d51.ViewEvent2() {
    fun willDragEnd(handler: (WillDragEndParams) -> Unit) = registerEvent("willDragEnd", handler)
    fun dragEnd(handler: (ScrollParams) -> Unit) = registerEvent("dragEnd", handler)
    fun scrollEnd(handler: (ScrollParams) -> Unit) = registerEvent("scrollEnd", handler)
}

/** A scroller (readable ScrollerView); its attribute and event holders made as the plain scroller's. */
@Suppress("UNCHECKED_CAST")
open class GridView2<A : FlexItemBase, E : GridScrollerEvent> : d51.b1_2<A, E>() {
    override fun u0(): A = FlexItemBase() as A
    override fun v0(): E = GridScrollerEvent() as E

    /** records the content offset to scroll to (with its spring animation, if any) */
    fun setContentOffset(offsetX: Float, offsetY: Float, animated: Boolean = false, springAnimation: AnimationParams? = null) {
        D0().setProp("contentOffset", Triple(offsetX, offsetY, animated))
        D0().setProp("springAnimation", springAnimation)
    }
}
