package com.norratra.ad.callback

import android.webkit.ValueCallback
import org.json.JSONObject

/**
 * Answers a ValueCallback; a null callback is skipped. JSON answers go out as their string form.
 */
object CallbackUtils {

    @JvmStatic
    fun <T> reply(callback: ValueCallback<T>?, value: T) {
        callback?.onReceiveValue(value)
    }

    @JvmStatic
    fun callback(valueCallback: ValueCallback<String>?, json: JSONObject) {
        reply(valueCallback, json.toString())
    }

    @JvmStatic
    fun sendJson(valueCallback: ValueCallback<String>?, json: JSONObject) {
        reply(valueCallback, json.toString())
    }
}
