// Stand-in for the declarative UI core under the names package app.jalderel.base gives it (relocated Kuikly-style
// core; no registry serves it): page scope, compose attributes (BaseData), event holder, colour over d51, and a
// compose view (BasePage) whose parts are made by createData (attributes), createEventHandler (events) and
// createBody (body).
package app.jalderel.base

typealias PageScope<A, E> = d51.b1_2<A, E>
typealias BaseData = d51.b0_2
typealias BaseHolder = d51.c0_2
typealias Color = d51.y_2

/** A view composed by its createBody body (createData / createEventHandler give its attribute and event holders). */
abstract class BasePage<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun createData(): A
    abstract fun createEventHandler(): E
    abstract fun createBody(): PageScope<*, *>.() -> Unit
    override fun u0(): A = createData()
    override fun v0(): E = createEventHandler()
    override fun a2(): d51.b1_2<*, *>.() -> Unit = createBody()
    /** the view's attributes (its data) */
    val data: A get() = getViewAttr()
    /** fires [name] with [payload] to the handler its owner registered on the event holder */
    fun hostDispatchEvent(name: String, payload: Any?) = emit(name, payload)
}
