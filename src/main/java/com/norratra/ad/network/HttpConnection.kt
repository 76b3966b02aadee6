/*
 * Runs one HTTP request over HttpURLConnection and wraps the reply in a NetResponse. execute calls
 * connect up to five times, returning the first response built with code 0 and closing any other.
 * connect applies headers and timeouts, streams an optional, possibly gzipped POST body, turns
 * non-2xx codes and exceptions into RequestError codes, and hands the open stream to
 * HttpResponseBody. When the request targets an IP address, the certificate is checked against the
 * Host header name. The connection stays open until the body is read to the end or closed, and
 * both of those disconnect it.
 */
package com.norratra.ad.network

import android.annotation.SuppressLint
import com.norratra.ad.base.net.Request
import com.norratra.ad.httpdns.HttpDnsSource
import com.norratra.ad.io.IoUtils
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.NetworkUtils
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * 单个 HttpConnection，可能发生重试，重定向
 **/
internal class HttpConnection(private val request: Request) {
    /**
     * Loops at most five times over connect; a response whose code is 0 is returned at once, while
     * any other response is closed before the next attempt. Errors thrown by connect propagate
     * straight out of the loop.
     */
    fun execute(): NetResponse {
        var connectionOrNull: NetResponse? = null
        (0 until 5).forEach { _ ->
            connectionOrNull = connect()
            connectionOrNull?.also { connection ->
                when (connection.code) {
                    0 -> {
                        return connection
                    }
                    else -> connection.close()
                }
            }
        }
        // Reached only after five responses that all had a non-zero code.
        throw newError(-106, 0, "too many redirect!")
    }

    fun applyHeaders(conn: HttpURLConnection) {
        for ((key, value) in request.headers) {
            conn.setRequestProperty(key, value)
        }
        // These are set after the caller's headers, so they replace any Content-Type,
        // Accept-Charset or Accept-Encoding given in request.headers.
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        conn.setRequestProperty("Accept-Charset", "UTF-8")
        conn.setRequestProperty("Accept-Encoding", "gzip")

        // The User-Agent is cached on the shared RequestManager2 instance and filled from the JVM
        // "http.agent" property only while it is null or empty.
        RequestManager2.instance.also { manager ->
            if (manager.userAgent.isNullOrEmpty()) {
                // 增加 UserAgent
                manager.userAgent = System.getProperty("http.agent")
            }
            conn.setRequestProperty("User-Agent", manager.userAgent)
        }
        // Non-positive values fall back to defaults in milliseconds: for example,
        // connectionTimeout 0 gives 5000 and readTimeout -1 gives 10000.
        val connectTimeout =
            if (request.connectionTimeout > 0) request.connectionTimeout else 5000
        val readTimeout =
            if (request.readTimeout > 0) request.readTimeout else 10000
        conn.connectTimeout = connectTimeout
        conn.readTimeout = readTimeout
    }

