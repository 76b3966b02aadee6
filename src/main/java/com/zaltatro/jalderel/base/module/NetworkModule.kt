/*
 * Sends two calls through the inherited j under the fixed name returned by g. One reads a
 * network-availability value; the other passes a JSON request string together with a callback.
 */
package com.zaltatro.jalderel.base.module

import app.bridge3.NetworkInfo2
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.i_2
import json.JsonObject2

internal class NetworkModule : i_2() {


    override fun g(): String {
        return "KKNetworkModule"
    }

    fun isNetworkAvailable(): Boolean {
        val returnValue = j(false, "haveNetwork", null, null, true).b()
        // Only the string "1" counts as available. A result that is not a String falls back to
        // "1", so it also reads as available, while "0" reads as unavailable.
        return (returnValue as? String ?: "1") == "1"
    }

    interface NetworkCallback<T> {
        fun onError(errorCode: Int?, errorMsg: String?)

        fun onSuccess(result: T?)
    }

    fun requestJsonModule(
        networkInfo: NetworkInfo2,
        callbackFn: ((JsonObject2) -> Unit)?
    ) {
        KLog.d("networkRequest", "jsonModuleRequest---------------------")
        // callbackFn is passed through unchanged and may be null. The value returned by j is not
        // used.
        j(
            false,
            "jsonModuleRequest",
            networkInfo.toJsonString(),
            callbackFn,
            false
        )
    }

    companion object
}
