/*
 * Sends an ad request as a raw HTTP/1.1 message through the SDK's client request proxy and turns
 * the raw reply into a NetResponse. requestByWns checks the proxy, then on an executor thread
 * builds the bytes with buildHttpRequestBytes and sends them under a fixed command. Proxy errors
 * go to reportPerformance and onFailure, and replies go to reportPerformance and parseResponse.
 * parseResponse splits header from body at the first blank line, may gunzip the body and wraps it
 * for the callback.
 */
package com.norratra.ad.network

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.SystemClock
import android.util.Log
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.domain.ApiHosts
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.integration.ResponseCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.load.ActionLogger as LogHelper
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.thread.TaskExecutor
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

public object ClientNetworkRequestManager {

    /**
     * 解析原始的Http响应内容
     */
    @JvmStatic
    public fun parseResponse(request: Request, responseBytes: ByteArray, callback: RequestTypeCallback<NetResponse>) {
        try {
            val blankBytesInBody = "\r\n\r\n".toByteArray()
            // The first CRLFCRLF ends the header block; for "HTTP/1.1 200 OK\r\n\r\nxy" bodyIndex
            // is 15, bodyStart is 19 and the body length is 2.
            val bodyIndex = SubarrayFinder.indexOfSubarray(responseBytes, blankBytesInBody)
            // With no blank line there is no body boundary, so the error thrown here is caught
            // below and reported as failure -200.
            if (bodyIndex == -1) {
                CoreLog.e(TAG, "not find empty line index!")
                throw RequestError(
                    -200,
                    errMsg = "not find empty line index!",
                    netType = 2L
                )
            }

            val bodyStart = bodyIndex + blankBytesInBody.size

            // Gzip is chosen from the request's own Content-Encoding header, and only the exact
            // value gzip counts.
            val isGzip = request.headers["Content-Encoding"] == "gzip"

            val responseBodyStream = if (isGzip) {
                // ByteArrayInputStream caps its end at the array length, so the stream holds
                // exactly the bytes from bodyStart to the end. A malformed gzip header throws here
                // and ends in the -200 failure.
                ByteArrayInputStream(responseBytes, bodyStart, responseBytes.size).let { GZIPInputStream(it) }
            } else {
                ByteArrayInputStream(responseBytes, bodyStart, responseBytes.size)
            }

            val contentType = request.headers["Content-Type"]
            CoreLog.d(TAG, "isGzip = ${isGzip}, contentType=${contentType}, body length = ${responseBytes.size - bodyStart}")

            // getAppContext may throw, which also becomes a -200 failure; only debuggable apps
            // decode and log the header block.
            if (getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                logHttpStatus(
                    Charset.forName("UTF-8").decode(
                        responseBytes.toByteBuffer(0 until bodyIndex)
                    ).toString()
                )
            }

            // 解析 Content-Type，结果未使用
            ContentType.parse((contentType ?: "application/json; charset=utf-8").trim())

            val httpResponseBody = HttpConnection.HttpResponseBody(
                responseBodyStream,
                (responseBytes.size - bodyStart).toLong(),
                null
            )
            // The response always gets code 0 and netType 2; the HTTP status is only logged.
            val responseBuilder = NetResponse.Builder(0)
            responseBuilder.body = httpResponseBody
            responseBuilder.code = 0
            responseBuilder.netType = 2L
            callback.onResponse(request, NetResponse(responseBuilder))
        } catch (e: Throwable) {
            CoreLog.d(TAG, "parseResponse error", e)
            callback.onFailure(
                request,
                RequestError(
                    code = -200,
                    errMsg = "parse response error: ${e.message}",
                    netType = 2L
                )
            )
        }
    }

