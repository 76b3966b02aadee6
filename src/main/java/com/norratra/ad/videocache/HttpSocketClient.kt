package com.norratra.ad.videocache

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

/**
 * A plain-socket HTTP GET of [url] (the video cache's local proxy speaks HTTP on a loopback
 * port). [connect] sends the request and reads past the status line and headers; [read] then
 * reads the body. [forceFetch] marks a source that must be fetched again rather than taken from
 * what was recorded for it.
 */
class HttpSocketClient(val url: String, val forceFetch: Boolean) {

    /** The connection; null until [connect]. */
    @Volatile
    var socket: Socket? = null
        private set

    private var input: InputStream? = null

    @Throws(IOException::class)
    fun connect() {
        val target = URL(url)
        val port = if (target.port != -1) target.port else target.defaultPort
        val path = if (target.file.isNullOrEmpty()) "/" else target.file
        val s = Socket()
        socket = s
        s.soTimeout = TIMEOUT_MS
        s.connect(InetSocketAddress(target.host, port), TIMEOUT_MS)
        val request = "GET $path HTTP/1.1\r\nHost: ${target.host}:$port\r\nConnection: close\r\n\r\n"
        s.getOutputStream().apply {
            write(request.toByteArray(Charsets.UTF_8))
            flush()
        }
        val stream = BufferedInputStream(s.getInputStream())
        skipHeaders(stream)
        input = stream
    }

    /**
     * Reads body bytes into [buffer]: the count read (possibly fewer than its size), -1 at the end.
     */
    @Throws(IOException::class)
    fun read(buffer: ByteArray): Int {
        val stream = input ?: throw IOException("not connected: $url")
        return stream.read(buffer)
    }

    /** Consumes the status line and headers, up to the empty line ("\r\n\r\n" or a bare "\n\n"). */
    private fun skipHeaders(stream: InputStream) {
        var lineLength = 0
        while (true) {
            val b = stream.read()
            if (b == -1) return
            when (b) {
                '\r'.code -> {}
                '\n'.code -> {
                    if (lineLength == 0) return
                    lineLength = 0
                }
                else -> lineLength++
            }
        }
    }

    private companion object {
        const val TIMEOUT_MS = 5000
    }
}
