// Stand-in for the declarative UI core's activity indicator (loading spinner) as package app.ui.layout names it
// (relocated Kuikly-style core; no registry serves it): a leaf whose style (gray or white) and frame size are kept in
// its attribute map. Nothing spins without a renderer.
package app.ui.layout

/** Attributes of an activity indicator. */
open class ActivityIndicatorAttr : d51.f0_2() {
    /** gray spinner (else white) */
    fun grayStyle(gray: Boolean) = setProp("isGrayStyle", gray)
    /** the indicator's frame size */
    fun frameSize(size: d51.t0_2) { width(size.width); height(size.height) }
}

open class ActivityIndicatorView : d51.i0_2<ActivityIndicatorAttr, d51.ViewEvent2>() {
    override fun u0(): ActivityIndicatorAttr = ActivityIndicatorAttr()
    override fun v0(): d51.ViewEvent2 = d51.ViewEvent2()
}

fun d51.b1_2<*, *>.ActivityIndicator(init: ActivityIndicatorView.() -> Unit) = A1(ActivityIndicatorView(), init)
