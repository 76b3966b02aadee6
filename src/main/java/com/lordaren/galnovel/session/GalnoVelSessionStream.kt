package com.lordaren.galnovel.session

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The page's html as a stream for the WebView. It keeps a copy of what was read, and on the first
 * close tells the callback whether all was read, with that copy.
 */
class GalnoVelSessionStream(callback: Callback, html: String) : InputStream() {

    interface Callback {
        @Throws(IOException::class)
        fun onClose(readFinish: Boolean, outputStream: ByteArrayOutputStream?)
    }

    private var callback: Callback? = callback
    private val input = ByteArrayInputStream(html.toByteArray())
    private val output = ByteArrayOutputStream()

    @Synchronized
    override fun read(): Int {
        val b = input.read()
        if (b != -1) {
            output.write(b)
        }
        return b
    }

    @Synchronized
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = input.read(b, off, len)
        if (n > 0) {
            output.write(b, off, n)
        }
        return n
    }

    override fun available(): Int = input.available()

    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        val cb = callback ?: return
        callback = null
        cb.onClose(input.available() == 0, output)
    }
}
