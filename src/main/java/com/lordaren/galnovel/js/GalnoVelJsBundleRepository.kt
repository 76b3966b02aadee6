/*
 * Declares the abstract source of JS bundle configs, keyed by an id made from a page URL, and the
 * data classes for a bundle and its page; the manager reads stored configs or fetches remote ones
 * through it.
 */
package com.lordaren.galnovel.js

/**
 * js仓库接口
 */
abstract class GalnoVelJsBundleRepository {
    abstract fun makeJsBundleId(pageUrl: String): String

    abstract fun getJsBundleConfig(bundleId: String): JsBundleConfig?

    abstract fun fetchJsBundleConfig(bundleId: String, listener: GalnoVelJsManager.ConfigRemoteListener)

    data class PageConfig(
            val url: String = "",
            val name: String = "",
            val id: String = ""
    )

    data class JsBundleConfig(
            val id: String = "", // jsBundleId
            val tag: String = "",
            val sha1: String = "", // bundle sha1
            val url: String = "", // bundle download url
            val refresh: Boolean = true
    ) {
        // Declared outside the constructor, so it is left out of the data class's equals, hashCode
        // and copy.
        var page: PageConfig = PageConfig()
    }
}
