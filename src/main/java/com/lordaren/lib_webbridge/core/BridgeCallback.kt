package com.lordaren.lib_webbridge.core

import org.json.JSONObject

/**
 * Where the answer of one bridge call goes: a JSON object naming its callback, or a callback name
 * (cmd) with its message.
 */
interface BridgeCallback {
    fun callback(jsonObject: JSONObject?)

    fun callback(cmd: String?, msg: String?)
}
