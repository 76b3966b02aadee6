/*
 * Provides null-tolerant readers that return a fallback for a missing receiver, key or value, a
 * converter to a string map, and in-place deep merges of JSON objects and arrays.
 */
package app.jalderel.bridge

import json.JsonArray2
import json.JsonObject2
import app.json.JsonValueConverter

/**
 * Both a null receiver and a null result from optFunction give the fallback.
 */
fun <T> JsonObject2?.getOrDefaultWith(
    name: String,
    fallback: T,
    optFunction: (JsonObject2, String, T) -> T?
): T {
    if (this == null) {
        return fallback
    }
    return optFunction(this, name, fallback) ?: fallback
}

fun JsonObject2?.getIntOrDefault(name: String, fallback: Int): Int {
    return getOrDefaultWith(name, fallback, JsonObject2::optInt)
}

/**
 * The value is converted with JsonValueConverter.toStringValue; a missing key, a null conversion
 * or a non-String result gives the fallback.
 */
fun JsonObject2?.getStringOrDefault(name: String, fallback: String? = null): String? {
    val value = this?.get(name) ?: return fallback
    return when (String::class) {
        String::class -> JsonValueConverter.toStringValue(value) ?: fallback
        Double::class -> JsonValueConverter.toDouble(value) ?: fallback
        Int::class -> JsonValueConverter.toInt(value) ?: fallback
        Boolean::class -> JsonValueConverter.toBoolean(value) ?: fallback
        Long::class -> JsonValueConverter.toLong(value) ?: fallback
        Float::class -> JsonValueConverter.toDouble(value)?.toFloat() ?: fallback
        else -> fallback
    } as? String ?: fallback
}

fun JsonObject2?.getBooleanOrDefault(name: String, fallback: Boolean): Boolean {
    return getOrDefaultWith(name, fallback, JsonObject2::optBoolean)
}

fun JsonObject2?.getStringOrFallback(name: String, fallback: String): String {
    return getOrDefaultWith(name, fallback, JsonObject2::optString)
}

/**
 * A null receiver gives null rather than an empty map, and each value is read with optString and
 * default "".
 */
fun JsonObject2?.toStringMap(): MutableMap<String, String>? {
    val map = this ?: return null
    val result = mutableMapOf<String, String>()
    for (key in map.keys()) {
        result[key] = map.optString(key, "")
    }
    return result
}

/**
 * This mutates and returns the receiver: merging {"a":{"x":1},"b":1} with {"a":{"y":2},"b":2}
 * gives {"a":{"x":1,"y":2},"b":2}.
 */
fun JsonObject2.mergeObjects(overrides: JsonObject2): JsonObject2 {
    overrides.keys().asSequence().forEach { key ->
        val valueB = overrides.get(key)
        if (!this.has(key)) {
            this.put(key, valueB)
        } else {
            val valueA = this.get(key)
            when {
                valueA is JsonObject2 && valueB is JsonObject2 -> valueA.mergeObjects(valueB)
                valueA is JsonArray2 && valueB is JsonArray2 -> valueA.mergeArrays(valueB)
                else -> this.put(key, valueB)
            }
        }
    }
    return this
}

/**
 * Merging works index by index and changes the receiver; entries beyond its length are appended,
 * so [{"x":1}] with [{"y":2},3] gives [{"x":1,"y":2},3].
 */
fun JsonArray2.mergeArrays(overrides: JsonArray2): JsonArray2 {
    val list = this
    val sizeA = list.length()
    val sizeB = overrides.length()
    repeat(sizeB) { index ->
        val valueB = overrides.get(index)
        if (index < sizeA) {
            val valueA = list.get(index)
            when {
                valueA is JsonObject2 && valueB is JsonObject2 -> valueA.mergeObjects(valueB)
                valueA is JsonArray2 && valueB is JsonArray2 -> valueA.mergeArrays(valueB)
                else -> list.add(valueB)
            }
        } else {
            list.add(valueB)
        }
    }
    return this
}
