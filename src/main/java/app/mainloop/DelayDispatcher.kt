package app.mainloop

import dispatch.BindTrackReporter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle

sealed class DelayDispatcher : BindTrackReporter(), Delay {

    /**
     * Kotlin needs an explicit super<Delay> to pick which inherited invokeOnTimeout implementation
     * to reuse.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super<Delay>.invokeOnTimeout(timeMillis, block, context)
    }
}
