// Stand-in for the declarative UI core under the names package app.ui.base gives its pieces (relocated Kuikly-style
// core; no registry serves it): the plain d51 nodes, attribute/event holders and colours (see stubs/d51).
package app.ui.base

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

/** A view composed by its body, as this package names its members (createState/createData/buildBody). */
abstract class VipJsonHelper<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun createState(): A
    abstract fun createData(): E
    abstract fun buildBody(): PageScope<*, *>.() -> Unit
    override fun u0(): A = createState()
    override fun v0(): E = createData()
    override fun a2(): d51.b1_2<*, *>.() -> Unit = buildBody()
}
typealias Scale = com.tencent.kuikly.core.base.Scale
typealias Rotate = com.tencent.kuikly.core.base.Rotate
typealias Translate = com.tencent.kuikly.core.base.Translate
typealias BoxShadow = com.tencent.kuikly.core.base.BoxShadow
