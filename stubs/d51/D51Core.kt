// Stand-in for the declarative UI core (a relocated Kuikly-style core whose members keep the shrunk names the
// app calls them by; package d51; no registry serves it). It is an engine/renderer, so this is a plain stand-in:
// builders run their blocks so the pages' own code executes, attr{}/event{} blocks are applied to the node's
// attribute/event holder (attributes stored in a plain map), child builders add child nodes to their parent,
// event handlers are stored so they can be fired. No drawing, no layout, no Android views.
package d51

import app.jalderel.events.ClickParams
import com.tencent.kuikly.core.base.PagerScope

/** Base of data objects whose fields are observable (shrunk BaseObject): no members of its own. */
open class s_2

/** Colour as 0xAARRGGBB (shrunk Color). */
open class y_2(val value: Long) {
    constructor(r: Int, g: Int, b: Int, alpha: Float) :
        this(((alpha * 255f).toLong() shl 24) or (r.toLong() shl 16) or (g.toLong() shl 8) or b.toLong())
    /** 0xRRGGBB [rgb] with alpha [alpha] (0..1). */
    constructor(rgb: Long, alpha: Float) : this(((alpha * 255f).toLong() shl 24) or (rgb and 0xFFFFFFL))

    /** The same colour with alpha [alpha] (0..1). */
    fun g(alpha: Float): y_2 = y_2((value and 0xFFFFFFL) or ((alpha * 255f).toLong() shl 24))
    fun withAlpha(alpha: Float): y_2 = g(alpha)
    fun alpha(alpha: Float): y_2 = g(alpha)

    override fun equals(other: Any?): Boolean = other is y_2 && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = value.toString()

    companion object c {
        val BLACK = y_2(0xFF000000L)
        val WHITE = y_2(0xFFFFFFFFL)
        val TRANSPARENT = y_2(0L)
        val GRAY = y_2(0xFF808080L)
        val RED = y_2(0xFFFF0000L)
        /** the page's foreground (text) colour: black (guess: the light page theme) */
        val foreground: y_2 get() = BLACK
        /** the page's default background: white (guess: the light page theme) */
        fun defaultBackground(): y_2 = WHITE
        /** the page's default text colour: black (guess: the light page theme) */
        fun defaultText(): y_2 = BLACK
        /** the card's primary (text) colour on its tinted cover layers: white (GUESS: the play icon beside it is white) */
        fun primaryColor(): y_2 = WHITE
        /** the colour before any is picked: transparent (GUESS; the card's gradient fades to it) */
        fun defaultColor(): y_2 = TRANSPARENT
        /** parses a colour string (see g) */
        fun parse(color: String): Long = g(color)
        /** the page palette: base black, accent white (GUESS: as the sister card FeedCardView2 colours the same texts) */
        val palette: Palette = Palette
        /**
         * parses a colour string ("#RRGGBB", "#AARRGGBB", optionally without "#" or with "0x") into 0xAARRGGBB;
         * RRGGBB gets full alpha; an unreadable string gives 0 (transparent)
         */
        fun g(color: String): Long {
            val hex = color.trim().removePrefix("#").removePrefix("0x").removePrefix("0X")
            val v = hex.toLongOrNull(16) ?: return 0L
            return when (hex.length) {
                6 -> 0xFF000000L or v
                8 -> v
                else -> 0L
            }
        }
        /** black */
        fun a(): y_2 = BLACK
        /** transparent (callers reset highlights and end fades with it) */
        fun d(): y_2 = TRANSPARENT
        /** gray (guess: the default of a colour still to be picked) */
        fun e(): y_2 = GRAY
        /** white */
        fun f(): y_2 = WHITE
        fun white(): y_2 = WHITE
        fun black(): y_2 = BLACK
        fun transparent(): y_2 = TRANSPARENT
        fun gray(): y_2 = GRAY
    }
}

/** An animation (shrunk Animation): its curve (kept under the companion's shrunk name) and duration in s. */
class g_2(val curve: String, val durationS: Float) {
    companion object i {
        /** an animation of [durationS] seconds (curve "h": kept under its shrunk name) */
        fun h(durationS: Float): g_2 = g_2("h", durationS)
        /** a linear animation of [durationS] seconds */
        fun linear(durationS: Float): g_2 = g_2("linear", durationS)
    }
}

