package com.lordaren.galnovel.session

import com.lordaren.galnovel.cache.GalnoVelJsBundleInterceptor
import com.lordaren.galnovel.connection.GalnoVelSessionConnectionInterceptor

/**
 * How one GalnoVel session loads its page; made with Builder. Entries without a Builder setter
 * keep their defaults.
 */
class GalnoVelSessionConfig private constructor() {
    /** Connect and read timeouts of the page request, in ms. */
    var CONNECT_TIMEOUT_MILLIS = 3000
        private set
    var READ_TIMEOUT_MILLIS = 3000
        private set

    /** Sent as the accept-diff request header: the page may answer with data updates only. */
    var ACCEPT_DIFF_DATA = true
        private set

    /** Whether the saved expiry of a page's data may skip the request. */
    var SUPPORT_CACHE_CONTROL = false
        private set

    /** Whether a missing js bundle is waited for (downloaded) instead of loading without it. */
    var WAIT_JS_BUNDLEL = false
        private set

    /** Whether the sonic-link sub-resources of a reply are preloaded. */
    var resourcePreload = false
        private set

    /** Whether the page is made by the local js server (GalnoVelLocalJsServer) from its js bundle. */
    var SUPPORT_LOCAL_SERVER = false
        private set

    /** Whether the local js server checks for a newer js bundle on each load. */
    var AUTO_CHECK_BUNDLE = true
        private set

    /** The session's load mode; 0 is the default load. */
    var SESSION_MODE = 0
        private set

    /** Whether messages to the page's client are posted at the front of the main thread queue. */
    var UI_MESSAGE_FASTER = false
        private set

    /** Whether the sonic js bridge is injected into the page when it has loaded. */
    var AUTO_INJECT_SONIC_JS = false
        private set

    /** Whether a page with a cache is reloaded from it when the network is unavailable. */
    var RELOAD_IN_BAD_NETWORK = false
        private set

    var customRequestHeaders: Map<String, String>? = null
        private set

    var customResponseHeaders: Map<String, String>? = null
        private set

    var jsBundleInterceptor: GalnoVelJsBundleInterceptor? = null
        private set

    var connectionInterceptor: GalnoVelSessionConnectionInterceptor? = null
        private set

    class Builder {
        private val target = GalnoVelSessionConfig()

        fun setCustomRequestHeaders(headers: Map<String, String>?): Builder {
            target.customRequestHeaders = headers
            return this
        }

        fun setSupportLocalServer(enable: Boolean): Builder {
            target.SUPPORT_LOCAL_SERVER = enable
            return this
        }

        fun setSessionMode(mode: Int): Builder {
            target.SESSION_MODE = mode
            return this
        }

        fun setAutoCheckBundle(enable: Boolean): Builder {
            target.AUTO_CHECK_BUNDLE = enable
            return this
        }

        fun setJsBundleInterceptor(interceptor: GalnoVelJsBundleInterceptor?): Builder {
            target.jsBundleInterceptor = interceptor
            return this
        }

        fun setUIMessageFaster(enable: Boolean): Builder {
            target.UI_MESSAGE_FASTER = enable
            return this
        }

        fun setAutoInjectSonicJs(enable: Boolean): Builder {
            target.AUTO_INJECT_SONIC_JS = enable
            return this
        }

        fun setReloadInBadNetwork(enable: Boolean): Builder {
            target.RELOAD_IN_BAD_NETWORK = enable
            return this
        }

        fun setConnectionInterceptor(interceptor: GalnoVelSessionConnectionInterceptor?): Builder {
            target.connectionInterceptor = interceptor
            return this
        }

        fun build(): GalnoVelSessionConfig = target
    }
}
