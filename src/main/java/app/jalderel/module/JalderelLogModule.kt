/*
 * Kuikly module that turns three logging calls from the render layer into LogDispatcher calls.
 * Each handler parses the params JSON into module, level, tag and msg, then forwards them. Null
 * params end the call with Unit before any method name is checked. Missing keys fall back to
 * org.json defaults: an empty string, or 0 for level.
 */
package app.jalderel.module

import com.tencent.kuikly.core.render.android.export.a_2
import logging.LogDispatcher
import org.json.JSONObject

class JalderelLogModule: a_2() {
    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        // This early return also covers unknown method names, so super.b is reached only when
        // params is non-null.
        params ?: return Unit
        return when (method) {

            "fileLog" -> {
                fileLog(params)
            }

            "sampleFileLog" -> {
                sampleFileLog(params)
            }

            "printLog" -> {
                printLog(params)
            }

            else -> super.b(method, params, callback)
        }
    }

    private fun fileLog(params: String?) {
        params ?: return

        // A malformed JSON string makes the JSONObject constructor throw, and nothing in this
        // module catches it.
        val json = JSONObject(params)
        LogDispatcher.log(
            json.optString("module"),
            json.optInt("level"),
            json.optString("tag"),
            json.optString("msg")
        )

    }

    private fun sampleFileLog(params: String?) {
        params ?: return

        val json = JSONObject(params)
        // The message is passed as a lambda, so it is read from the JSON only if LogDispatcher
        // invokes it.
        LogDispatcher.lazyLog(
            json.optString("module"),
            json.optInt("level"),
            json.optString("tag"),
        ) { json.optString("msg") }
    }

    private fun printLog(params: String?) {
        params ?: return

        val json = JSONObject(params)
        LogDispatcher.print(
            json.optString("module"),
            json.optInt("level"),
            json.optString("tag"),
            json.optString("msg")
        )
    }

    companion object
}
