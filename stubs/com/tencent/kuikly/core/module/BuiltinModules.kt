// Stand-in for the declarative UI core's built-in notify and calendar modules (relocated Kuikly-style core; no
// registry serves it): the notify module keeps its listeners by event name and delivers a posted event to the
// listeners of this page; no native side is attached, so nothing arrives from other pages or from native.
package com.tencent.kuikly.core.module

import json.JsonObject2

class NotifyModule : Module() {
    private val listeners = LinkedHashMap<String, LinkedHashMap<String, (JsonObject2) -> Unit>>()
    private var nextRef = 0

    override fun moduleName(): String = "KRNotifyModule"

    /** adds a listener for [eventName]; the returned reference removes it */
    fun addNotify(eventName: String, callback: (JsonObject2) -> Unit): String {
        val ref = (++nextRef).toString()
        listeners.getOrPut(eventName) { LinkedHashMap() }[ref] = callback
        return ref
    }

    /** addNotify (shrunk) */
    fun n(eventName: String, callback: (JsonObject2) -> Unit): String = addNotify(eventName, callback)

    fun removeNotify(eventName: String, callbackRef: String) {
        listeners[eventName]?.remove(callbackRef)
    }

    /** removeNotify (shrunk) */
    fun q(eventName: String, callbackRef: String) = removeNotify(eventName, callbackRef)

    fun postNotify(eventName: String, eventData: JsonObject2) {
        listeners[eventName]?.values?.toList()?.forEach { it(eventData) }
    }
}

/** the notify module under its shrunk name */
typealias k_2 = NotifyModule

class CalendarModule : Module() {
    override fun moduleName(): String = "KRCalendarModule"

    /** a calendar at [timeMillis] (0, the default: now) */
    fun newCalendarInstance(timeMillis: Long = 0L): ICalendar =
        JavaCalendar(if (timeMillis == 0L) System.currentTimeMillis() else timeMillis)

    /** [timeMillis] formatted with the java.text.SimpleDateFormat pattern [format] (local time zone) */
    fun formatTime(timeMillis: Long, format: String): String =
        java.text.SimpleDateFormat(format, java.util.Locale.getDefault()).format(java.util.Date(timeMillis))
}
