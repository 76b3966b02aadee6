// Stand-in name for the declarative UI core's plain base object as package app.base names it (relocated Kuikly-style
// core; no registry serves it): the base of data objects holding observable fields (com.tencent.kuikly.core.base's
// BaseObject, d51.s_2).
package app.base

typealias BaseBridgeModule = d51.s_2
/** The attribute holder base of a view (Kuikly's Attr, d51.o_2) as IViewPublicApi/BaseView2 name it. */
typealias ViewElement = d51.o_2
typealias Color2 = d51.y_2
typealias BaseHolder = d51.c0_2
typealias ComposeView<A, E> = d51.e0_2<A, E>

/**
 * A list item composed by its render block, under the member names this package gives them: createState makes the
 * attribute holder (its state), createAttr the event holder, buildRender the body (run on the item itself).
 */
abstract class BaseItem<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun createState(): A
    abstract fun createAttr(): E
    abstract fun buildRender(): ComposeView<*, *>.() -> Unit
    override fun u0(): A = createState()
    override fun v0(): E = createAttr()
    override fun a2(): d51.b1_2<*, *>.() -> Unit = { buildRender().invoke(this@BaseItem) }
    /** the state createState made */
    fun getState(): A = D0()
}
