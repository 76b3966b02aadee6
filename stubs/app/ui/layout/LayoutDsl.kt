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
    /** nested scrolling: who scrolls first going forward / backward */
    fun nestedScroll(forward: FlexAlign, backward: FlexAlign) = setProp("nestedScroll", Pair(forward, backward))
}

/** Attribute holder of a list (shrunk ListAttr). */
typealias l1_2 = FlexItemBase

/** Attribute holder of a plain view (shrunk ContainerAttr). */
typealias d0_2 = f0_2
typealias ItemAttr = f0_2

/** A plain view with children (shrunk View). */
open class ContainerView : d51.b1_2<f0_2, d51.ViewEvent2>() {
    override fun u0(): f0_2 = f0_2()
    override fun v0(): d51.ViewEvent2 = d51.ViewEvent2()
}
typealias f0_2 = ContainerView

/** Attribute holder of a text (shrunk TextAttr). */
open class TextAttr : d51.o_2() {
    /** the text (= text) */
    fun value(text: String) = text(text)
    /** a text attribute whose meaning is not known here (kept as a flag under its own name) */
    fun reflowEnable() = B0("reflowEnable", true)
    /** centres the text */
    override fun alignCenter() { textAlignCenter() }
}
typealias q5_2 = TextAttr

/** A text leaf (shrunk Text). */
open class TextView2 : d51.i0_2<TextAttr, d51.ViewEvent2>() {
    override fun u0(): TextAttr = TextAttr()
    override fun v0(): d51.ViewEvent2 = d51.ViewEvent2()
}
typealias u5_2 = TextView2

/** Attribute holder of an image (shrunk ImageAttr). */
open class ImageAttr : d51.o_2() {
    /** src from a bundled image resource */
    fun a(src: e51.a_2) = B0("src", src)
    /** placeholder image url */
    fun T1(placeholder: String) = B0("placeholder", placeholder)
    fun placeholderImage(placeholder: String) = T1(placeholder)
    /** resize mode: the default (cover; guess) */
    fun resize() = B0("resizeMode", "cover")
    fun resizeCover() = B0("resizeMode", "cover")
    fun resizeContain() = B0("resizeMode", "contain")
    fun scaleToFill() = B0("resizeMode", "stretch")
    fun tintColor(color: d51.y_2) = B0("tintColor", color)
}
typealias r0_2 = ImageAttr

/** An image leaf (shrunk Image). */
open class ImageView : d51.i0_2<ImageAttr, d51.ViewEvent2>() {
    override fun u0(): ImageAttr = ImageAttr()
    override fun v0(): d51.ViewEvent2 = d51.ViewEvent2()
    /** ref { }: hands a reference to this image to [fn] right away */
    fun ref(fn: (d51.c1_2<ImageView>) -> Unit) = fn(d51.c1_2(this))
}
typealias v0_2 = ImageView

/** Attribute holder of a PAG animation. */
open class PAGAttr : d51.o_2() {
    /** animation source */
    fun P1(src: e51.a_2) = B0("src", src)
    /** repeat count (0 = forever) */
    fun O1(repeatCount: Int) = B0("repeatCount", repeatCount)
    /** autoplay */
    fun N1(autoPlay: Boolean) = B0("autoPlay", autoPlay)
    fun pagSrc(src: e51.a_2) = P1(src)
    fun loopCount(repeatCount: Int) = O1(repeatCount)
    fun autoPlay(autoPlay: Boolean) = N1(autoPlay)
}

/** A PAG animation leaf. */
open class PAGView : d51.i0_2<PAGAttr, d51.c0_2>() {
    override fun u0(): PAGAttr = PAGAttr()
    override fun v0(): d51.c0_2 = d51.c0_2()
}

fun d51.b1_2<*, *>.View(init: ContainerView.() -> Unit) = A1(ContainerView(), init)
fun d51.b1_2<*, *>.Text(init: TextView2.() -> Unit) = A1(TextView2(), init)
fun d51.b1_2<*, *>.Image(init: ImageView.() -> Unit) = A1(ImageView(), init)
fun d51.b1_2<*, *>.PAG(init: PAGView.() -> Unit) = A1(PAGView(), init)

/** View builder (shrunk). */
object g0_2 {
    fun a(parent: d51.b1_2<*, *>, init: ContainerView.() -> Unit) = parent.A1(ContainerView(), init)
}
/** Text builder (shrunk). */
object v5_2 {
    fun a(parent: d51.b1_2<*, *>, init: TextView2.() -> Unit) = parent.A1(TextView2(), init)
}
/** Image builder (shrunk). */
object w0_2 {
    fun a(parent: d51.b1_2<*, *>, init: ImageView.() -> Unit) = parent.A1(ImageView(), init)
}
/** PAG builder (shrunk). */
object g2_2 {
    fun a(parent: d51.b1_2<*, *>, init: PAGView.() -> Unit) = parent.A1(PAGView(), init)
}

