/*
 * Default PromiseFactory that turns a suspend block into a started Promise2.
 */
package promise

import kotlinx.coroutines.CoroutineScope

class DefaultPromiseFactory: PromiseFactory() {
    override fun <T> createPromise(block: suspend CoroutineScope.() -> T): Promise2<T> {
        return Promise2.create2 { block() }
    }
}