/** Border line style (shrunk BorderStyle). */
enum class w_2 { SOLID, DASHED, DOTTED }

/** A border: width, line style, colour (shrunk Border). */
class u_2(val width: Float, val style: w_2, val color: y_2)

/** The page palette (see y_2.palette). */
object Palette {
    fun base(): y_2 = y_2.BLACK
    fun accent(): y_2 = y_2.WHITE
}

/** A gradient colour stop (shrunk ColorStop). */
class a0_2(val color: y_2, val stop: Float)

/** Gradient direction (shrunk Direction). */
enum class j0_2 { TO_TOP, TO_BOTTOM, TO_LEFT, TO_RIGHT, TO_TOP_LEFT, TO_TOP_RIGHT, TO_BOTTOM_LEFT, TO_BOTTOM_RIGHT }

/** Width and height (shrunk Size): b() the width, a() the height. */
class t0_2(val width: Float, val height: Float) {
    fun a(): Float = height
    fun b(): Float = width
}

/** Base attribute holder (shrunk Attr): every setter stores its value under its property name. */
open class o_2 : PagerScope {
    override val pagerId: String get() = view?.pagerId ?: ""
    val props: MutableMap<String, Any?> = LinkedHashMap()
    /** The node this holder belongs to. */
    var view: i0_2<*, *>? = null

    /** setProp */
    open fun B0(key: String, value: Any?) { props[key] = value }
    fun getProp(key: String): Any? = props[key]
    fun setAttribute(key: String, value: Any?) = B0(key, value)
    fun getAttribute(key: String): Any? = props[key]

    private fun put(key: String, value: Any?) { B0(key, value) }

