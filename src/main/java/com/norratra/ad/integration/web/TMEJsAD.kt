/*
 * Bridges web ad requests to a single shared WebAdImpl and reports each result to the caller as a
 * JSON object with "ret" and "msg". init must run before the other methods. Until it has run,
 * reqAd replies with ret 5 and the rest reply with ret 1. Release, exposure and click go to the
 * implementation's handlers, whose integer result is wrapped by getResJson. Any exception,
 * including unparsable input JSON, is logged and turned into the same failure reply instead of
 * propagating.
 */
package com.norratra.ad.integration.web

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.webad.WebAdImpl
import org.json.JSONException
import org.json.JSONObject

/**
 * Web加载广告入口
 */
@Keep2
object TMEJsAD {
    const val TAG = "TMEJsAD"

    /**
     * Set once by init and read by every entry point; null means not initialised.
     */
    @Volatile
    @JvmStatic
    private var webAdImpl: WebAdImpl? = null

    /**
     * Builds the reply object handed to callbacks; for example, a handler result of 0 becomes
     * {"ret":0,"msg":""}.
     */
    private fun getResJson(ret: Int, msg: String = ""): JSONObject {
        val jSONObject = JSONObject()
        jSONObject.put("ret", ret)
        jSONObject.put("msg", msg)
        return jSONObject
    }

    /**
     * Only the first call creates the implementation; later calls keep the existing instance and
     * ignore the new context.
     */
    fun init(context: Context) {
        if (webAdImpl == null) {
            webAdImpl = WebAdImpl(context)
        }
    }

    /**
     * 请求Api
     */
    @Throws(JSONException::class)
    fun reqAd(
        jsonStr: String, adParams: LoadAdParams,
        valueCallback: ValueCallback<JSONObject>
    ) {
        // Parse errors from jsonStr land in the catch below, which replies {"ret":5} with no msg
        // field.
        try {
            if (webAdImpl == null) {
                CoreLog.logError(TAG, "not init")
                JSONObject().apply {
                    put("ret", 5)
                    put("msg", "not init")
                }.let { valueCallback.onReceiveValue(it) }
                return
            }
            // Marks these load parameters as coming from the web path before handing them to the
            // implementation.
            adParams.params.putValue(true, "web_ad_switch")
            webAdImpl?.loadAd(JSONObject(jsonStr), adParams, valueCallback)
        } catch (e: Exception) {
            CoreLog.logException(TAG, "loadAd error", e)
            JSONObject().apply {
                put("ret", 5)
            }.let { valueCallback.onReceiveValue(it) }
        }
    }

    /**
     * 释放广告
     */
    fun releaseAd(
        jsonStr: String?,
        valueCallback: ValueCallback<JSONObject>?
    ) {
        // Unlike the other entry points, this check runs outside the try, and the callback may be
        // null, so every reply is guarded with ?.
        if (webAdImpl == null) {
            CoreLog.logError(TAG, "not init")
            valueCallback?.onReceiveValue(getResJson(1, "not init"))
            return
        }
        try {
            // A null jsonStr is passed to the handler as a null JSONObject rather than being
            // parsed.
            webAdImpl?.let {
                it.webAdHandler.releaseAd(
                    jsonStr?.let { json -> JSONObject(json) }, ValueCallback { ret ->
                        valueCallback?.onReceiveValue(getResJson(ret))
                    }
                )
            }
        } catch (e: Exception) {
            CoreLog.logException(TAG, "release error", e)
            valueCallback?.onReceiveValue(getResJson(1, "release error"))
        }
    }

    /**
     * 曝光
     */
    fun expoAd(
        jsonStr: String,
        valueCallback: ValueCallback<JSONObject>
    ) {
        try {
            if (webAdImpl == null) {
                CoreLog.logError(TAG, "not init")
                valueCallback.onReceiveValue(getResJson(1, "not init"))
                return
            }
            webAdImpl?.let {
                val jsonObject = JSONObject(jsonStr)
                // The handler reports an Int, which the callback adapter turns into the JSON
                // reply.
                it.webAdHandler.expoAd(jsonObject, ValueCallback { ret ->
                    valueCallback.onReceiveValue(getResJson(ret))
                })
            }
        } catch (e: Exception) {
            CoreLog.logException(TAG, "expoAd error", e)
            valueCallback.onReceiveValue(getResJson(1, "expoAd error"))
        }
    }

    /**
     * 点击事件上报，reward回调也走这个方法，判定是否完成激励
     */
    fun clickAd(
        jsonStr: String, valueCallback: ValueCallback<JSONObject>
    ) {
        try {
            if (webAdImpl == null) {
                CoreLog.logError(TAG, "not init")
                valueCallback.onReceiveValue(getResJson(1, "not init"))
                return
            }
            // One Int-to-JSON adapter serves both branches, so reward and normal clicks reply in
            // the same shape.
            webAdImpl?.let { impl ->
                JSONObject(jsonStr).let {
                    val cb = ValueCallback<Int> { ret ->
                        valueCallback.onReceiveValue(getResJson(ret))
                    }
                    // When "useReward" is true the click goes to the reward handler; a missing key
                    // counts as false and takes the normal path.
                    if (it.optBoolean("useReward")) {
                        impl.rewardHandler.clickAd(it, cb)
                    } else {
                        // Copies the implementation's current click context onto the web handler
                        // right before each normal click, so the handler uses the latest value;
                        // the reward path does not do this.
                        impl.webAdHandler.clickContext = impl.clickContext
                        impl.webAdHandler.clickAd(it, cb)
                    }
                }
            }
        } catch (e: Exception) {
            CoreLog.logException(TAG, "click error", e)
            valueCallback.onReceiveValue(getResJson(1, "click errror"))
        }
    }
}
