/*
 * An event id plus mutable string parameters, filled and encoded by the trace extensions.
 */
package app.trace

data class TraceEvent(
    val event_id: String,
    val map: MutableMap<String, String> = mutableMapOf()
)