    // size and position
    fun L1(width: Float) { put("width", width) }
    fun e1(height: Float) { put("height", height) }
    fun C1(width: Float, height: Float) { put("width", width); put("height", height) }
    fun o1(maxWidth: Float) { put("maxWidth", maxWidth) }
    fun t1() { put("position", "absolute") }
    fun D1(top: Float) { put("top", top) }
    fun h1(left: Float) { put("left", left) }
    fun X0(bottom: Float) { put("bottom", bottom) }
    fun x1(right: Float) { put("right", right) }
    // margins
    fun n1(top: Float) { put("marginTop", top) }
    fun l1(left: Float) { put("marginLeft", left) }
    fun k1(bottom: Float) { put("marginBottom", bottom) }
    fun m1(right: Float) { put("marginRight", right) }
    fun g0(top: Float, left: Float, bottom: Float, right: Float) {
        n1(top); l1(left); k1(bottom); m1(right)
    }
    // flex
    fun b1(flex: Float) { put("flex", flex) }
    fun R1() { put("flexDirection", "row") }
    fun O1() { put("alignItems", "center") }
    fun Y1() { put("justifyContent", "center") }
    fun U1() { put("U1", true) }
    // look
    fun P0(color: y_2) { put("backgroundColor", color) }
    fun O0(color: Long) { put("backgroundColor", y_2(color)) }
    fun U0(radius: Float) { put("borderRadius", radius) }
    /** border */
    fun T0(border: u_2) { put("border", border) }
    fun V0(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        put("borderRadius", floatArrayOf(topLeft, topRight, bottomLeft, bottomRight))
    }
    fun Q0(direction: j0_2, vararg stops: a0_2) { put("backgroundLinearGradient", Pair(direction, stops.toList())) }
    fun r1(opacity: Float) { put("opacity", opacity) }
    /** animate: changes of [value] are animated with [animation] */
    fun N0(animation: g_2, value: Any?) { put("animation", Pair(animation, value)) }
    fun g1(value: Boolean) { put("g1", value) }
    fun s1(value: Boolean) { put("s1", value) }
    // text
    fun g2(text: String) { put("text", text) }
    fun R1(fontSize: Float) { put("fontSize", fontSize) }
    fun O1(color: y_2) { put("color", color) }
    fun f2(lines: Int) { put("lines", lines) }
    fun e2(lineHeight: Float) { put("lineHeight", lineHeight) }
    fun T1() { put("fontWeight", "bold") }
    fun W1() { put("fontWeight", "medium") }
    fun h2() { put("textAlign", "center") }
    // padding
    fun j2(top: Float) { put("paddingTop", top) }
    fun h2(left: Float) { put("paddingLeft", left) }
    fun g2(bottom: Float) { put("paddingBottom", bottom) }
    fun i2(right: Float) { put("paddingRight", right) }
    /** text colour as 0xAARRGGBB */
    fun N1(color: Long) { put("color", y_2(color)) }
    // flags whose meaning the stand-in does not need: kept under their own names
    fun S1() { put("S1", true) }
    fun c2() { put("c2", true) }
    fun G0() { put("G0", true) }
    fun L0() { put("L0", true) }
    fun Z1() { put("Z1", true) }
    fun Q1() { put("Q1", true) }
    fun u1() { put("u1", true) }
    fun i1() { put("i1", true) }
    fun k2() { put("k2", true) }
    fun k2(value: Boolean) { put("k2", value) }
    fun t2(value: Boolean) { put("t2", value) }
    fun l2(value: Boolean) { put("l2", value) }
    fun s2(value: Boolean) { put("s2", value) }
    fun i1(value: Float) { put("i1", value) }
    fun q1(value: Float) { put("q1", value) }
    fun p1(value: Float) { put("p1", value) }
    // readable names of the card views (app.jalderel.dsl)
    /** GUESS: positions absolutely (the layers it starts all set their own left/top/offsets next) */
    fun resetStyle() { t1() }
    fun offsetX(x: Float) { h1(x) }
    fun offsetY(y: Float) { D1(y) }
    fun cornerRadii(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) =
        V0(topLeft, topRight, bottomLeft, bottomRight)
    fun clipToBounds() { overflow(true) }
    fun font(size: Float) { R1(size) }
    fun border(border: u_2) { T0(border) }
    fun backgroundGradient(direction: j0_2, vararg stops: a0_2) = Q0(direction, *stops)
    fun backgroundLinearGradient(direction: j0_2, vararg stops: a0_2) = Q0(direction, *stops)
    fun gap(gap: Float) { put("gap", gap) }
    fun minHeight(height: Float) { put("minHeight", height) }
    /** text overflow: ellipsis at the end */
    fun ellipsis() { put("textOverflow", "ellipsis") }
    fun underline() { put("textDecoration", "underline") }
    fun visibility(visible: Boolean) { put("visibility", visible) }
    /** view ids the (blur) layer is masked against */
    fun maskLayer(viewIds: List<Int>) { put("maskLayer", viewIds) }
    // flags whose meaning the stand-in does not need: kept under their own names
    fun commit() { put("commit", true) }
    fun round() { put("round", true) }
    fun layoutFit() { put("layoutFit", true) }
    fun ellipsize() { put("ellipsize", true) }
    fun tight() { put("tight", true) }
    fun wrap() { put("wrap", true) }
    // image
    fun b(src: String) { put("src", src) }
    fun V1() { put("resizeMode", "cover") }

