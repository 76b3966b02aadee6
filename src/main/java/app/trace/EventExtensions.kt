/*
 * Extensions that fill a TraceEvent's parameter map, turn it into JSON and hand it to
 * TraceReporter, with ConfigGate choosing the reporting route.
 */
package app.trace

import app.jalderel.bridge.JsonMapEncoder
import app.remoteconfig.ConfigGate
import json.JsonObject2
import jalderel.bridge2.getKKTraceModule
import app.jalderel.view.ListItem

fun TraceEvent.putParam(key: String, value: String): TraceEvent {
    this.map[key] = value
    return this
}

fun TraceEvent.withPageSn(value: String): TraceEvent {
    this.putParam("page_sn", value)
    return this
}

fun TraceEvent.reportEvent(view: ListItem<*, *>) {
    // Uses the trace module when config is on and the view path when it is only ready; otherwise
    // nothing is sent.
    if (ConfigGate.isConfigOn()) {
        TraceReporter.reportTrace(view.getKKTraceModule(), this)
    } else if (ConfigGate.isConfigReady()) {
        TraceReporter.reportView(view, this)
    }
}

fun TraceEvent.toParams(): JsonObject2 {
    return JsonMapEncoder.encode(this.toEventMap())
}

fun TraceEvent.toEventMap(): Map<String, String> {
    // Writes event_id into the event's own map, so encoding changes the event and replaces any
    // parameter named event_id.
    this.map.put("event_id", this.event_id)
    return this.map
}
