/*
 * Turns "trace" calls from the render layer into StrictEventTask submissions on TaskDispatcher.
 * The first element of the "params" array is itself a JSON string; it is turned into a string map,
 * the user id and token are added, and a task is built from it. "init" does nothing, and every
 * call returns null.
 */
package app.jalderel.module

import app.ixvanex.strict.StrictEventTask as Task2
import app.jalderel.bridge.toStringMap
import app.user.CommonEnvManager
import com.zaltatro.common.utils.DebugLog
import com.tencent.kuikly.core.render.android.export.a_2
import json.JsonObject2
import sdk2.TaskDispatcher

class JalderelTraceModule: a_2() {
    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        when(method) {
            "init" -> {
                init()
            }
            "trace" -> {
                params ?: return null
                val dataJson = JsonObject2(params)
                val infoJson = dataJson.getJsonArray("params")
                // A missing array or first element yields the empty string, which is then parsed
                // as the info JSON.
                val info = infoJson?.optString(0) ?: ""
                traceInvoke(info)
            }
        }
        return null
    }


    private fun init() {
        // nothing to initialize
    }

    private fun traceInvoke(info: String) {
        DebugLog.logDebugPair("xyz-debug", "trace invoke: $info")

        val infoJson = JsonObject2(info)
        val infoMap = infoJson.toStringMap()

        // When toStringMap gives null, an empty map is submitted with no user id or token added.
        val map = infoMap?.apply {
            put("userid", CommonEnvManager.getUserId().toString())
            put("token", CommonEnvManager.getToken())
        } ?: mutableMapOf()

        TaskDispatcher.submit(
            Task2.fromMap(map)
        )
    }

    companion object
}