    // the same setters under their readable names
    fun setProp(key: String, value: Any?) = B0(key, value)
    fun setProperty(key: String, value: Any?) = B0(key, value)
    fun width(width: Float) { L1(width) }
    fun height(height: Float) { e1(height) }
    fun size(width: Float, height: Float) { C1(width, height) }
    fun maxWidth(maxWidth: Float) { o1(maxWidth) }
    fun positionAbsolute() { t1() }
    fun top(top: Float) { D1(top) }
    fun left(left: Float) { h1(left) }
    fun bottom(bottom: Float) { X0(bottom) }
    fun right(right: Float) { x1(right) }
    fun marginTop(v: Float) { n1(v) }
    fun marginLeft(v: Float) { l1(v) }
    fun marginBottom(v: Float) { k1(v) }
    fun marginRight(v: Float) { m1(v) }
    fun margin(top: Float, left: Float, bottom: Float, right: Float) { g0(top, left, bottom, right) }
    fun margin(all: Float) { g0(all, all, all, all) }
    fun paddingTop(v: Float) { put("paddingTop", v) }
    fun paddingLeft(v: Float) { put("paddingLeft", v) }
    fun paddingBottom(v: Float) { put("paddingBottom", v) }
    fun paddingRight(v: Float) { put("paddingRight", v) }
    fun padding(top: Float, left: Float, bottom: Float, right: Float) {
        paddingTop(top); paddingLeft(left); paddingBottom(bottom); paddingRight(right)
    }
    fun padding(all: Float) { padding(all, all, all, all) }
    fun flex(flex: Float) { b1(flex) }
    fun flexBasis(basis: Float) { put("flexBasis", basis) }
    fun flexGrow(grow: Float) { put("flexGrow", grow) }
    fun flexShrink(shrink: Float) { put("flexShrink", shrink) }
    /** clip children to the bounds */
    fun overflow(clip: Boolean) { put("overflow", clip) }
    fun zIndex(z: Int) { put("zIndex", z) }
    /** absolute position filling the parent (top/left/bottom/right 0) */
    fun absolutePositionAllZero() { t1(); D1(0f); h1(0f); X0(0f); x1(0f) }
    fun alignItemsFlexEnd() { put("alignItems", "flex-end") }
    fun alignItemsStretch() { put("alignItems", "stretch") }
    fun numberOfLines(lines: Int) { f2(lines) }
    fun fontWeightMedium() { W1() }
    fun fontWeightNormal() { put("fontWeight", "normal") }
    fun fontWeightRegular() { fontWeightNormal() }
    fun bold() { T1() }
    /** semibold font weight */
    fun semibold() { put("fontWeight", "semibold") }
    fun singleLine() { f2(1) }
    fun cornerRadius(radius: Float) { U0(radius) }
    /** the width of the parent (as widthFull) */
    fun fillWidth() { widthFull() }
    /** children centred on both axes */
    fun center() { O1(); Y1() }
    /** clip children to the bounds */
    fun clip() { overflow(true) }
    /** tint colour of the content (images) */
    fun tint(color: y_2) { put("tintColor", color) }
    /** padding: [vertical] top and bottom, [horizontal] left and right */
    fun padding(vertical: Float, horizontal: Float) { padding(vertical, horizontal, vertical, horizontal) }
    /** clip children to the bounds */
    fun clipContent() { overflow(true) }
    /** fills the parent (absolute position, all edges 0; GUESS from ConfirmDialog's full-size layers) */
    fun reset() { absolutePositionAllZero() }
    /** centres the content (text attributes: centres the text) */
    open fun alignCenter() { O1(); Y1() }
    fun rowLayout() { R1() }
    fun centerContent() { O1(); Y1() }
    /** margins top, left, bottom (right left as it is) */
    fun margin(top: Float, left: Float, bottom: Float) { n1(top); l1(left); k1(bottom) }
    /** the flex style set so far */
    val flexStyle: flex.FlexStyle get() = flex.FlexStyle(props["flexDirection"] as? flex.FlexDirection)
    fun alignItemsCenter() { O1() }
    fun justifyContentCenter() { Y1() }
    fun allCenter() { O1(); Y1() }
    fun backgroundColor(color: y_2) { P0(color) }
    fun backgroundColor(color: Long) { O0(color) }
    fun borderRadius(radius: Float) { U0(radius) }
    /** corner radii: top-left, top-right, bottom-left, bottom-right */
    fun borderRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) = V0(topLeft, topRight, bottomLeft, bottomRight)
    fun justifyCenter() { Y1() }
    /** the width of the parent */
    fun widthFull() { put("width", "100%") }
    fun absolute() { t1() }
    fun opacity(opacity: Float) { r1(opacity) }
    fun text(text: String) { g2(text) }
    fun fontSize(size: Float) { R1(size) }
    fun color(color: y_2) { O1(color) }
    fun color(color: Long) { N1(color) }
    fun lines(lines: Int) { f2(lines) }
    fun lineHeight(lineHeight: Float) { e2(lineHeight) }
    fun fontWeightBold() { T1() }
    fun textAlignCenter() { h2() }
    fun src(src: String) { b(src) }
    fun src(src: e51.a_2) { put("src", src) }
    fun fontBold() { T1() }
    fun textAlignLeft() { put("textAlign", "left") }
    fun justifyContentSpaceBetween() { put("justifyContent", "space-between") }
    fun flexWrap(wrap: flex.FlexWrap) { put("flexWrap", wrap) }
    /** bold font weight when [enabled], else normal */
    fun bold(enabled: Boolean) { if (enabled) T1() else fontWeightNormal() }
    fun maxLines(lines: Int) { f2(lines) }
    /** sized by its content (flag kept under its own name) */
    fun wrapContent() { put("wrapContent", true) }
    /** whether the node takes touches (kept as a flag) */
    fun touchEnable(enable: Boolean) { put("touchEnable", enable) }
    /** laid out in the flow of its parent (the default position; kept under its own name) */
    fun positionRelative() { put("position", "relative") }
    /** spans its parent's width (kept as a flag, as wrapContent) */
    fun fullWidth() { put("fullWidth", true) }
    fun justifyContentFlexEnd() { put("justifyContent", "flex-end") }
    fun justifyContentFlexStart() { put("justifyContent", "flex-start") }
    fun alignSelfCenter() { put("alignSelf", "center") }
    /** a shrunk attribute whose meaning is not known here (kept as a flag under its own name) */
    fun I0() { put("I0", true) }
    /** left and right padding */
    fun paddingHorizontal(v: Float) { paddingLeft(v); paddingRight(v) }
    /** layout attributes whose meaning is not known here (kept as flags under their own names) */
    fun resetLayout() { put("resetLayout", true) }
    /** a shrunk text attribute whose meaning is not known here (kept as a flag under its own name) */
    fun i2() { put("i2", true) }
    /** a shrunk text attribute whose meaning is not known here (kept as a flag under its own name) */
    fun b2() { put("b2", true) }
    /** text colour / background colour as 0xAARRGGBB */
    fun colorArgb(color: Long) { N1(color) }
    fun backgroundColorArgb(color: Long) { O0(color) }
    fun alignItemsEnd() { alignItemsFlexEnd() }
    /** box shadow */
    fun boxShadow(shadow: com.tencent.kuikly.core.base.BoxShadow) { put("boxShadow", shadow) }
    /** rotate transform */
    fun rotate(rotate: com.tencent.kuikly.core.base.Rotate) = transform(rotate = rotate)
    /** whether the (list) node scrolls */
    fun scrollEnable(enable: Boolean) { put("scrollEnable", enable) }
    /** the page data of the page the node of these attributes lives in (empty while it is in none) */
    fun s0(): PageData2 = view?.s0() ?: PageData2()
    fun fillParent() { put("fillParent", true) }
    /** absolute position with the edges given: top, left, bottom, right (an edge left out stays unset) */
    fun absolutePosition(top: Float = Float.NaN, left: Float = Float.NaN, bottom: Float = Float.NaN, right: Float = Float.NaN) {
        t1()
        if (!top.isNaN()) D1(top)
        if (!left.isNaN()) h1(left)
        if (!bottom.isNaN()) X0(bottom)
        if (!right.isNaN()) x1(right)
    }
    /** top and left margins (the other sides unset) */
    fun margin(top: Float, left: Float) { n1(top); l1(left) }
    /** an image's source (= src) */
    fun loadImage(src: String) = src(src)
    fun loadImage(src: e51.a_2) = src(src)
    /** linear-gradient background (= backgroundLinearGradient) */
    fun linearGradient(direction: j0_2, vararg stops: a0_2) = Q0(direction, *stops)
    fun fontFamily(family: String) { put("fontFamily", family) }
    fun letterSpacing(spacing: Float) { put("letterSpacing", spacing) }
    /** takes the space left in its parent (flex 1) */
    fun fillRemaining() { b1(1f) }
    /** drops the source set before (an image's src) */
    fun resetSource() { props.remove("src") }
    /** scale transform */
    fun scale(scale: com.tencent.kuikly.core.base.Scale) { put("scale", scale) }
    /** transform: rotate / scale / translate (each kept when given) */
    fun transform(
        rotate: com.tencent.kuikly.core.base.Rotate? = null,
        scale: com.tencent.kuikly.core.base.Scale? = null,
        translate: com.tencent.kuikly.core.base.Translate? = null,
    ) {
        if (rotate != null) put("rotate", rotate)
        if (scale != null) put("scale", scale)
        if (translate != null) put("translate", translate)
    }
    fun transform(translate: com.tencent.kuikly.core.base.Translate) = transform(null, null, translate)
    fun transform(scale: com.tencent.kuikly.core.base.Scale) = transform(null, scale, null)
}

