// Stand-in for the Kuikly UI framework's observable factory (package shrunk to reactive; no registry serves
// it): makes delegates bound to no scope.
package reactive

import collection.ObservableListValue
import kotlin.properties.ReadWriteProperty

class Observables {
    fun <T> create(init: T): ReadWriteProperty<Any?, T> = ObservableDelegate(init, ScopeBinding(null))

    fun <T> createList(): ReadWriteProperty<Any?, ObservableListValue<T>> =
        ObservableListDelegate(ObservableListValue(), ScopeBinding(null))

    companion object {
        @JvmStatic
        val instance = Observables()

        /** runs [observer] once now; without a render tree no later change is tracked */
        @JvmStatic
        fun observe(owner: Any, observer: (Any?) -> Unit) {
            observer(null)
        }

        /** runs [task] (there is no render loop to post it to) */
        @JvmStatic
        fun post(task: () -> Unit) {
            task()
        }
    }
}
