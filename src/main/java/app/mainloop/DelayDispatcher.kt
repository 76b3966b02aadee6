/*
 * Base for main-thread coroutine dispatchers that also implement Delay; since it is sealed, its
 * subclasses must be declared in this module and package.
 */
package app.mainloop

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class DelayDispatcher : MainCoroutineDispatcher(), Delay {

    /**
     * Forwards to Delay's default implementation, which subclasses keep unless they override this.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super<Delay>.invokeOnTimeout(timeMillis, block, context)
    }
}