/** Attribute holder of a container (shrunk ContainerAttr). */
open class f0_2 : o_2() {
    open fun flexDirection(direction: flex.FlexDirection): f0_2 { B0("flexDirection", direction); return this }
    fun flexDirectionRow() { flexDirection(flex.FlexDirection.ROW) }
    fun flexDirectionColumn() { flexDirection(flex.FlexDirection.COLUMN) }
    fun flexRow() { flexDirectionRow() }
    fun flexColumn() { flexDirectionColumn() }
}

/** Attribute holder of a composed view; pages keep their state in subclasses (shrunk ComposeAttr). */
open class b0_2 : f0_2()

/** Event holder (shrunk Event): handlers stored by event name so they can be fired. */
open class c0_2 : PagerScope, com.tencent.kuikly.core.base.event.IEvent {
    override val pagerId: String get() = view?.pagerId ?: ""
    val handlers: MutableMap<String, (Any?) -> Unit> = LinkedHashMap()
    /** The node this holder belongs to. */
    var view: i0_2<*, *>? = null

    /** register a handler for [name] */
    open fun M0(name: String, handler: (Any?) -> Unit) { handlers[name] = handler }
    /** click: the handler gets the click's position */
    fun B0(handler: (ClickParams) -> Unit) = M0("click") { handler(ClickParams.fromParams(it)) }
    /** register (other shrunk name) */
    open fun D(name: String, handler: (Any?) -> Unit) = M0(name, handler)
    fun getEventHandlers(): Map<String, (Any?) -> Unit> = handlers
    /** the attribute holder of the node this event holder belongs to */
    fun getViewAttributes(): o_2? = view?.D0()
    /** the node's view did load */
    override fun c() {}
    /** the node is torn down: handlers are dropped */
    override fun T() { handlers.clear() }
    /** the node's layout is done */
    override fun k() {}
    /** the node was added to [view] */
    override fun e0(view: i0_2<*, *>) {}
    /** the node will be removed from [view] */
    override fun p(view: i0_2<*, *>) {}
    /** true when no handler is registered */
    open fun s0(): Boolean = handlers.isEmpty()
    fun register(name: String, handler: (Any?) -> Unit) = M0(name, handler)
    /** touch down */
    fun Z0(handler: (Any?) -> Unit) = M0("touchDown", handler)
    /** touch up */
    fun d1(handler: (Any?) -> Unit) = M0("touchUp", handler)
    /** touch cancel */
    fun W0(handler: (Any?) -> Unit) = M0("touchCancel", handler)
    /** registers [handler] for [name]; the event data is handed over as the type the handler takes */
    @Suppress("UNCHECKED_CAST")
    fun <T> registerEvent(name: String, handler: (T) -> Unit) = M0(name) { handler(it as T) }
    fun addEvent(name: String, handler: (Any?) -> Unit) = M0(name, handler)
    fun click(handler: (ClickParams) -> Unit) = B0(handler)
    fun fireEvent(name: String, data: Any?): Boolean = f0(name, data)
    /** fires [name] with [data]; false when nothing handles it */
    override fun f0(name: String, data: Any?): Boolean {
        val h = handlers[name] ?: return false
        h(data)
        return true
    }
}

