/*
 * Abstract body over an input stream; subclasses supply size and bytes, readText decodes as UTF-8,
 * and close swallows exceptions.
 */
package com.norratra.ad.network

import java.io.Closeable
import java.io.InputStream

/**
 *  Result response body
 *
 * @param inputStream 响应内容的输入流
 */
abstract class ResponseBody2(val inputStream: InputStream) : Closeable {

    abstract fun size(): Long
    fun readText(): String = String(readBytes())
    abstract fun readBytes(): ByteArray

    override fun close() {
        inputStream.let {
            try {
                it.close()
            } catch (e: Exception) {
            }
        }
    }
}
