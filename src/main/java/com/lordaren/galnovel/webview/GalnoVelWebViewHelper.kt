package com.lordaren.galnovel.webview

import com.lordaren.galnovel.GalnoVelEngine

/**
 * Holds the WebView pool the engine's runtime makes (createWebViewPool), made on first use.
 */
object GalnoVelWebViewHelper {
    private var pool: GalnoVelWebViewPool<*>? = null

    /**
     * Null before the engine exists or when the runtime gives no pool.
     */
    @JvmStatic
    @Synchronized
    fun getWebViewPool(): GalnoVelWebViewPool<*>? {
        if (pool == null && GalnoVelEngine.isGetInstanceAllowed()) {
            pool = GalnoVelEngine.getInstance().runtime.createWebViewPool()
        }
        return pool
    }
}
