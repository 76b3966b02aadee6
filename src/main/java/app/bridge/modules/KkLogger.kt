/*
 * Sends log lines straight through NativeBridge to KKLogModule, without any Module instance,
 * packing module, level, tag and message into one JSON string with no callback.
 */
package app.bridge.modules

import bridge.NativeBridge
import json.JsonObject2

internal object KkLogger {
    private fun callLogModule(method: String, argsString: String) {
        NativeBridge.callNative(NativeBridge.context(), "KKLogModule", method, argsString, null, 0)
    }

    fun printLog(module: ModuleName, level: LogLevel, tag: String, msg: String) {
        JsonObject2().apply {
            put("module", module.moduleName)
            put("level", level.value)
            put("tag", tag)
            put("msg", msg)
        }.also {
            callLogModule("printLog", it.toString())
        }
    }
}
