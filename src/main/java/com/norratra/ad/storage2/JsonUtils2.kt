/*
 * Holds two lazily built, shared Gson instances: a plain one, and one with
 * StrategyTypeAdapterFactory registered. Static helpers sit in front of them and turn failures
 * into null or an empty string instead of throwing. The public helpers pass the chosen instance to
 * the fromJson6, fromJson7 and toJson7 primitives. Extension functions on Gson's JsonObject read
 * fields the same forgiving way, falling back to defaults when a key is missing or has the wrong
 * type.
 */
package com.norratra.ad.storage2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.utils.json.StrategyTypeAdapterFactory
import com.norratra.ad.log3.CoreLog
import com.tencent.mtt.hippy.common.HippyMap
import org.json.JSONObject
import java.lang.reflect.Type

object JsonUtils2 {
    /**
     * A default lazy builds each Gson once, on first use, so every caller shares that one
     * instance.
     */
    private val defaultGson: Lazy<Gson> = lazy { createGson() }
    private val strategyGson: Lazy<Gson> = lazy { createStrategyGson() }

    @JvmStatic
    fun getSharedGson(): Gson {
        return getGson()
    }

    @JvmStatic
    fun toJson6(obj: Any): String {
        // Catching Throwable means any serialization failure gives an empty string.
        return try {
            toJson7(getGson(), obj)
        } catch (throwable: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun fromJson5(json: String, type: Class<*>): Any? {
        return try {
            fromJson7(getGson(), json, type)
        } catch (exception: Exception) {
            CoreLog.logException("GsonUtils", "from json error", exception)
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? = fromJson5(json, type) as T?

    inline fun <reified T> fromJson(json: String): T? = fromJson(json, T::class.java)

    /** As fromJson, with the strategy Gson (StrategyTypeAdapterFactory). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> fromJsonByStrategyGson(json: String, type: Class<T>): T? {
        return try {
            fromJson7(getStrategyGson(), json, type) as T?
        } catch (exception: Exception) {
            CoreLog.logException("GsonUtils", "from json error", exception)
            null
        }
    }

    @JvmStatic
    fun fromJson4(json: String, type: Type): Any? {
        return try {
            fromJson6(getGson(), json, type)
        } catch (exception: Exception) {
            CoreLog.logException("GsonUtils", "from json error", exception)
            null
        }
    }

    @JvmStatic
    fun toMap(obj: JSONObject?): Map<String, Any>? {
        if (obj != null) {
            // The anonymous TypeToken subclass keeps the generic Map type at runtime, and Gson
            // reads JSON numbers into it as Double.
            val type = object : TypeToken<Map<String, Any>>() {}.type
            return try {
                getGson().fromJson<Map<String, Any>>(obj.toString(), type)
            } catch (throwable: Throwable) {
                null
            }
        }
        return null
    }

    /**
     * A script value as a JSON object: a JSONObject as is, a HippyMap or Map converted, a String
     * parsed. Anything else, or text that is not a JSON object, gives null.
     */
    @JvmStatic
    fun toJSONObject(obj: Any?): JSONObject? {
        return try {
            // A String such as "[1]" is not a JSON object, so the JSONObject constructor throws
            // and the catch returns null.
            when (obj) {
                is JSONObject -> obj
                is HippyMap -> obj.toJSONObject()
                is Map<*, *> -> JSONObject(obj)
                is String -> JSONObject(obj)
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getGson(): Gson {
        return defaultGson.value
    }

    @JvmStatic
    fun getStrategyGson(): Gson {
        return strategyGson.value
    }

    @JvmStatic
    fun createGson(): Gson {
        return Gson()
    }

    @JvmStatic
    fun toJson7(gson: Gson, obj: Any): String {
        return gson.toJson(obj)
    }

    @JvmStatic
    fun fromJson7(gson: Gson, json: String, type: Class<*>): Any? {
        return gson.fromJson(json, type)
    }

    @JvmStatic
    fun fromJson6(gson: Gson, json: String, type: Type): Any? {
        return gson.fromJson(json, type)
    }

    @JvmStatic
    fun createStrategyGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapterFactory(StrategyTypeAdapterFactory())
            .create()
    }
}

/**
 * A missing key, where get returns null, or a value that cannot be read as a string throws, and
 * the catch leaves "".
 */
fun JsonObject.getString(key: String): String {
    var result = ""
    try {
        result = this.get(key).asString
    } catch (ex: Exception) {
        // do nothing
    }
    return result
}

/**
 * Same pattern with a caller-supplied default: for a value of "abc" the long parse fails and
 * defaultValue is returned.
 */
fun JsonObject.getLong(key: String, defaultValue: Long): Long {
    var result = defaultValue
    try {
        result = this.get(key).asLong
    } catch (ex: Exception) {
        // do nothing
    }
    return result
}

/**
 * Any failure returns 0, so a stored 0 and a missing key look the same.
 */
fun JsonObject.getInt(key: String): Int {
    var result = 0
    try {
        result = this.get(key).asInt
    } catch (ex: Exception) {
        // do nothing
    }
    return result
}

/**
 * Only the "domain" member is read, using the plain shared Gson; when that member is missing,
 * fromJson returns null.
 */
fun JsonObject.parseDomainConfig(): DomainConfig? {
    return try {
        JsonUtils2.getGson().fromJson(this.get("domain"), DomainConfig::class.java)
    } catch (ex: Exception) {
        null
    }
}
