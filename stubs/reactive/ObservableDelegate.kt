// Stand-in for the Kuikly UI framework's observable property delegate (package shrunk to reactive; no registry
// serves it): holds the value; this stand-in has no render tree to notify on change.
package reactive

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class ObservableDelegate<T>(private var value: T, val binding: ScopeBinding) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
