// Stand-in for the declarative UI core's observable property factory under its shrunk names (package t51; no
// registry serves it): a delegate holds its value or list; without a render tree no view is re-run on change.
package t51

import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds a value (shrunk observable delegate). */
class ValueHolder<T>(private var value: T) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) { this.value = value }
}

/** Holds one list (shrunk observable list delegate). */
class ListHolder<T> : ReadOnlyProperty<Any?, s51.d_2<T>> {
    private val list = s51.d_2<T>()
    override fun getValue(thisRef: Any?, property: KProperty<*>): s51.d_2<T> = list
}

object a_2 {
    /** observable(scope, mode, init) */
    fun <T> a(scope: Any?, mode: r51.d_2, init: T): ReadWriteProperty<Any?, T> = ValueHolder(init)
    /** observableList(scope, mode) */
    fun <T> d(scope: Any?, mode: r51.d_2): ReadOnlyProperty<Any?, s51.d_2<T>> = ListHolder()
}

/** observable(init) */
fun <T> b(init: T): ReadWriteProperty<Any?, T> = ValueHolder(init)

/** observableList() */
fun <T> c(): ReadOnlyProperty<Any?, s51.d_2<T>> = ListHolder()
