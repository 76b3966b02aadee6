/*
 * Sends trace events to native code through Kuikly modules. reportTrace batches events into one
 * "params" array, and reportView sends event fields through the list item's module.
 */
package app.trace

import app.remoteconfig.ConfigGate
import com.tencent.kuikly.core.module.Module
import json.JsonArray2
import json.JsonObject2
import jalderel.bridge2.getKKCylevelModule
import app.jalderel.view.ListItem

object TraceReporter {
    fun reportTrace(module: Module, vararg event: TraceEvent) {
        val params = JsonArray2()
        // Each event becomes one JSON object in the array; with no events, an empty array is still
        // sent.
        event.forEach { params.add(it.toParams()) }
        val json = JsonObject2().apply {
            put("params", params)
        }
        module.toNative(false, "trace", json.toString())
    }

    fun reportView(view: ListItem<*, *>, vararg event: TraceEvent) {
        // Sends nothing when config is not ready, even when called directly.
        if (!ConfigGate.isConfigReady()) {
            return
        }
        val module = view.getKKCylevelModule()
        val json = JsonObject2().apply {
            for (it in event) {
                put("eventID", it.event_id)
                put("customParams", it.toParams())
            }
        }
        module.toNative(false, "sendBI", json.toString(), null, false)
    }
}
