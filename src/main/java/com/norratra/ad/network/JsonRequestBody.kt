/*
 * Turns a JSON string into an HTTP request body: create picks the charset from the content type,
 * encodes the text and wraps the bytes in a ByteArrayBody2. The base class sets the contract
 * (contentType, contentLength, writeTo). create also needs an application context, which it looks
 * up in a fixed order before encoding.
 */
package com.norratra.ad.network

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.Charset

abstract class JsonRequestBody {
    companion object {

        private const val TAG: String = "HTTP:RequestBody"

        fun create(
            rawJson: String,
            contentType: ContentType
        ): ByteArrayBody2 {
            var resultContentType: ContentType? = contentType
            // A missing, malformed or unsupported charset name gives null here;
            // UnsupportedCharsetException is a subclass of IllegalArgumentException, so it is
            // caught too.
            var charset = contentType.parameter("charset")?.let { charsetName ->
                try {
                    Charset.forName(charsetName)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            // 未声明或无法识别的字符集按 utf-8 处理
            if (charset == null) {
                charset = Charsets.UTF_8
                // The body is still built if this re-parse fails; it just carries a null content
                // type.
                resultContentType = try {
                    ContentType.ContentTypeParser.parse("$contentType; charset=utf-8")
                } catch (e: IllegalArgumentException) {
                    null
                }
            }

            // Lookup order is AdSdkCore.appContext, then SdkEnv.application, then
            // ActivityThread.currentApplication through reflection.
            val appContext = AdSdkCore.appContext
                ?: try {
                    SdkEnv.application
                        ?: Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication").let {
                                it.isAccessible = true
                                it.invoke(null).apply {
                                    Log.i("UniSDK_SdkEnv", "getContext from invoke $this")
                                    // Caching the result in SdkEnv means later calls skip the
                                    // reflection.
                                    SdkEnv.application = this as Application
                                }
                            } as Context
                } catch (throwable: Throwable) {
                    // Any failure, including a null result failing the cast, becomes this
                    // IllegalStateException.
                    throw IllegalStateException("sdk not init. context is null")
                }

            val debuggable =
                (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE).let {
                    it != 0
                }
            // The length comes from the encoded bytes, not the characters: "é" is 2 bytes in
            // UTF-8.
            val bytes = rawJson.toByteArray(charset)
            val size = bytes.size
            val startIndex = 0L
            if ((startIndex or size.toLong()) < 0L || startIndex > bytes.size || bytes.size - startIndex < size) {
                throw ArrayIndexOutOfBoundsException()
            }
            val body = ByteArrayBody2(size,
                resultContentType, bytes)
            // The base-class byteArray field holds the same array that the body writes.
            body.byteArray = bytes

            return body
        }
    }

    var byteArray : ByteArray? = null

    abstract fun contentType(): ContentType?
    open fun contentLength(): Long = -1
    @Throws(IOException::class)
    abstract fun writeTo(outputStream: OutputStream)
}
