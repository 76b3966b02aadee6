// Stand-in for the declarative UI core's page list (a paging list, relocated Kuikly-style core, shrunk names
// p2_2/q2_2/j3_2 as package app.ui.layout names them; no registry serves it): a plain d51 container whose
// attributes are kept in the holder's map and whose scroll/page events are stored so they can be fired.
// Nothing scrolls without a renderer: the content offset asked for is recorded, the node has no render view.
package app.ui.layout

/** Scroll event data (shrunk ScrollParams): content size, page (view) size and offset. */
class j3_2(
    val offsetX: Float,
    val offsetY: Float,
    val contentWidth: Float,
    val contentHeight: Float,
    val viewWidth: Float,
    val viewHeight: Float,
) {
    /** content height */
    fun a(): Float = contentHeight
    /** content width */
    fun b(): Float = contentWidth
    /** horizontal offset */
    fun c(): Float = offsetX
    /** vertical offset */
    fun d(): Float = offsetY
    /** page (view) height */
    fun e(): Float = viewHeight
    /** page (view) width */
    fun f(): Float = viewWidth
    /** the content is being dragged (false for scroll events the stand-in makes) */
    var isDragging: Boolean = false
    constructor(
        offsetX: Float, offsetY: Float, contentWidth: Float, contentHeight: Float, viewWidth: Float, viewHeight: Float,
        isDragging: Boolean,
    ) : this(offsetX, offsetY, contentWidth, contentHeight, viewWidth, viewHeight) {
        this.isDragging = isDragging
    }
}

/** Scroll event data under its readable name. */
typealias ScrollParams = j3_2

/** Attribute holder of a page list (shrunk PageListAttr); flags kept under their own names. */
open class PageListAttr : FlexItemBase() {
    fun J2(value: Float) = setProp("J2", value)
    fun I2(value: Float) = setProp("I2", value)
    /** the page shown first */
    fun A2(index: Int) = setProp("defaultPageIndex", index)
    /** pages run horizontally */
    fun H2(horizontal: Boolean) = setProp("pageDirectionHorizontal", horizontal)
    /** pages kept built beside the shown one */
    fun G2(limit: Int) = setProp("offscreenPageLimit", limit)
    fun K2(value: Boolean) = setProp("K2", value)
}

/** Event holder of a page list: scroll, page change and drag handlers by name. */
open class PageListEvent : d51.ViewEvent2() {
    /** scroll: the handler gets the scroll data */
    fun Y0(handler: (j3_2) -> Unit) = registerEvent("scroll", handler)
    /** the shown page changed: the handler gets the event data */
    fun f1(handler: (Any?) -> Unit) = M0("pageIndexDidChanged", handler)
    /** drag begins */
    fun Q0(handler: (Any?) -> Unit) = M0("dragBegin", handler)
    /** drag ends */
    fun S0(handler: (Any?) -> Unit) = M0("dragEnd", handler)
}

/** Laid-out frame of a node: c() width, b() height (0 without a renderer). */
class LayoutFrame(val width: Float, val height: Float) {
    fun b(): Float = height
    fun c(): Float = width
}

/** Layout node of a page list: p() its laid-out frame. */
class LayoutNode(private val frame: LayoutFrame) {
    fun p(): LayoutFrame = frame
}

/** A paging list (shrunk PageListView). */
abstract class p2_2<A : PageListAttr, E : PageListEvent> : d51.b1_2<A, E>() {
    /** the last content offset asked for (x, y, animated) */
    var contentOffset: Triple<Float, Float, Boolean> = Triple(0f, 0f, false)
        private set

    /** setContentOffset: records the offset to scroll to */
    fun W2(offsetX: Float, offsetY: Float, animated: Boolean = false) {
        contentOffset = Triple(offsetX, offsetY, animated)
        D0().setProp("contentOffset", contentOffset)
    }

    /** the layout node (frame from the width/height attributes set) */
    fun F0(): LayoutNode = LayoutNode(
        LayoutFrame(D0().getProp("width") as? Float ?: 0f, D0().getProp("height") as? Float ?: 0f)
    )

    /** ref { }: hands a reference to this page list to [fn] right away */
    fun q1(fn: (d51.c1_2<p2_2<A, E>>) -> Unit) = fn(d51.c1_2(this))

    /** scrollToPageIndex: records the page asked for (nothing scrolls without a renderer) */
    fun o3(index: Int, animated: Boolean = false) {
        D0().setProp("scrollToPageIndex", Pair(index, animated))
    }

    /** the render view: none without a renderer */
    fun J0(): Any? = null
}

/** The page list the builders create. */
open class PageList : p2_2<PageListAttr, PageListEvent>() {
    override fun u0(): PageListAttr = PageListAttr()
    override fun v0(): PageListEvent = PageListEvent()
}

/** Page list builder (shrunk). */
object q2_2 {
    fun a(parent: d51.b1_2<*, *>, init: PageList.() -> Unit) = parent.A1(PageList(), init)
}

/** The page list slider items are built into, as the app names it. */
typealias ItemsScope = p2_2<*, *>
