// Stand-in for the declarative UI core under its readable names (relocated Kuikly-style core, package base;
// no registry serves it): the same plain nodes as package d51 (see there): a page scope is a node with
// children, a view is composed by its body, a list item is a named leaf node; no drawing, no layout.
package base

typealias PageScope<A, E> = d51.b1_2<A, E>
typealias BaseAttr = d51.f0_2
typealias BoxAttr = d51.f0_2
typealias BaseState = d51.b0_2
typealias BaseHolder = d51.c0_2
typealias BaseView2 = d51.o_2
typealias Color2 = d51.y_2
typealias GradientDirection = d51.j0_2
/** a colour stop of a gradient (colour, position 0..1) */
typealias GradientStop = d51.a0_2

/** A named leaf node (readable DeclarativeBaseView). */
abstract class ListItem<A : d51.o_2, E : d51.c0_2> : d51.i0_2<A, E>() {
    abstract fun viewName(): String
    abstract fun createAttr(): A
    abstract fun createEvent(): E
    override fun Z0(): String = viewName()
    override fun u0(): A = createAttr()
    override fun v0(): E = createEvent()
}

/** A view composed by its body (readable ComposeView). */
abstract class BaseView<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun body(): PageScope<*, *>.() -> Unit
    abstract fun createAttr(): A
    abstract fun createEvent(): E
    override fun a2(): d51.b1_2<*, *>.() -> Unit = body()
    override fun u0(): A = createAttr()
    override fun v0(): E = createEvent()
}

/** Width and height. */
data class FloatSize(val width: Float, val height: Float)

/** A reference that does not keep a node alive. */
class WeakRef<T>(value: T) {
    private val ref = java.lang.ref.WeakReference(value)
    fun get(): T? = ref.get()
}
