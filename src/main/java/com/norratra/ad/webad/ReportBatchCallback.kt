/*
 * Turns the network result of a batch report into a JSON string for a JS value callback. A
 * response body is parsed and its code and message are passed on. A request failure becomes a
 * fixed ret of 1 plus the error's code and message. Both results are sent through
 * TaskExecutor2.runOnUiOrPost.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.thread.TaskExecutor2
import org.json.JSONObject

class ReportBatchCallback(private val callback: ValueCallback<String>) : RequestTypeCallback<NetResponse> {
    override fun onRequestStart() {

    }

    override fun onResponse(request: Request, response: NetResponse) {
        try {
            // When there is no body or its text is null, the callback is never called.
            val responseText = response.body?.readText()
            if (responseText != null) {
                val json = JSONObject(responseText)
                // optInt and optString fall back to 0 and an empty string. So a body of {} is
                // reported as ret 0, code 0 and an empty msg.
                val retCode = json.optInt("ret_code")
                val errMsg = json.optString("err_msg")
                CoreLog.i("WebAdWrapper", "reportBatch Failure, ret_code=${retCode}, err_msg=${errMsg}")

                TaskExecutor2.runOnUiOrPost {
                    sendCodeResult(retCode, errMsg, callback)
                }
            }
        } catch (e: Throwable) {
            CoreLog.printException("WebAdWrapper", "reportBatch onResponse, error", e)
        }
    }

    override fun onFailure(request: Request, error: RequestError) {
        try {
            TaskExecutor2.runOnUiOrPost {
                sendErrorResult(error, callback)
            }
        } catch (e: Throwable) {
            CoreLog.printException("WebAdWrapper", "reportBatch onFailure, error", e)
        }
    }

    private companion object {
        fun sendErrorResult(error: RequestError, valueCallback: ValueCallback<String>) {
            val json = JSONObject()
            json.put("ret", 1)
            json.put("code", error.errorCode)
            json.put("msg", error.message)
            valueCallback.onReceiveValue(json.toString())
        }

        /**
         * The server's ret_code goes into both ret and code, so the JS side sees the same number
         * twice.
         */
        fun sendCodeResult(code: Int, msg: String, valueCallback: ValueCallback<String>) {
            val json = JSONObject()
            json.put("ret", code)
            json.put("code", code)
            json.put("msg", msg)
            valueCallback.onReceiveValue(json.toString())
        }
    }
}