/** View builder under the names the app calls it by. */
object ViewFactory {
    fun a(parent: d51.b1_2<*, *>, init: ContainerView.() -> Unit) = parent.A1(ContainerView(), init)
    fun add(parent: d51.b1_2<*, *>, init: ContainerView.() -> Unit) = a(parent, init)
    fun addView(parent: d51.b1_2<*, *>, init: ContainerView.() -> Unit) = a(parent, init)
    fun view(parent: d51.b1_2<*, *>, init: ContainerView.() -> Unit) = a(parent, init)
    fun View(parent: d51.b1_2<*, *>, init: ContainerView.() -> Unit) = a(parent, init)
}
/** Text builder under the names the app calls it by. */
object TextFactory {
    fun a(parent: d51.b1_2<*, *>, init: TextView2.() -> Unit) = parent.A1(TextView2(), init)
    fun add(parent: d51.b1_2<*, *>, init: TextView2.() -> Unit) = a(parent, init)
    fun addText(parent: d51.b1_2<*, *>, init: TextView2.() -> Unit) = a(parent, init)
    fun text(parent: d51.b1_2<*, *>, init: TextView2.() -> Unit) = a(parent, init)
    fun Text(parent: d51.b1_2<*, *>, init: TextView2.() -> Unit) = a(parent, init)
}
/** Image builder under the names the app calls it by. */
object ImageFactory {
    fun a(parent: d51.b1_2<*, *>, init: ImageView.() -> Unit) = parent.A1(ImageView(), init)
    fun add(parent: d51.b1_2<*, *>, init: ImageView.() -> Unit) = a(parent, init)
    fun addImage(parent: d51.b1_2<*, *>, init: ImageView.() -> Unit) = a(parent, init)
    fun image(parent: d51.b1_2<*, *>, init: ImageView.() -> Unit) = a(parent, init)
    fun Image(parent: d51.b1_2<*, *>, init: ImageView.() -> Unit) = a(parent, init)
}

/** A text made of spans (readable RichText); each span keeps its own text attributes. */
open class RichText : d51.b1_2<f0_2, d51.c0_2>() {
    val spans: MutableList<TextAttr> = ArrayList()
    override fun u0(): f0_2 = f0_2()
    override fun v0(): d51.c0_2 = d51.c0_2()
}

fun d51.b1_2<*, *>.RichText(init: RichText.() -> Unit) = A1(RichText(), init)

/** Adds a span whose attributes [init] sets. */
fun RichText.Span(init: TextAttr.() -> Unit) {
    spans.add(TextAttr().apply(init))
}

/** A scrolling list container (readable ListView): a plain container; nothing scrolls without a renderer. */
abstract class RecyclerHost<A : f0_2, E : d51.c0_2> : d51.b1_2<A, E>() {
    abstract fun createAttr(): A
    abstract fun createEvent(): E
    /** the native view to draw this list with (a renderer creates it; none here) */
    open fun createRenderView(): RenderView? = null
    /** the native view this node is attached to (null: no renderer attaches nodes) */
    fun attachedView(): Any? = null
    /** the render view of this node (null while it is not attached) */
    fun renderView(): RenderView? = null
    override fun u0(): A = createAttr()
    override fun v0(): E = createEvent()
}

/** View builder (shrunk extension form). */
fun d51.b1_2<*, *>.a(init: ContainerView.() -> Unit) = A1(ContainerView(), init)

/** A list container (readable List). */
open class ListView : d51.b1_2<FlexItemBase, d51.ViewEvent2>() {
    override fun u0(): FlexItemBase = FlexItemBase()
    override fun v0(): d51.ViewEvent2 = d51.ViewEvent2()
    /** ref { }: hands a reference to this list to [fn] right away */
    fun ref(fn: (d51.c1_2<ListView>) -> Unit) = fn(d51.c1_2(this))
}

// builders under their upper-case names
fun d51.b1_2<*, *>.VIEW(init: ContainerView.() -> Unit) = A1(ContainerView(), init)
fun d51.b1_2<*, *>.TEXT(init: TextView2.() -> Unit) = A1(TextView2(), init)
fun d51.b1_2<*, *>.IMAGE(init: ImageView.() -> Unit) = A1(ImageView(), init)
fun d51.b1_2<*, *>.LIST(init: ListView.() -> Unit) = A1(ListView(), init)
fun d51.b1_2<*, *>.List(init: ListView.() -> Unit) = A1(ListView(), init)
fun d51.b1_2<*, *>.RICH_TEXT(init: RichText.() -> Unit) = A1(RichText(), init)
fun RichText.SPAN(init: TextAttr.() -> Unit) = Span(init)

/** Event holder of the plain views (readable name). */
typealias EventBuilder = d51.ViewEvent2

/** A box layer (the blur box the card views stack under their content): a plain container. */
open class BoxView : d51.b1_2<f0_2, d51.ViewEvent2>() {
    override fun u0(): f0_2 = f0_2()
    override fun v0(): d51.ViewEvent2 = d51.ViewEvent2()
}

/** Data of an image's load-success event under its readable name. */
typealias SuccessParams = d51.ImageLoadParams

/** Nested-scroll mode (readable KRNestedScrollMode under the name the app imports). */
enum class FlexAlign { SELF_ONLY, SELF_FIRST, PARENT_FIRST }
