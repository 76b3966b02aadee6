package app.jalderel.bridge

import json.JsonArray2
import json.JsonObject2

/**
 * Encodes a parameter map for the native bridge: nested maps become JSON objects, lists and arrays JSON
 * arrays, anything else is put as it is.
 */
object JsonMapEncoder {
    fun encode(map: Map<*, *>): JsonObject2 {
        val json = JsonObject2()
        map.forEach { (key, value) -> json.put(key.toString(), encodeValue(value)) }
        return json
    }

    private fun encodeValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> encode(value)
        is Iterable<*> -> JsonArray2().also { array -> value.forEach { array.add(encodeValue(it)) } }
        is Array<*> -> JsonArray2().also { array -> value.forEach { array.add(encodeValue(it)) } }
        else -> value
    }
}
