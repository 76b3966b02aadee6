// Stand-in for the declarative UI core under the names package core gives its pieces (relocated Kuikly-style
// core; no registry serves it): the plain d51 nodes, attribute/event holders and colours (see stubs/d51).
package core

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

/** A view composed by its body, under the member names package core gives them (createPageState = attrs, createPageEvent = events). */
abstract class BaseComponent<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun createPageState(): A
    abstract fun createPageEvent(): E
    abstract fun createBodyBuilder(): ViewContainer<*, *>.() -> Unit
    override fun u0(): A = createPageState()
    override fun v0(): E = createPageEvent()
    override fun a2(): d51.b1_2<*, *>.() -> Unit = createBodyBuilder()
    /** the state createPageState made */
    val pageState: A get() = D0()
}
