/*
 * Fetches the current user's remarks, keyed by positive numeric id, from a configured endpoint,
 * and converts remark payloads between JSON text and a Long-to-String map. requestRemarks records
 * the user id and sets the realtime flag, then hands the request to the base class with an adapter
 * that passes results to the caller's StringCallback. toJson nests the map under "remarks", the
 * key parseRemarks reads.
 */
package com.zaltatro.ktv.android.protocol.user

import android.content.Context

import app.config8.ConfigReader
import app.filecache.CommentListError
import app.filecache.ProtocolRequest
import app.filecache.ResponseCallback2

import com.google.gson.Gson
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback

import org.json.JSONObject

class BatchGetRemarksProtocol(context: Context?) : ProtocolRequest(context) {

    companion object {
        /**
         * Returns an empty map for null input or a missing "remarks" object. On malformed JSON it
         * throws IllegalArgumentException carrying the input text when propagateException is set,
         * and otherwise returns the map built so far. For example,
         * {"remarks":{"12":"a","x":"b","7":3}} gives {12="a", 7=null}.
         */
        fun parseRemarks(callbackString: String?, propagateException: Boolean): MutableMap<Long, String?> {
            val remarksMap = HashMap<Long, String?>()
            if (callbackString == null) {
                return remarksMap
            }
            try {
                val json = JSONObject(callbackString)
                val remarksObj = json.optJSONObject("remarks")
                remarksObj?.let { remarkJson ->
                    var keys = remarkJson.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // 只保留能解析为正数 id 的 key
                        val kugouId = StringUtils2.parseLong(key, -1L)
                        if (kugouId > 0) {
                            val remarkValue = remarkJson.opt(key)
                            // Numbers, booleans and JSON null are stored as null rather than as
                            // text.
                            remarksMap[kugouId] = if (remarkValue is String) remarkValue else null
                        }
                    }
                }
            } catch (e: Exception) {
                if (propagateException) throw IllegalArgumentException(callbackString, e)
            }
            return remarksMap
        }

        fun toJson(mapCallback: MutableMap<Long, String?>?)
        : String? {
            // A null map gives null, not the text "null". The map goes under "remarks", the
            // object parseRemarks reads the entries from.
            return mapCallback?.let { Gson().toJson(mapOf("remarks" to it)) }
        }
    }


    /**
     * Forwards to the callback only when it is non-null, and drops the fromCache flag.
     */
    private class RemarksCallbackAdapter(
        private val callback: StringCallback?,
        clazz: Class<String>
    ) : ResponseCallback2<String>(clazz) {

        override fun onError(errorCode: Int, msg: String?, errType: CommentListError?) {
            callback?.onFailure(errorCode, msg, errType)
        }

        override fun onSuccess(ret: String?, fromCache: Boolean) {
            callback?.onSuccess(ret)
        }
    }

    /** The user the last request was made for (its pid). */
    private var userId = 0L

    /**
     * Returns 0 until requestRemarks has been called.
     */
    fun requestUserId(): Long = userId

    fun requestRemarks(realtime: Boolean, callback: StringCallback?) {
        // Set before the request is sent, so requestUserId already returns this call's user while
        // the response is pending.
        userId = app.util8.StringUtils2.getCurrentUserId()
        // The boolean is sent as 1 or 0.
        putParam("realtime", if (realtime) 1 else 0)
        requestWithListenerAndCallback(
            KtvConfigKeys.batchGetRemarksUrl,
            ConfigReader.getMappedConfig(KtvConfigKeys.batchGetRemarksUrl),
            RemarksCallbackAdapter(callback, String::class.java),
            callback
        )
    }
    interface StringCallback : ProtocolCallback<String>
}
