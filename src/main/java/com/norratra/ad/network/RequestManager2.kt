package com.norratra.ad.network

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor

/**
 * The ad sdk's http requests (ad loads, report batches, click and play trackers, user configs).
 *
 * No ad service can be reached from this build: every request is answered on its own executor
 * as a connect failure (-100, the code HttpConnection gives when no server answers), so an ad
 * load ends in no fill and nothing is sent to any host.
 */
class RequestManager2 private constructor() {

    /** The User-Agent requests carry; HttpConnection fills it from "http.agent" while empty. */
    @Volatile
    var userAgent: String? = null

    /** Sends [request] and tells [callback] its start and then its answer, on the request's executor. */
    fun <T> enqueue(request: Request, callback: RequestTypeCallback<T>?) {
        TaskExecutor.execute(request.executorType, Runnable {
            callback?.onRequestStart()
            val error = answer(request)
            callback?.onFailure(request, error)
        })
    }

    /** The same as [enqueue]. */
    fun <T> send(request: Request, callback: RequestTypeCallback<T>?) = enqueue(request, callback)

    /** Sends [request] without waiting for or reading its answer (trackers). */
    fun send(request: Request) = enqueue<Any>(request, null)

    /** Sends [request] now and returns its answer. */
    fun execute(request: Request): NetResponse = NetResponse(NetResponse.ErrorInfo(answer(request)))

    private fun answer(request: Request): RequestError {
        CoreLog.logInfo(TAG, "no ad service, not sent: ${request.method} ${request.url}")
        return RequestError(ERROR_NO_SERVICE, "ad service unavailable")
    }

    /** A client handle for the callers that send through one (downgraded and third-party reports). */
    class HttpClient2 private constructor(private val manager: RequestManager2) {

        fun <T> send(request: Request, callback: RequestTypeCallback<T>?) = manager.enqueue(request, callback)

        fun execute(request: Request): NetResponse = manager.execute(request)

        companion object {
            @JvmStatic
            fun getInstance(): HttpClient2 = create()

            @JvmStatic
            fun create(): HttpClient2 = HttpClient2(instance)
        }
    }

    companion object {
        private const val TAG = "RequestManager2"

        /** The error of a request that no server answers. */
        const val ERROR_NO_SERVICE = -100

        @get:JvmName("shared")
        val instance: RequestManager2 by lazy { RequestManager2() }

        @JvmStatic
        fun getInstance(): RequestManager2 = instance

        /** Sends [request] through [client] and returns its answer. */
        @JvmStatic
        fun send(client: HttpClient2, request: Request): NetResponse = client.execute(request)
    }
}