    /**
     * Builds and sends the request and returns a NetResponse with code 0 whose body still holds
     * the live connection. Every failure leaves as a RequestError: -100 bad URL, -104 non-2xx
     * status, -102 timeout, -103 other I/O, -200 anything else.
     */
    @SuppressLint("BadHostnameVerifier")
    @Throws(RequestError::class)
    fun connect(): NetResponse {
        try {
            val url = try {
                URL(request.url)
            } catch (e: MalformedURLException) {
                CoreLog.logException("HTTP:Connection", "parse URL error", e)
                throw newError(-100, 0, e.message ?: "")
            }

            //连接httpDns返回的IP地址时，需要校验证书域名
            val conn = if (request.useIpConnect) {
                // The Host header names the real domain when the URL holds an IP address, and the
                // cast assumes an https URL.
                val hostName = request.headers["Host"]
                val urlConnection = url.openConnection() as HttpsURLConnection
                urlConnection.hostnameVerifier = HostnameVerifier { hostname, session ->
                    //证书与请求头中的域名一致的情况下返回true;
                    isTrustedHost(hostName, hostname, session)
                }
                urlConnection
            } else {
                url.openConnection() as HttpURLConnection
            }
            //初始化头部
            applyHeaders(conn)

            conn.requestMethod = request.method
            // POST请求
            if (request.method == "POST") {
                conn.doInput = true
                conn.doOutput = true
                request.requestBody?.also { requestBody ->
                    // Content type
                    requestBody.contentType()?.also {
                        conn.setRequestProperty("Content-Type", it.mimeType)
                    }
                    // The body is gzipped only when the caller set the Content-Encoding header to
                    // exactly "gzip".
                    val needGzip = request.headers["Content-Encoding"] == "gzip"
                    val connOutput = conn.outputStream
                    val outputStream =
                        if (needGzip) GZIPOutputStream(connOutput) else connOutput
                    BufferedOutputStream(outputStream).also {
                        requestBody.writeTo(it)
                        it.flush()

                        // Closing the buffered stream first also closes the gzip stream, which
                        // writes the gzip trailer before the connection's stream is closed.
                        IoUtils.closeSafely(it)
                        IoUtils.closeSafely(connOutput)

                        requestBody.byteArray = null //写完了释放内存
                    }
                }
            }
            // 响应码
            val resCode = conn.responseCode
            // 2xx 为成功
            if (resCode !in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE) {
                conn.disconnect()
                throw newError(
                    -104,
                    resCode,
                    resCode.toString()
                )
            }
            // 重定向
            if (resCode == HttpURLConnection.HTTP_MOVED_PERM &&
                resCode == HttpURLConnection.HTTP_MOVED_TEMP &&
                resCode == HttpURLConnection.HTTP_SEE_OTHER
            ) {
                conn.disconnect()
                return NetResponse(NetResponse.Builder(1).apply { responseCode = resCode })
            }
            //body
            var inputStream: InputStream = conn.inputStream
            val contentType: String? = conn.getHeaderField("Content-Type")
            val contentLength: String? = conn.getHeaderField("Content-Length")
            val encoding: String? = conn.getHeaderField("Content-Encoding")

            if (encoding == "gzip") {
                inputStream = GZIPInputStream(inputStream)
            }
            val contentTypeObj = contentType?.let { ContentType.ContentTypeParser.parse(it) }
            // A missing Content-Length gives 0; a non-numeric one throws NumberFormatException,
            // which ends up as error -200.
            val length = contentLength?.toLong() ?: 0

            val responseBody = HttpResponseBody(inputStream, length, conn)
            return NetResponse(NetResponse.Builder(0).apply {
                body = responseBody
                responseCode = resCode
            })
        } catch (e: RequestError) {
            // Rethrown unchanged so the -100 and -104 errors above keep their codes instead of
            // being wrapped by the broader catches below.
            throw e
        } catch (e: SocketTimeoutException) {
            // This catch must stay before IOException because SocketTimeoutException is a subclass
            // of it.
            CoreLog.logException("HTTP:Connection", "request SocketTimeoutException ", e)
            throw newError(-102, 0, e.message ?: "")
        } catch (e: IOException) {
            CoreLog.logException("HTTP:Connection", "request IOException ", e)
            throw newError(-103, 0, e.message ?: "")
        } catch (e: Throwable) {
            CoreLog.logException("HTTP:Connection", "request error ", e)
            throw newError(-200, 0, e.message ?: "")
        }
    }

    /**
     * 是否为信任的host
     * @param hostName 请求头中的 Host
     * @param hostname 远程服务器
     * @param session
     */
    private fun isTrustedHost(hostName: String?, hostname: String?,session:SSLSession?):Boolean{
        // The Host header wins when present; otherwise the name passed to the verifier is used.
        // The result then goes to the platform's default verifier.
        val name = if (hostName.isNullOrEmpty()) hostname else hostName
        if (name.isNullOrEmpty() || session == null) {
            return false
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(name, session)
    }

    companion object {
        /**
         * Creates a new [RequestError] and returns it.
         */
        fun newError(errCode: Int, responseCode: Int, msg: String): RequestError {
            return RequestError(errCode, msg, responseCode)
        }
    }

    /**
     * Response body that reads from the connection's stream and reports the Content-Length taken
     * from the headers, or 0 when there was none.
     */
    internal class HttpResponseBody(
        private val stream: InputStream,
        private val contentLength: Long,
        private val connection: HttpURLConnection?,
    ) : ResponseBody2(stream) {
        override fun size(): Long = contentLength

        /**
         * Copies the stream into memory 4 KiB at a time until read returns -1.
         */
        override fun readBytes(): ByteArray {
            val output = ByteArrayOutputStream()
            try {
                val buf = ByteArray(4 * 1024)
                var len = 0
                while (stream.read(buf).also { len = it } != -1) {
                    output.write(buf, 0, len)
                }
                return output.toByteArray()
            } finally {
                output.close()
                // Runs in finally, so the connection is released even if reading throws.
                NetworkUtils.safeDisconnect(connection)
            }
        }

        /**
         * Closing without reading also disconnects, so callers must either read or close the body
         * to free the connection.
         */
        override fun close() {
            super.close()
            NetworkUtils.safeDisconnect(connection)
        }
    }
}
