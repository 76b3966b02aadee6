/*
 * Keeps one object per class for each host. Hosts are weak keys, so a host's store can be dropped
 * once the host is no longer referenced.
 */
package com.zaltatro.android.common.utils

import java.util.LinkedHashMap
import java.util.WeakHashMap

class HostStore {

    private val values = LinkedHashMap<Class<*>, Any>()

    fun <T : Any> getOrCreate(type: Class<T>, creator: () -> T): T {
        // creator runs only when nothing is stored for the type, and its result is kept for later
        // calls.
        return get(type) ?: creator().also { values[type] = it }
    }

    operator fun <T : Any> get(type: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return values[type] as T?
    }

    companion object {

        private val stores = WeakHashMap<Any, HostStore>(30)

        @JvmStatic
        fun forHost(host: Any): HostStore {
            // The first call for a host creates its store, and later calls return that same store.
            return stores.getOrPut(host) { HostStore() }
        }
    }
}
