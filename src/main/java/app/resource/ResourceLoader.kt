/*
 * Offers load, release and prefetch calls keyed by a resource id, and each of the three throws
 * NullPointerException when called.
 */
package app.resource

import resource.ResourceConfig

class ResourceLoader {
    fun loadResource(resId: String, config: ResourceConfig) {
        throw NullPointerException()
    }

    fun releaseResource(resId: String) {
        throw NullPointerException()
    }

    fun prefetchResource(resId: String) {
        throw NullPointerException()
    }
}
