/*
 * Parses a JSON string into a CommandInfo, with the command taken from opCode and the params from
 * the userInfo object.
 */
package com.tencent.tdf.develop.command

import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import sdk.SdkMark

/**
 * 解析 opCode
 */
@SdkMark(code = 111)
data class CommandInfo(
    val command: String,
    val params: Map<String, Any>?
) {
    @SdkMark(code = 111)
    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun createFrom(info: String?): CommandInfo? {
            // Malformed text throws JSONException from the JSONObject constructor.
            val userInfo = info?.let { JSONObject(info) }
            val op = userInfo?.opt("opCode")?.toString()
            // A null input or a missing opCode gives null. If opCode is present but there is no
            // userInfo object, params is null, e.g. {"opCode":"x"} gives CommandInfo("x", null).
            return op?.let {
                userInfo?.optJSONObject("userInfo")?.run {
                    val params = HashMap<String, Any>()
                    this.keys().forEach { key ->
                        params[key] = this[key]
                    }
                    CommandInfo(op, params)
                } ?: CommandInfo(op, null)
            }
        }
    }

}
