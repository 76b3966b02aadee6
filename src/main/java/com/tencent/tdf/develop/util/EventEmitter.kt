/*
 * Keeps a list of callbacks for each event type string, guarded by a lock on the map. on registers
 * a callback, off unregisters it, and emit calls each callback for a type with one argument; on
 * and off ignore a null callback.
 */
package com.tencent.tdf.develop.util

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class EventEmitter {
    private val events: HashMap<String, MutableList<((Any?) -> Unit)>> = HashMap()

    fun emit(type: String, args: Any?) {
        val callbacks = synchronized(events) {
            events[type]?.let {
                // The snapshot also lets a callback call on or off for the same type while emit is
                // iterating.
                ArrayList(it) // Copy so the callbacks run outside the lock
            }
        }
        callbacks?.forEach {
            it.invoke(args)
        }
    }

    fun off(type: String, callback: ((Any?) -> Unit)?) {
        if (callback == null) return
        synchronized(events) {
            events[type].let {
                it?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    // This removes only the first equal entry, so a callback registered twice
                    // still runs once; callers must pass the same function object they gave to on.
                    it.remove(callback)
                }
            }
        }
    }

    fun on(type: String, callback: ((Any?) -> Unit)?) {
        callback ?: return
        synchronized(events) {
            val callbacks = events[type] ?: mutableListOf<(Any?) -> Unit>().also {
                events[type] = it
            }
            callbacks.add(callback)
        }
    }

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
