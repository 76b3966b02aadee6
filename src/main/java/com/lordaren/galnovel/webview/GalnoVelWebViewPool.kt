package com.lordaren.galnovel.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.AnyThread
import androidx.annotation.MainThread

/**
 * Keeps one WebView made ahead of time, so a page can start without paying for WebView creation.
 * The held view is made on an application-context wrapper and handed to the page's context when
 * taken; taking it makes the next one. Nothing is made or handed out while disabled (the default).
 */
abstract class GalnoVelWebViewPool<T : View>(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var enabled = false
    private var pooled: T? = null

    @MainThread
    abstract fun createWebView(context: Context): T

    /**
     * Makes the held WebView on the main thread when the pool is enabled and holds none.
     */
    @AnyThread
    open fun preloadWebView() {
        mainHandler.post {
            if (enabled && pooled == null) {
                pooled = createWebView(MutableContextWrapper(appContext))
            }
        }
    }

    /**
     * The held WebView, now on the given context, or null when none is held (or the pool is
     * disabled): the caller then makes its own.
     */
    @MainThread
    fun getWebView(context: Context): T? {
        if (!enabled) {
            return null
        }
        val view = pooled ?: return null
        pooled = null
        (view.context as? MutableContextWrapper)?.baseContext = context
        preloadWebView()
        return view
    }

    fun enable() {
        enabled = true
        preloadWebView()
    }

    /** Drops the held WebView as well. */
    fun disable() {
        enabled = false
        mainHandler.post { pooled = null }
    }
}
