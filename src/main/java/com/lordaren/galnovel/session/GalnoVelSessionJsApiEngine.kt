/*
 * Lets a web page call native code through specially formed URLs and sends each answer back as a
 * JavaScript callback. handleJsApi checks the scheme and host, splits the path into a func and
 * method pair, reads callbackid and the params JSON, and hands them to one of four handlers. Each
 * handler, either directly or from the asynchronous GalnoVelDataCallback that client invokes, ends
 * in callJs. callJs fills the bridge template and runs it through client.evaluateJavascript.
 * injectSonicBridge loads the bridge script from assets and uses the injected flag so that a
 * successful load is evaluated only once.
 */
package com.lordaren.galnovel.session

import android.net.Uri
import android.util.Log
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.utils.GalnoVelUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class GalnoVelSessionJsApiEngine(private val client: GalnoVelSessionClient) {
    /**
     * Becomes true only after non-empty bridge content has been loaded, and injectSonicBridge
     * returns early while it is true.
     */
    private var injected=AtomicBoolean(false)

    companion object {
        private const val TAG = "GalnoVelSessionJsApiEngine"

        private const val SCHEME =  "sonicjs";
        private const val HOST =  "tmesonic.com";

        private const val KEY_CID = "{cid}"
        private const val KEY_PARAMS = "{params}"
        // Template whose {cid} and {params} placeholders callJs replaces, cid first and params
        // second.
        private const val SONIC_BRIDGE_CALL_JS ="sonicNativeBridgeCore.execGlobalCallback({cid}, {params})"

        private const val SONIC_BRIDGE_FILE = "asset:/WebviewSonicBridge.js"
    }

    /**
     * Wraps the reply as {"code":…,"data":…,"message":…}, with {} for null data and "" for null
     * message. For example, callback id 12, code 0 and data {"time":5} give
     * sonicNativeBridgeCore.execGlobalCallback(12, {"code":0,"data":{"time":5},"message":""}).
     */
    private fun callJs(callbackId: String, code: Int, data: JSONObject?,
                       message: String?) {

        val obj = JSONObject()
        obj.put("code",code)
        obj.put("data",data?:JSONObject())
        obj.put("message",message?:"")
        val ret = obj.toString()
        var js = SONIC_BRIDGE_CALL_JS.replace(KEY_CID, toJsCallbackArg(callbackId))
        js=js.replace(KEY_PARAMS, ret)

        client.evaluateJavascript(js)

    }

    /**
     * An all-digit id is inserted as a bare number literal, so "42" becomes 42. Any other id,
     * including an empty one, becomes a quoted JS string, so "a1" becomes "a1" in quotes.
     */
    private fun toJsCallbackArg(callbackId: String): String {
        return if (callbackId.isNotEmpty() && callbackId.all { it in '0'..'9' }) {
            callbackId
        } else {
            JSONObject.quote(callbackId)
        }
    }

    /**
     * Replies with timestamp minus session.createdTime, but only when the current session matches
     * the given url, and 0 otherwise. For example, a timestamp of 1500 and createdTime of 1200
     * give 300. Missing params make the timestamp 0.
     */
    private fun handleGetInitWebviewTime(callbackId: String, params: JSONObject?) {
        val url = params?.optString("url")
        val timestamp = params?.optLong("timestamp",0)?:0
        val session = client.session
        var time = 0L;
        if (session?.isMatchCurrentUrl(url) == true) {
            time = (timestamp - session.createdTime)
        }

        GalnoVelUtils.log(TAG, Log.INFO,"handleGetInitWebviewTime : $time")

        try {
            val result = JSONObject()
            result.put("time", time)
            callJs(callbackId, 0, result, null)
        } catch (ignore: JSONException) {
            callJs(callbackId, -1, null, null)
        }
    }

    private fun handleSonicGetDiffData(callbackId: String, params: JSONObject?) {
        GalnoVelUtils.log(TAG, Log.INFO, "handleSonicGetDiffData")
        // The reply is sent later from client's callback. The "result" field of that JSON is
        // parsed again as an object, so a missing field ("") or non-object text triggers the -1
        // reply.
        client.getDiffData(object : GalnoVelDataCallback {
            override fun callback(resultData: String) {
                try {
                    val obj = JSONObject(resultData)
                    val sonicData = obj.optString("result")
                    if (GalnoVelUtils.shouldLog(Log.DEBUG)) {
                        GalnoVelUtils.log(TAG, Log.INFO, "handleSonicGetDiffData, diff data : $sonicData")
                    }

                    callJs(callbackId, 0, JSONObject(sonicData), null)
                } catch (e: JSONException) {
                    callJs(callbackId, -1, null, null)
                }
            }
        })
    }

    private fun handleSonicReport(callbackId: String, params: JSONObject?) {
        // Each metric defaults to 0 when it is absent or params is null. The values are stored
        // only if both session and statistics are non-null, and the reply is code 0 with empty
        // data.
        val webview = params?.optLong("webview",0)?:0
        val fmp = params?.optLong("fmp",0)?:0
        val fcp = params?.optLong("fcp",0)?:0
        val fcd = params?.optLong("fcd",0)?:0

        if (GalnoVelUtils.shouldLog(Log.DEBUG)) {
            GalnoVelUtils.log(TAG, Log.INFO, "handleSonicReport, webview: $webview, fmp: $fmp, fcp: $fcp, fcd: $fcd")
        }
        client.session?.statistics?.webview = webview
        client.session?.statistics?.fmp = fmp
        client.session?.statistics?.fcp = fcp
        client.session?.statistics?.fcd = fcd

        try {
            callJs(callbackId, 0, JSONObject(), null)
        } catch (e: JSONException) {
            callJs(callbackId, -1, null, null)
        }
    }

    private fun handleSonicTransmitData(callbackId: String, params: JSONObject?) {
        GalnoVelUtils.log(TAG, Log.INFO, "handleSonicTransmitData")

        val businessKey = params?.optString("businessKey") ?: ""
        // A missing or empty businessKey gets an immediate -1 reply, and client.transmitData is
        // never called.
        if (businessKey.isEmpty()) {
            GalnoVelUtils.log(TAG, Log.INFO, "handleSonicTransmitData failed, businessKey is null")
            callJs(callbackId, -1, null, null)
            return;
        }

        // This is the nested "params" string field inside the parsed params object. It is null
        // when params itself is null.
        val paramsString = params?.optString("params")

        client.transmitData(businessKey, paramsString, object : GalnoVelDataCallback {
            override fun callback(resultData: String) {
                try {
                    if (GalnoVelUtils.shouldLog(Log.DEBUG)) {
                        GalnoVelUtils.log(TAG, Log.INFO, "handleSonicTransmitData, data : $resultData")
                    }
                    // resultData must be JSON object text, and anything else yields code -1.
                    val dataObj = JSONObject(resultData)
                    callJs(callbackId, 0,dataObj, null)
                } catch (e: JSONException) {
                    callJs(callbackId, -1, null, null)
                }
            }
        })
    }


    fun handleJsApi(url: String?): Boolean {
        if (url.isNullOrEmpty()){
            return false
        }

        val uri = Uri.parse(url)

        if (uri.scheme != SCHEME || uri.host != HOST) return false

        var pathString = uri.path
        if (pathString != null && pathString.startsWith("/")) {
            // drop only the leading slash, keep the "func/method" separator
            pathString = pathString.replaceFirst("/", "")
        }
        if(pathString.isNullOrEmpty()){
            return false
        }
        // Only the first two segments are used, and any extra segments are ignored.
        val paths = pathString.split("/")
        var func = ""
        var method = ""
        if(!paths.isNullOrEmpty()){
            func = paths[0]
        }

        if(paths.size >= 2){
            method = paths[1]
        }

        // A missing callbackid becomes "", which toJsCallbackArg turns into a quoted empty string.
        val callbackId = uri.getQueryParameter("callbackid")?:""
        // An absent params value parses as an empty object, while malformed JSON leaves params
        // null. Each handler then falls back to its defaults.
        var paramString = uri.getQueryParameter("params")?:"{}"
        var params: JSONObject? = null
        try {
            params = JSONObject(paramString)
        } catch (e: JSONException) {
            params = null
        }

        if(func == "sonic"){
            if (method == "getDiffData") {
                handleSonicGetDiffData(callbackId, params)
                return true
            } else if (method == "transmitData") {
                handleSonicTransmitData(callbackId, params)
                return true
            }
        }else if(func == "util"){

            if (method == "getInitWebviewTime") {
                handleGetInitWebviewTime(callbackId, params)
                return true
            } else if(method == "sonicReport"){
                handleSonicReport(callbackId, params)
                return true
            }
        }



        return false
    }


     /**
      * If the asset is missing or empty, the flag stays false so that a later call tries again.
      */
     fun injectSonicBridge() {
        if(injected.get()){
            return
        }
        // Strips the "asset:/" prefix to get the name relative to the assets folder.
        val assersFile = SONIC_BRIDGE_FILE.replace("asset:/", "")

        val bridgeContent = GalnoVelFileUtils.getFileFromAssets(GalnoVelEngine.getInstance().runtime.context, assersFile)
        if(bridgeContent.isNullOrEmpty()){
            injected.set(false)
            return
        }

        injected.set(true)
        client.evaluateJavascript(bridgeContent)
        GalnoVelUtils.log(TAG, Log.INFO, "injectSonicBridge on page finish")
    }
}
