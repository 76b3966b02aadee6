// Stand-in for the declarative UI core's compose view as package base names it and its members (relocated
// Kuikly-style core; no registry serves it): a view composed by its content builder, its attribute and event
// holders made by createState / createEventState; and the rotate
// transform value (VipEvent) and gradient colour stop under this package's names. Plain: no drawing, no layout.
package base

abstract class VipJsonHelper<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun createState(): A
    abstract fun createEventState(): E
    abstract fun createContentBuilder(): PageScope<*, *>.() -> Unit
    override fun u0(): A = createState()
    override fun v0(): E = createEventState()
    override fun a2(): d51.b1_2<*, *>.() -> Unit = createContentBuilder()
}

typealias VipEvent = com.tencent.kuikly.core.base.Rotate
typealias ColorStop = d51.a0_2
