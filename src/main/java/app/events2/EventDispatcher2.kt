/*
 * Keeps one lock-free linked list of handler nodes per event definition. raise walks the list for
 * a single definition in list order and passes the value to each handler.
 */
package app.events2

import java.util.concurrent.ConcurrentHashMap as HandlerMap
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * Dispatches event values to the handlers kept for their [EventDefinition].
 * Every handler is called; errors are collected and rethrown afterwards.
 */
@OptIn(InternalCoroutinesApi::class)
class EventDispatcher2 {
    /**
     * Keyed by definition identity, because EventDefinition does not override equals. A definition
     * with no entry makes raise return at once.
     */
    private val handlers: HandlerMap<EventDefinition<*>, LockFreeLinkedListHead> = HandlerMap<EventDefinition<*>, LockFreeLinkedListHead>()

    fun <T> raise(definition: EventDefinition<T>, value: T) {
        val currentHead: LockFreeLinkedListHead = handlers.get(definition) ?: return
        var errors: Throwable? = null

        currentHead.forEach<HandlerNode> {
            try {
                @Suppress("UNCHECKED_CAST") val f =
                    it.handler as Function1<T, Unit>
                f(value)
            } catch (e: Throwable) {
                // The first failure becomes the thrown error and later ones are attached to it as
                // suppressed.
                errors?.addSuppressed(e) ?: run { errors = e }
            }
        }
        errors?.let { throw it }
    }

    /**
     * Disposing a node unlinks it, so later raise calls skip its handler.
     */
    private class HandlerNode(val handler: Function1<*, Unit>) : LockFreeLinkedListNode(), DisposableHandle {
        override fun dispose() {
            remove()
        }
    }
}
