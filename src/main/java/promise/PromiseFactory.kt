/*
 * Abstract source of Promise2 instances, with a lazily created DefaultPromiseFactory shared
 * through instance and a helper that runs a callback in a new coroutine scope.
 */
package promise

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pm1.x_2

abstract class PromiseFactory {

    companion object FactoryCompanion {
        private val defaultLazy: Lazy<DefaultPromiseFactory> = lazy(LazyThreadSafetyMode.NONE) {
            DefaultPromiseFactory()
        }

        private fun resolveDefault(): DefaultPromiseFactory {
            return defaultLazy.value
        }

        val instance: PromiseFactory get() = resolveDefault()
    }

    abstract fun <T> createPromise(block: suspend CoroutineScope.() -> T): Promise2<T>

    /**
     * Returns at once and gives the caller no handle to the launched job.
     */
    fun launch(callback: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(x_2.a()).launch {
            callback()
        }.start()
    }
}