/** Event holder of the plain views, with the readable click registration. */
open class ViewEvent2 : c0_2() {
    fun onClick(handler: (ClickParams) -> Unit) = B0(handler)
    /** the image loaded: the handler gets the loaded source */
    fun N0(handler: (ImageLoadParams) -> Unit) =
        M0("loadSuccess") { handler(it as? ImageLoadParams ?: ImageLoadParams(it?.toString() ?: "")) }
    fun onSuccess(handler: (ImageLoadParams) -> Unit) = N0(handler)
    /** the (list) content scrolled: the handler gets the scroll params */
    fun onScroll(handler: (app.ui.layout.ScrollParams) -> Unit) = registerEvent("scroll", handler)
    /** the user began dragging the (list) content */
    fun onDragBegin(handler: (app.ui.layout.ScrollParams) -> Unit) = registerEvent("dragBegin", handler)
}

/** Data of an image's load-success event (shrunk): a() the loaded source. */
class ImageLoadParams(val src: String) {
    fun a(): String = src
    val imageUrl: String get() = src
}

/** Page data of the page a node lives in (shrunk PagerData): sizes of the page without a renderer are 0. */
open class PageData2 {
    var pageViewWidth: Float = 0f
    var pageViewHeight: Float = 0f
    var statusBarHeight: Float = 0f
    var isIOS: Boolean = false
    /** the host's OS version ("26.1"; "" without a renderer) */ var osVersion: String = ""
    var deviceWidth: Float = 0f
    var deviceHeight: Float = 0f
    /** the page's parameters */
    var params: json.JsonObject2 = json.JsonObject2()
    /** device height */
    fun d(): Float = deviceHeight
    /** device width */
    fun e(): Float = deviceWidth
    /** the page's parameters */
    fun k(): json.JsonObject2 = params
    /** page height */
    fun i(): Float = pageViewHeight
    /** page width */
    fun j(): Float = pageViewWidth
    /** status bar height */
    fun l(): Float = statusBarHeight
    /** whether the page runs on iOS */
    fun o(): Boolean = isIOS
    /** the page runs on Android */
    fun isAndroid(): Boolean = !isIOS
}

