// Stand-in for the declarative UI DSL core under the names package app.jalderel.dsl gives it (relocated Kuikly-style
// core; no registry serves it): the d51 nodes, holders and values, and a card view composed by its content builder.
// Plain: no drawing, no layout; render effects are off without a renderer.
package app.jalderel.dsl

typealias PageScope<A, E> = d51.b1_2<A, E>
typealias BaseHolder = d51.c0_2
typealias Border = d51.u_2
typealias BorderStyle = d51.w_2
typealias Color2 = d51.y_2
typealias GradientDirection = d51.j0_2
typealias GradientStop = d51.a0_2
typealias ViewRef<T> = d51.c1_2<T>

/** Render configuration of the page a card lives in: effects a renderer would draw (none here). */
class CardRenderConfig(val enableRs: Boolean)

/** The page a card lives in, as its lifecycle context hands it out. */
class CardPager(val config: CardRenderConfig)

/** Lifecycle context of a card: getPager() its page. */
class CardLifecycleContext(private val pager: CardPager) {
    fun getPager(): CardPager = pager
}

/** A card view composed by its content builder (readable ComposeView). */
abstract class BaseCardView<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun contentBuilder(): PageScope<*, *>.() -> Unit
    abstract fun createAttr(): A
    abstract fun createEvent(): E
    override fun a2(): d51.b1_2<*, *>.() -> Unit = contentBuilder()
    override fun u0(): A = createAttr()
    override fun v0(): E = createEvent()

    /** the card's data (its attribute holder) */
    val pagerData: A get() = D0()

    /** the module the page registered under [name], as [T] (null when absent or of another type) */
    inline fun <reified T> acquireModule(name: String): T? = t(name) as? T

    /** the lifecycle context: without a renderer the page has render effects (enableRs) off */
    val lifecycleContext: CardLifecycleContext = CardLifecycleContext(CardPager(CardRenderConfig(false)))
}
