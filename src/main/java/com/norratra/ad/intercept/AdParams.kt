/*
 * Typed key-value bag backed by a ConcurrentHashMap, so several threads can read and write it. The
 * typed getters return the supplied default when the stored value is missing or of another type,
 * with only limited numeric widening. A nested HashMap under "custom_param" holds extra values,
 * reached through getCustomParam and putCustomParam.
 */
package com.norratra.ad.intercept

import com.norratra.ad.log3.CoreLog
import java.util.concurrent.ConcurrentHashMap

class AdParams() {
    @JvmField
    val paramsMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * ConcurrentHashMap rejects null values, so a source map holding a null makes putAll throw.
     * The exception is only logged, and the instance may end up holding just part of the entries.
     */
    constructor(map: Map<String, Any>) : this() {
        try {
            paramsMap.putAll(map)
        } catch (e: Exception) {
            CoreLog.debug("Params", "Params error", e)
        }
    }

    constructor(params: AdParams) : this() {
        try {
            paramsMap.putAll(params.paramsMap)
        } catch (e: Exception) {
            CoreLog.debug("Params", "Params error", e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getArray(key: String): Array<Any?>? {
        val value = paramsMap[key]
        return if (value is Array<*>) value as Array<Any?> else null
    }

    /**
     * Only a stored Int matches; a Long under the same key yields df.
     */
    fun getInt(key: String, df: Int = 0): Int {
        val value = paramsMap[key]
        return if (value is Int) value else df
    }

    /**
     * Only a HashMap under "custom_param" is read; any other Map type gives null.
     */
    fun getCustomParam(key: String): Any? {
        val customParam = paramsMap["custom_param"]
        try {
            if (customParam is HashMap<*, *>) {
                return customParam[key]
            }
        } catch (e: Throwable) {
            CoreLog.debug("Params", "getCustomParam", e)
        }
        return null
    }

    /** Returns the map stored under [key]; stores [df] there when nothing is stored yet. */
    @Suppress("UNCHECKED_CAST")
    fun getMap(key: String, df: Map<String, Any> = emptyMap()): Map<String, Any> {
        var map = df
        val value = paramsMap[key]
        if (value is Map<*, *>) {
            map = value as Map<String, Any>
        } else if (value == null) {
            paramsMap[key] = map
        } else {
            // A non-map value is left in place, and df is returned without being stored.
            CoreLog.warn("Params", "getMap error, key:$key, value is not map")
        }
        return map
    }

    /**
     * Takes the default before the key, unlike getInt. Int and Long values are widened to Float;
     * Double and any other type give df.
     */
    fun getFloat(df: Float, key: String): Float {
        val value = paramsMap[key]
        return when (value) {
            is Float -> value
            is Int -> value.toFloat()
            is Long -> value.toFloat()
            else -> df
        }
    }

    /**
     * Takes the value before the key, as putInt and putCustomParam also do.
     */
    fun putValue(value: Any, key: String) {
        paramsMap[key] = value
    }

    fun getLong(key: String, df: Long): Long {
        val value = paramsMap[key]
        return when (value) {
            is Long -> value
            is Int -> value.toLong()
            else -> df
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        paramsMap[key] = value
    }

    fun putString(key: String, value: String) {
        paramsMap[key] = value
    }

    fun getString(key: String, df: String = ""): String {
        val value = paramsMap[key]
        return if (value is String) value else df
    }

    fun getBoolean(key: String, df: Boolean): Boolean {
        val value = paramsMap[key]
        return if (value is Boolean) value else df
    }

    /**
     * Does nothing unless "custom_param" already holds a HashMap; it never creates one.
     */
    @Suppress("UNCHECKED_CAST")
    fun putCustomParam(value: Any, key: String) {
        val customParam = paramsMap["custom_param"]
        try {
            if (customParam is HashMap<*, *>) {
                (customParam as HashMap<String, Any>)[key] = value
            }
        } catch (e: Throwable) {
            CoreLog.debug("Params", "putCustomParam", e)
        }
    }

    fun putInt(value: Int, key: String) {
        paramsMap[key] = value
    }

    fun putMap(key: String, map: Map<String, Any>) {
        paramsMap[key] = map
    }

    fun putExperimentIds(array: Array<String>) {
        paramsMap["experiment_id"] = array
    }

    /**
     * ConcurrentHashMap holds no null values, so this is effectively a key-presence check.
     */
    fun contains(key: String): Boolean {
        return paramsMap[key] != null
    }

    fun putAll(params: AdParams?) {
        if (params != null) {
            paramsMap.putAll(params.paramsMap)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        var value: Any? = null
        try {
            value = paramsMap[key]
        } catch (e: Exception) {
        }
        return value as T?
    }

    override fun toString(): String {
        return try {
            "Params(mParamsMap=$paramsMap)"
        } catch (e: Throwable) {
            "Params to string error:" + e.message
        }
    }
}