    @JvmStatic
    public fun requestByWns(
        request: Request,
        callback: RequestTypeCallback<NetResponse>,
        degradeCallback: DegradeCallback
    ) {
        CoreLog.d(TAG, "request by wns")
        // Without a proxy the request is passed to degradeCallback and no executor task is
        // started.
        if (AdSdkCore.clientRequestProxy == null) {
            CoreLog.e(TAG, "request by wns, but clientRequestProxy = null, return")
            degradeCallback.call(request, "requestWNSProxy is null", callback)
            return
        }
        CoreLog.d(TAG, "url = ${request.url}")
        val cmd = "api.service.example/maproxy"
        CoreLog.d(TAG, "release cmd = api.service.example/maproxy")
        // Runs on the executor chosen by the request, and onRequestStart fires there before the
        // request bytes are built.
        TaskExecutor.execute(request.executorType) {
            try {
                callback.onRequestStart()
                val reqStartTime = SystemClock.elapsedRealtime()
                AdSdkCore.clientRequestProxy?.request(
                    cmd,
                    buildHttpRequestBytes(request),
                    object : ResponseCallback {
                        override fun onError(errCode: Int, msg: String, respData: ByteArray?) {
                            CoreLog.e(TAG, "request by wns failed, code:${errCode}, msg:${msg}")
                            reportPerformance(cmd, request, reqStartTime, errcode = errCode, downBytes = respData?.size ?: 0, errorMsg = msg)
                            callback.onFailure(
                                request,
                                RequestError(errCode, msg, netType = 2L)
                            )
                        }

                        override fun onResponse(errCode: Int, msg: String, respData: ByteArray) {
                            CoreLog.d(TAG, "request by wns succeed, code:${errCode}")
                            reportPerformance(cmd, request, reqStartTime, errCode, respData.size, msg)
                            // A reply only means the proxy returned bytes; parseResponse decides
                            // between onResponse and onFailure.
                            parseResponse(request, respData, callback)
                        }
                    }
                )
            } catch (e: Throwable) {
                callback.onFailure(
                    request,
                    RequestError(code = -200, errMsg = e.message ?: "", netType = 2L)
                )
            }
        }
    }