private val nextViewId = java.util.concurrent.atomic.AtomicInteger()

/** A node's laid-out frame (Kuikly's Frame): position in its parent and size. */
class Frame(val x: Float, val y: Float, val width: Float, val height: Float) {
    fun x(): Float = x
    fun y(): Float = y
    fun width(): Float = width
    fun height(): Float = height
    override fun toString(): String = "Frame(x=$x, y=$y, width=$width, height=$height)"
}

/** A built node (shrunk DeclarativeBaseView): its attribute and event holders and its parent. */
abstract class i0_2<A : o_2, E : c0_2> : PagerScope {
    var parent: b1_2<*, *>? = null
    /** the id of the page this node lives in ("" while it is in none) */
    open override val pagerId: String get() = parent?.pagerId ?: ""
    /** the id of the page (shrunk accessor) */
    fun a(): String = pagerId
    private var attrHolder: A? = null
    private var eventHolder: E? = null

    /** createAttr */
    abstract fun u0(): A
    /** createEvent */
    abstract fun v0(): E
    /** viewName */
    open fun Z0(): String = javaClass.simpleName

    /** the attribute holder */
    fun D0(): A = attrHolder ?: u0().also { it.view = this; attrHolder = it }
    /** the event holder */
    fun E0(): E = eventHolder ?: v0().also { it.view = this; eventHolder = it }

    /** attr { } */
    fun c1(init: A.() -> Unit) { D0().init() }
    fun attr(init: A.() -> Unit) = c1(init)
    /** event { } */
    fun B0(init: E.() -> Unit) { E0().init() }
    fun event(init: E.() -> Unit) = B0(init)
    fun configure(init: E.() -> Unit) = B0(init)
    /** the node's id within the process */
    val viewId: Int = nextViewId.incrementAndGet()

