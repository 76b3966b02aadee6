package app.jalderel.module

import app.config.NetworkInfo
import app.resources6.BridgeRegistry
import com.google.gson.Gson
import com.lordaren.jalderel.common.knative.api.JalderelNetworkService
import com.tencent.kuikly.core.render.android.export.a_2
import org.json.JSONObject

/**
 * Native side of the page's "KKNetworkModule": "haveNetwork" answers "1" or "0" from the network
 * service (no service counts as available), "jsonModuleRequest" sends the request through it and
 * replies {code, msg, data} to the callback. Other methods go to super.
 */
class KKNetworkModule : a_2() {
    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return when (method) {
            "haveNetwork" -> if (BridgeRegistry.networkService?.isNetWorkValid != false) "1" else "0"
            "jsonModuleRequest" -> jsonModuleRequest(params, callback)
            else -> super.b(method, params, callback)
        }
    }

    /** No service or unreadable params reply code -1 to the callback. */
    private fun jsonModuleRequest(params: String?, callback: ((Any?) -> Unit)?) {
        val service = BridgeRegistry.networkService
        val json = try {
            params?.let { JSONObject(it) }
        } catch (e: Exception) {
            null
        }
        if (service == null || json == null) {
            callback?.invoke(reply(JalderelNetworkService.NetworkJsonRsp(-1, "network unavailable", null)))
            return
        }
        // The page's request (app.bridge3.NetworkInfo2) sends the body as "params" and "comm" and the
        // headers and staticMap as JSON text: app.config.NetworkInfo reads them as written.
        val info = Gson().fromJson(params, NetworkInfo::class.java)
        service.jsonModuleRequest(
            json.optString("module"),
            json.optString("method"),
            json.optString("url"),
            json.optInt("httpType"),
            info.getMergedParams(),
            info.getHeadersJson(),
            info.getStaticMapJson(),
            object : JalderelNetworkService.NetworkCallback {
                override fun onError(errorResponse: JalderelNetworkService.NetworkJsonRsp) {
                    callback?.invoke(reply(errorResponse))
                }

                override fun onSuccess(successResponse: JalderelNetworkService.NetworkJsonRsp) {
                    callback?.invoke(reply(successResponse))
                }
            }
        )
    }

    private fun reply(rsp: JalderelNetworkService.NetworkJsonRsp): String = JSONObject().apply {
        put("code", rsp.code ?: -1)
        put("msg", rsp.msg.orEmpty())
        // The pages read "data" as an object (the response's data, absent when it has none).
        put("data", rsp.data?.let { JSONObject(it) })
    }.toString()
}
