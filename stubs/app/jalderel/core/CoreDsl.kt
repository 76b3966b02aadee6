// Stand-in for the declarative UI core under the names package app.jalderel.core gives its pieces (relocated Kuikly-style
// core; no registry serves it): the plain d51 nodes, attribute/event holders and colours (see stubs/d51).
package app.jalderel.core

typealias PageScope<A, E> = d51.b1_2<A, E>
typealias ViewContainer<A, E> = d51.b1_2<A, E>
typealias ViewRef<T> = d51.c1_2<T>
typealias BoxAttr = d51.f0_2
typealias BaseState = d51.b0_2
typealias BaseHolder = d51.c0_2
typealias BaseView2 = d51.o_2
typealias Color = d51.y_2
typealias Color2 = d51.y_2
typealias ColorStop = d51.a0_2
typealias GradientDirection = d51.j0_2
typealias Size = d51.t0_2
typealias Border = d51.u_2
typealias BorderStyle = d51.w_2
typealias ImageResources = e51.a_2
typealias ViewBuilder = d51.b1_2<*, *>.() -> Unit

/** A view composed by its body (readable ComposeView, as this package names its members). */
abstract class JalderelView<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun createAttr(): A
    abstract fun createEvent(): E
    abstract fun buildBody(): PageScope<*, *>.() -> Unit
    /** the attribute holder */
    val state: A get() = D0()
    override fun u0(): A = createAttr()
    override fun v0(): E = createEvent()
    override fun a2(): d51.b1_2<*, *>.() -> Unit = buildBody()
}
