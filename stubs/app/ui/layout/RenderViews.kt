// Stand-in for the declarative UI core's render-view side and plain holder names in package app.ui.layout
// (relocated Kuikly-style core; no registry serves it): the native view a node is drawn by. There is no renderer
// here, so no node is ever attached to one and these are plain: reload() has nothing to redraw.
package app.ui.layout

/** The native view a node is drawn by. */
open class RenderView

/** The native scroll view of a list: reload() asks it to lay out its items again. */
open class ScrollerRenderView : RenderView() {
    fun reload() {}
}

/** attributes of a plain container (readable name) */
typealias Attr = d51.f0_2

/** events of a plain view (readable name) */
typealias Event = d51.ViewEvent2
