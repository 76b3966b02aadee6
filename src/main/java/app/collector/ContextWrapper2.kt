/*
 * Holds one context object of any type and returns it cast to whatever type the caller asks for.
 */
package app.collector

class ContextWrapper2(private val context: Any) {

    @Suppress("UNCHECKED_CAST")
    fun <T> getContext(): T {
        return context as T
    }
}
