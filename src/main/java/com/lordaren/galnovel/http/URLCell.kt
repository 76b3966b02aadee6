/*
 * Wraps one URLRequest as a URLConnection that is built in the constructor from the client's
 * timeouts and TLS settings and the request's headers. execute connects, stores the HTTP status
 * and maps failures to negative codes. After that, the getters read headers, content type and
 * body, and unzip gzip bodies. A null connection (missing URL, undefined method or a setup error)
 * makes execute return -1 and the nullable getters return null. cancel disconnects an HTTP
 * connection.
 */
package com.lordaren.galnovel.http

import android.util.Log

import com.lordaren.galnovel.utils.GalnoVelUtils

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.util.zip.GZIPInputStream

import javax.net.ssl.HttpsURLConnection

class URLCell(private val client: URLConnectionClient, private val request: URLRequest) {
     /**
      * Assigned once in init. It is null when initConnection fails or the request lacks a URL or
      * method.
      */
     private val connection: URLConnection?
     private var code = -1
    /**
     * Builds the connection but does not connect it. Any exception during URL parsing or setup,
     * including one thrown by the client's sslSocketFactory getter, is logged and yields null
     * instead of propagating.
     */
    private fun initConnection(): URLConnection? {
        val uri = request.url
        var conn: URLConnection? = null
        if (uri == null || request.method == URLRequest.METHOD_UNDEFINED) {
            return null
        }
        try {
            conn = URL(uri).openConnection()
            if (conn == null) return conn
            if (conn is HttpURLConnection) {
                // Redirects are not followed, so a 3xx status reaches responseCode unchanged.
                conn.instanceFollowRedirects = false
            }
            // The client's default of -1, or any negative value, keeps the URLConnection's own
            // timeout. Any value from 0 up replaces it.
            if (client.connectTimeout > -1) {
                conn.connectTimeout = client.connectTimeout
            }
            if (client.readTimeout > -1) {
                conn.readTimeout = client.readTimeout
            }
            if (conn is HttpsURLConnection) {
                // The client's getter falls back to a system default factory when none was set, so
                // each HTTPS connection gets an explicit factory.
                val sslSocketFactory = client.sslSocketFactory
                if (sslSocketFactory != null) {
                    conn.sslSocketFactory = sslSocketFactory
                }
                val hostnameVerifier = client.hostnameVerifier
                if (hostnameVerifier != null) {
                    conn.hostnameVerifier = hostnameVerifier
                }
            }
            // A key added twice in the builder keeps only its last value, because headers is a
            // HashMap.
            for ((key, value) in request.headers) {
                conn.setRequestProperty(key, value)
            }

            // Only GET and POST reach this point, since METHOD_UNDEFINED returned early. The
            // choice is passed as a request property named method.
            if (request.method == URLRequest.METHOD_GET) {
                conn.setRequestProperty("method", "GET")
            } else {
                conn.setRequestProperty("method", "POST")
            }
        } catch (e: Throwable) {
            GalnoVelUtils.log("URLCell", Log.ERROR, "create UrlConnection fail, error:" + e.message + ".")
            return null
        }
        return conn
    }

    /**
     * Only an HttpURLConnection is disconnected. For a null or non-HTTP connection this does
     * nothing.
     */
    fun cancel() {
        val conn = connection
        if (conn is HttpURLConnection) {
            try {
                conn.disconnect()
            } catch (e: Throwable) {
                GalnoVelUtils.log("URLCell", Log.ERROR, "cancel error:" + e.message)
            }
        }
    }

    /**
     * Returns 0 on success with the status in responseCode. It returns -1 for a null or non-HTTP
     * connection or an unclassified error, -902 for a timeout, -901 for other I/O errors and -903
     * for a NullPointerException. Example: a read timeout throws SocketTimeoutException, giving
     * -902 while responseCode stays -1.
     */
    fun execute(): Int {
        var ret = -1
        val conn = connection
        if (conn is HttpURLConnection) {
            try {
                conn.connect()
                code = (connection as HttpURLConnection).responseCode
                ret = 0
            } catch (e: Throwable) {
                ret = -1
                val msg = e.message
                GalnoVelUtils.log("URLCell", Log.ERROR, "execute error:$msg")
                if (e is IOException) {
                    if (e is SocketTimeoutException) {
                        ret = -902
                    } else if (msg != null && msg.isNotEmpty() && msg.contains("timeoutexception")) {
                        ret = -902
                    } else {
                        ret = -901
                    }
                } else if (e is NullPointerException) {
                    ret = -903
                }
            }
        }
        return ret
    }

    val contentEncoding: String?
        get() = try {
            connection?.contentEncoding
        } catch (e: Throwable) {
            null
        }

    val contentType: String?
        get() = try {
            connection?.contentType
        } catch (e: Throwable) {
            null
        }
    /**
     * HttpURLConnection throws here for error statuses, and this getter turns that into null.
     */
    val inputStream: InputStream?
        get() = try {
            connection?.inputStream
        } catch (e: Throwable) {
            null
        }
    /**
     * Stays -1 until execute obtains a status.
     */
    val responseCode: Int
        get() = code

    fun getResponseHeaderField(key: String): List<String>? {
        val headerFields = responseHeaderFields
        return headerFields?.get(key)
    }

    /**
     * Read failures are logged and give null, so getResponseHeaderField also returns null in that
     * case.
     */
    val responseHeaderFields: Map<String, List<String>>?
        get() {
            var headerFields: Map<String, List<String>>? = null
            try {
                headerFields = connection?.headerFields
            } catch (e: Throwable) {
                GalnoVelUtils.log("URLCell", Log.ERROR, "getHeaderFields error:" + e.message)
            }
            return headerFields
        }
    /**
     * Each access wraps connection.inputStream anew. Gzip is detected only from a Content-Encoding
     * of gzip, ignoring case. GZIPInputStream reads the gzip header in its constructor, so a body
     * that is not gzip under that header throws from this getter instead of returning null.
     */
    val responseStream: BufferedInputStream?
        get() {
            val ins = inputStream
            return if (ins != null) {
                if ("gzip".equals(contentEncoding, ignoreCase = true)) {
                    BufferedInputStream(GZIPInputStream(ins))
                } else {
                    BufferedInputStream(ins)
                }
            } else null
        }

    fun request(): URLRequest {
        return request
    }

    companion object {
        private const val TAG = "URLCell"
    }

    init {
        connection = initConnection()
    }
}
