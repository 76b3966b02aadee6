// Stand-in for the declarative UI core's directives (relocated Kuikly-style core, package ui.binding; no
// registry serves it): vif builds its block once, when built, if its condition holds; vfor/vforIndex build one
// child per item of the list as it is when built. Without a render tree nothing is rebuilt on change.
package ui.binding

import d51.b1_2
import d51.c0_2
import d51.f0_2

/** Container of a conditional branch (shrunk ConditionView). */
open class i_2 : b1_2<f0_2, c0_2>() {
    override fun u0(): f0_2 = f0_2()
    override fun v0(): c0_2 = c0_2()
}

/** The conditional branch container under its readable name. */
typealias ConditionalScope = i_2

/** Container of the items of a loop (shrunk LoopDirectivesView). */
open class g0_2 : b1_2<f0_2, c0_2>() {
    override fun u0(): f0_2 = f0_2()
    override fun v0(): c0_2 = c0_2()
}

fun b1_2<*, *>.vif(condition: () -> Boolean, init: i_2.() -> Unit) {
    A1(i_2()) { if (condition()) init() }
}

fun <T> b1_2<*, *>.vfor(items: () -> List<T>, creator: g0_2.(T) -> Unit) {
    A1(g0_2()) { items().forEach { creator(it) } }
}

fun <T> b1_2<*, *>.vforIndex(items: () -> List<T>, creator: g0_2.(item: T, index: Int, count: Int) -> Unit) {
    A1(g0_2()) {
        val list = items()
        list.forEachIndexed { index, item -> creator(item, index, list.size) }
    }
}

/** vif (shrunk). */
object n_2 {
    fun j(parent: b1_2<*, *>, condition: () -> Boolean, init: i_2.() -> Unit) = parent.vif(condition, init)
}

/** vforIndex (shrunk): the creator gets the loop container, the item, its index and the count. */
object k0_2 {
    fun f(parent: b1_2<*, *>, items: () -> List<*>, creator: (g0_2, Any?, Int, Int) -> Unit) {
        parent.A1(g0_2()) {
            val list = items()
            list.forEachIndexed { index, item -> creator(this, item, index, list.size) }
        }
    }
}

/** A directive node whose children are rebuilt by its subclass (shrunk BindDirectivesView). */
abstract class BindingNode : b1_2<f0_2, c0_2>() {
    override fun u0(): f0_2 = f0_2()
    override fun v0(): c0_2 = c0_2()
    /** the container this node was added to */
    fun findPageScope(): b1_2<*, *>? = parent
    /** drops this node's own children */
    fun invalidateChildren() {
        children.toList().forEach { removeChild(it) }
    }
}

/**
 * Loop node that builds its items lazily in the real core (shrunk LazyLoopDirectivesView); this stand-in
 * builds one child group per item of the list as it is when the node is added.
 */
open class ChildBuilder<T>(
    private val itemList: () -> List<T>,
    val maxLoadItem: Int,
    private val itemCreator: ChildBuilder<T>.(item: T, position: Int, count: Int) -> Unit,
) : b1_2<f0_2, c0_2>() {
    override fun u0(): f0_2 = f0_2()
    override fun v0(): c0_2 = c0_2()

    override fun onAttach() {
        val list = itemList()
        list.forEachIndexed { index, item -> itemCreator(item, index, list.size) }
    }
}

/** The node vbind adds (shrunk BindDirectivesView under its readable use). */
open class BindScope : BindingNode()

/**
 * vbind: builds its block once, when built, after reading [value] (the real core rebuilds the block whenever the
 * value changes; without a render tree nothing is rebuilt).
 */
fun b1_2<*, *>.vbind(value: () -> Any?, init: BindScope.() -> Unit) {
    A1(BindScope()) {
        value()
        init()
    }
}
