/*
 * Keeps an event bus keyed by name: onEvent stores callbacks per name, emitEvent invokes each one
 * with the args, offEvent removes one, and destroy drops them all.
 */
package com.lordaren.lib_webcontain_core.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class EventDispatcherImpl : IEventDispatcher {

    private val onEventCbMap = ConcurrentHashMap<String, CopyOnWriteArraySet<(Any?) -> Unit>>()

    override fun destroy() {
        onEventCbMap.clear()
    }

    override fun emitEvent(eventName: String, args: Any?) {
        val callbacks = onEventCbMap[eventName]
        // Because the set is copy-on-write, a callback can remove itself while this loop is
        // running.
        callbacks?.forEach {
            it.invoke(args)
        }
    }

    override fun offEvent(eventName: String, cb: (Any?) -> Unit) {
        val callbacks = onEventCbMap[eventName]
        callbacks?.remove(cb)
    }

    override fun onEvent(eventName: String, cb: (Any?) -> Unit) {
        var callbacks = onEventCbMap[eventName]
        if (callbacks == null) {
            callbacks = CopyOnWriteArraySet()
            onEventCbMap[eventName] = callbacks
        }
        // Adding the same lambda twice keeps only one entry.
        callbacks.add(cb)
    }

}
