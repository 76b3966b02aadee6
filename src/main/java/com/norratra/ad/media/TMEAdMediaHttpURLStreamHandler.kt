package com.norratra.ad.media

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Put into URL's global handler table in place of the protocol's handler (see
 * TMEAdTool.supportNewPlayOnline); connections are opened by the handler it wraps.
 */
class TMEAdMediaHttpURLStreamHandler(private val originHandler: URLStreamHandler?) : URLStreamHandler() {

    override fun openConnection(u: URL): URLConnection {
        val handler = originHandler ?: throw IOException("no stream handler for ${u.protocol}")
        val method = URLStreamHandler::class.java.getDeclaredMethod("openConnection", URL::class.java)
        method.isAccessible = true
        return invokeOpen { method.invoke(handler, u) as URLConnection }
    }

    override fun openConnection(u: URL, p: Proxy?): URLConnection {
        if (p == null) {
            return openConnection(u)
        }
        val handler = originHandler ?: throw IOException("no stream handler for ${u.protocol}")
        val method = URLStreamHandler::class.java.getDeclaredMethod("openConnection", URL::class.java, Proxy::class.java)
        method.isAccessible = true
        return invokeOpen { method.invoke(handler, u, p) as URLConnection }
    }

    /** The wrapped handler's own failure (an IOException) is thrown as itself, not wrapped. */
    private inline fun invokeOpen(open: () -> URLConnection): URLConnection {
        try {
            return open()
        } catch (e: InvocationTargetException) {
            throw e.targetException ?: e
        }
    }

    companion object {
        /**
         * Whether the media player's HTTP connection classes exist; null until first checked.
         */
        @JvmStatic
        var isConnectionSupported: AtomicBoolean? = null
    }
}
