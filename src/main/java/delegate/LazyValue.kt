package delegate

import java.util.WeakHashMap
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Extension-property delegate that computes its value once per receiver, on first read, and keeps it
 * for as long as the receiver lives.
 */
class LazyValue<R : Any, T>(private val initializer: (R) -> T) : ReadOnlyProperty<R, T> {
    private val values = WeakHashMap<R, T>()

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        synchronized(values) {
            if (!values.containsKey(thisRef)) {
                values[thisRef] = initializer(thisRef)
            }
            @Suppress("UNCHECKED_CAST")
            return values[thisRef] as T
        }
    }
}