    /** the page this node lives in (none without a renderer) */
    open fun o(): Any? = parent?.o()
    /** the module the page registered under [name] (null while the node is in no page) */
    fun t(name: String): com.tencent.kuikly.core.module.Module? =
        (o() as? com.tencent.kuikly.core.pager.Pager)?.getModule(name)
    /** the page data */
    open fun s0(): PageData2 = parent?.s0() ?: PageData2()
    /** the page this node lives in (throws while it is in none) */
    fun getPager(): com.tencent.kuikly.core.pager.Pager =
        o() as? com.tencent.kuikly.core.pager.Pager ?: throw IllegalStateException("node is in no page")
    /** the node was added to its parent (after its block ran) */
    open fun onAttach() {}
    /** the node was removed from its parent */
    open fun onDetach() {}
    /** did move to its parent (shrunk lifecycle hook, called after onAttach) */
    open fun h2() {}
    /** will be removed from its parent (shrunk lifecycle hook, called before onDetach) */
    open fun i1() {}
    /** a shrunk lifecycle hook whose moment is not known here (nothing calls it without a renderer) */
    open fun g2() {}
    fun getViewAttr(): A = D0()
    fun getViewEvent(): E = E0()
    /** same page data (other shrunk accessor) */
    fun e2(): PageData2 = s0()
    /** the node's frame: without a layout engine, its set left/top/width/height (0 where unset) */
    val frame: Frame
        get() {
            val a = D0()
            fun f(key: String): Float = a.getProp(key) as? Float ?: 0f
            return Frame(f("left"), f("top"), f("width"), f("height"))
        }
    /** the node's frame was laid out (no layout engine calls it here) */
    open fun onLayoutFrameChanged(frame: Frame) {}
}

/** A node with children (shrunk ViewContainer). */
abstract class b1_2<A : f0_2, E : c0_2> : i0_2<A, E>() {
    val children: MutableList<i0_2<*, *>> = ArrayList()

    /** addChild: adds [child] and runs [init] on it */
    fun <T : i0_2<*, *>> A1(child: T, init: T.() -> Unit) {
        child.parent = this
        children.add(child)
        child.init()
        if (child is e0_2<*, *>) child.build()
        child.onAttach()
        child.h2()
    }
    /** removes [child] */
    fun removeChild(child: i0_2<*, *>) {
        if (children.remove(child)) {
            child.i1()
            child.onDetach()
            child.parent = null
        }
    }
    /** moves [child] to position [index] among the children */
    fun moveChild(child: i0_2<*, *>, index: Int) {
        if (children.remove(child)) children.add(index.coerceIn(0, children.size), child)
    }
    fun <T : i0_2<*, *>> addChild(child: T, init: T.() -> Unit) = A1(child, init)
    fun <T : i0_2<*, *>> addBlock(child: T, init: T.() -> Unit) = A1(child, init)
    fun <T : i0_2<*, *>> attachChild(child: T, init: T.() -> Unit) = A1(child, init)
}

/** A view composed by its own body (shrunk ComposeView). */
abstract class e0_2<A : f0_2, E : c0_2> : b1_2<A, E>() {
    private var built = false
    /** body */
    abstract fun a2(): b1_2<*, *>.() -> Unit
    /** emits [name] with [data] to the handler the owner registered */
    fun d2(name: String, data: Any?) { E0().f0(name, data) }
    fun emit(name: String, data: Any?) = d2(name, data)
    /** runs the body once, adding what it builds as children */
    fun build() {
        if (built) return
        built = true
        a2().invoke(this)
    }
}

/** Reference to a built node (shrunk ViewRef). */
class c1_2<out T : i0_2<*, *>>(private val node: T) {
    val view: T get() = node
    fun a(): T = node
    fun get(): T? = node
    /** the referenced node (null once it is gone; a plain reference never goes) */
    val value: T? get() = node
    /** the referenced node */
    fun view(): T? = node
}

/** the children of this container */
fun b1_2<*, *>.itemsOf(): List<i0_2<*, *>> = children.toList()

// the same classes under the readable names some pages import from this package
typealias PageScope<A, E> = b1_2<A, E>
typealias BaseComponent<A, E> = e0_2<A, E>
typealias BoxAttr = f0_2
typealias BaseState = b0_2
typealias BaseHolder = c0_2
typealias Color2 = y_2

/** ref { } (shrunk q1) for any node: hands a reference to this node to [fn] right away */
fun <T : i0_2<*, *>> T.q1(fn: (c1_2<T>) -> Unit) = fn(c1_2(this))
