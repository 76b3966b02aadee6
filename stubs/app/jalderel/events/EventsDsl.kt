// Stand-in for the declarative UI core's event holder base and event names as the app's event package names
// them (relocated Kuikly-style core; no registry serves it): the plain event holder of package d51.
package app.jalderel.events

/** Event holder base (the d51 event holder). */
open class BaseEvent2 : d51.c0_2()

/** Event holder base under its shrunk name. */
typealias h_2 = BaseEvent2

/** Names of the built-in view events. */
enum class ViewEventType(val eventName: String) {
    CLICK("click"),
    DOUBLE_CLICK("doubleClick"),
    ANIMATION_COMPLETE("animationCompletion"),
}

/** scroll end: the handler gets the scroll data */
fun d51.c0_2.onScrollEnd(handler: (app.ui.layout.ScrollParams) -> Unit) = registerEvent("scrollEnd", handler)

/** the node's frame was laid out: the handler gets the frame (the node's current frame when the event carries none) */
fun d51.c0_2.layoutFrameDidChange(handler: (d51.Frame) -> Unit) =
    M0("layoutFrameDidChanged") { handler(it as? d51.Frame ?: view?.frame ?: d51.Frame(0f, 0f, 0f, 0f)) }
