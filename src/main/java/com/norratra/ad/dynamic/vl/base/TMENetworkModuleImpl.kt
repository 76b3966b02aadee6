/*
 * Registers script functions "get" and "post" that issue HTTP requests through RequestManager2 on
 * the IO executor, each tagged with its own business name. Both take the URL at index 0 and a
 * script callback at index 1. "post" also takes a body string at index 2, sent as JSON with the
 * default content type. Results are marshalled back onto the script context via launch. The
 * callback receives (code, message, body) on a response or (errorCode, errMessage, message) on
 * failure. A blank URL or a non-function callback is only logged, and no request is sent.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.thread.ExecutorType

/**
 * 为脚本提供网络能力
 */
class TMENetworkModuleImpl : IScriptInterfaceHandler {

    companion object {
        const val MODULE_NAME_OF_NETWORK = "network"

        /**
         * 普通post请求
         */
        private const val METHOD_POST = "post"

        private const val BUSINESS_NAME_POST = "tme-vl-post"

        /**
         * 普通get请求
         */
        private const val METHOD_GET = "get"

        private const val BUSINESS_NAME_GET = "tme-vl-get"

        private const val TAG = "TMENetworkModuleImpl"
    }

    override fun registerApi(obj: ScriptValue?) {
        obj?.registerFunction(METHOD_GET) { receiver, data ->
            val url = data.getString(0)
            // A null or blank URL, or a value at index 1 that is not a function, stops here; the
            // script gets no callback.
            if (url == null || url.isBlank() || !data.getScriptValue(1).isFunction) {
                CoreLog.d(TAG, "url is empty or callback not set")
            } else {
                val callback = data.getScriptValue(1)
                val request = Request.newBuilder()
                    .url(data.get(0).toString())
                    .method("GET")
                    .executor(ExecutorType.IO)
                    .tag(BUSINESS_NAME_GET)
                    .build()
                // The callback at index 1 was checked to be a function above.
                submitRequest(request, receiver, callback!!)
            }
        }
        obj?.registerFunction(METHOD_POST) { receiver, data ->
            val url = data.getString(0)
            if (url == null || url.isBlank() || !data.getScriptValue(1).isFunction) {
                CoreLog.d(TAG, "url is empty or callback not set")
            } else {
                val callback = data.getScriptValue(1)
                // A post call without a string at index 2 makes content!! throw before any request
                // is built.
                val content = data.getString(2)
                val request = Request.newBuilder()
                    .url(data.get(0).toString())
                    .body(JsonRequestBody.create(content!!, ContentType.defaultType()))
                    .method("POST")
                    .executor(ExecutorType.IO)
                    .tag(BUSINESS_NAME_POST)
                    .build()
                submitRequest(request, receiver, callback!!)
            }
        }
    }

    private fun submitRequest(req: Request, receiver: ScriptValue?, callback: ScriptValue) {
        val requestManager = RequestManager2.instance
        requestManager.enqueue(req, object : RequestTypeCallback<NetResponse> {
            override fun onRequestStart() {
            }

            override fun onFailure(request: Request, error: RequestError) {
                // If the receiver or its script context is null, the result is dropped and the
                // callback never runs.
                receiver?.context?.launch(false) {
                    callback.callVoid(receiver, arrayOf(error.errorCode, error.errMessage, error.message))
                }
            }

            override fun onResponse(request: Request, response: NetResponse) {
                receiver?.context?.launch(false) {
                    // The response code is passed to the script as is, including when it is null.
                    val code: Int? = response.responseCode
                    val message: String = response.message
                    val bodyStr: String? = response.body?.readText()
                    callback.callVoid(receiver, arrayOf(code, message, bodyStr))
                }
                response.close()
            }
        })
    }
}