    /**
     * 获取应用 Context，SDK 未初始化时通过反射获取当前 Application
     */
    private fun getAppContext(): Context {
        // The lookup order is AdSdkCore.context, then the cached SdkEnv.application, then the
        // current Application through reflection on ActivityThread, which is cached for later
        // calls.
        AdSdkCore.context?.let { return it }
        return try {
            SdkEnv.application ?: run {
                val method: Method = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                method.isAccessible = true
                val application = method.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                SdkEnv.application = application as Application
                application
            }
        } catch (e: Throwable) {
            // Every failure along the way, including a null that fails the cast, becomes this
            // IllegalStateException.
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    /**
     * Returns a view that shares the array's bytes over an inclusive range; for 0..9 the limit is
     * 10 and the slice holds 10 bytes.
     */
    private fun ByteArray.toByteBuffer(range: IntRange): ByteBuffer {
        val buffer = ByteBuffer.wrap(this)
        (buffer as Buffer).position(range.first)
        (buffer as Buffer).limit(range.last + 1)
        return buffer.slice()
    }

    @JvmStatic
    public fun buildPerformanceInfo(
        subAction: String,
        request: Request,
        reqStartTime: Long,
        downBytes: Int,
        errcode: Int,
        errorMsg: String
    ): PerformanceInfo {
        // costTime is taken when this runs; the img fields carry config values, and imgCrop is 1
        // when useIpConnect is set and 0 otherwise.
        return PerformanceInfo("wns_network")
            .setSubAction(subAction = subAction)
            .setPosId(posId = request.posId)
            .setResLink(resLink = request.url)
            .setHttpMethod(request.method)
            .setCostTime(costTime = SystemClock.elapsedRealtime() - reqStartTime)
            .setUploadBytes(uploadBytes = request.requestBody?.contentLength() ?: 0L)
            .setDownBytes(downBytes = downBytes.toLong())
            .setErrorCode(errorCode = errcode)
            .setErrorMsg(errorMsg = errorMsg)
            .setImgType(imgType = TMEConfig.httpStrategy.toLong())
            .setImgSource(imgSource = TMEConfig.reservedSetting.toLong())
            .setImgPos(imgPos = TMEConfig.httpAutoAdapter.toLong())
            .setImgCrop(imgCrop = if (request.useIpConnect) {
                1L
            } else {
                0L
            })
    }

    @JvmStatic
    public fun reportPerformance(
        subAction: String,
        request: Request,
        reqStartTime: Long,
        errcode: Int,
        downBytes: Int,
        errorMsg: String
    ) {
        ErrorReporter.reportWithSampling {
            buildPerformanceInfo(subAction, request, reqStartTime, downBytes, errcode, errorMsg)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    public fun buildHttpRequestBytes(request: Request): ByteArray {
        // When requestByPb is false the path is /maproxy/getAd whatever pbGzip is; otherwise
        // pbGzip chooses between the compressed and plain protobuf paths.
        val path = when {
            !request.requestByPb -> "/maproxy/getAd"
            !request.pbGzip -> "/maproxy/getPbAd"
            else -> "/maproxy/getPbCompressAd"
        }
        val host: String = ApiHosts.getHost()

        // Compression depends only on pbGzip, and a missing body becomes an empty array.
        val bodyContent = if (request.pbGzip) {
            val originBytes = request.requestBody?.byteArray ?: byteArrayOf()
            ByteArrayOutputStream().use { byteStream ->
                GZIPOutputStream(byteStream).use { gzipStream ->
                    gzipStream.write(originBytes)
                    // The gzip stream is closed before toByteArray, so the captured bytes include
                    // the gzip trailer.
                    gzipStream.finish()
                }
                byteStream.toByteArray()
            }
        } else {
            request.requestBody?.byteArray ?: byteArrayOf()
        }

        val headerBuilder = StringBuilder()
        headerBuilder.append("${request.method} $path HTTP/1.1\r\n")
        headerBuilder.append("Host: $host\r\n")
        // Request headers are copied verbatim, so a Host or Content-Length among them would appear
        // twice.
        request.headers.entries.forEach {
            headerBuilder.append("${it.key}: ${it.value}\r\n")
        }
        // Content-Length is the size after any compression, not the original body length.
        headerBuilder.append("Content-Length: ${bodyContent.size}\r\n")
        headerBuilder.append("Accept-Charset: UTF-8\r\n")
        val userAgentProvider = RequestManager2.instance
        // The user agent is kept on the shared RequestManager2 instance, so the property is read
        // only while it is null or empty; a null property is written as the text null.
        if (userAgentProvider.userAgent.isNullOrEmpty()) {
            userAgentProvider.userAgent = System.getProperty("http.agent")
        }
        // The extra CRLF ends the header block, which is the separator parseResponse searches for.
        headerBuilder.append("User-Agent: ${userAgentProvider.userAgent}\r\n\r\n")
        val headerContent = headerBuilder.toString()
        if (SdkEnv.isTestEnv()) {
            CoreLog.d(TAG, headerContent)
        }
        // This only logs a missing body; the empty array chosen above is still sent.
        request.requestBody?.byteArray ?: CoreLog.e(TAG, "request body byteArray = null")

        return headerContent.toByteArray() + bodyContent
    }

    @JvmStatic
    public fun logHttpStatus(statusLine: String) {
        // Takes the first line starting with HTTP/; for example, HTTP/1.1 200 OK splits into three
        // parts and logs code 200.
        val line = statusLine.split("\r\n").firstOrNull { it.startsWith("HTTP/") }
        val parts = line?.split(" ")
        if (parts == null) {
            LogHelper.logWithValue("Malformed status line: ", line, TAG)
            return
        }
        when {
            // HTTP/1.1 200 with no reason phrase has two parts and is treated as invalid, and a
            // non-numeric code is logged as null.
            parts.size < 3 -> {
                CoreLog.d(TAG, "Invalid status code format")
            }
            else -> {
                val code = parts[1].toIntOrNull()
                CoreLog.d(TAG, "Http status Code = $code")
            }
        }
    }

    private const val TAG = "ClientNetworkRequestManager"
}
