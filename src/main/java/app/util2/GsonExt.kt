/*
 * Converts any object to JSON through a given Gson or GsonHolder.defaultGson, producing either an
 * org.json JSONObject or a Gson JsonObject.
 */
package app.util2

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import jalderel.log.JalderelLogger as Logger
import org.json.JSONObject

fun Any.toJSONObject(instance: Gson? = null): JSONObject {
    return try {
        // Serializes to a string and parses it again; any failure, such as a receiver that
        // serializes to a non-object, silently gives an empty JSONObject.
        JSONObject((instance ?: GsonHolder.defaultGson).toJson(this))
    } catch (e: Exception) {
        JSONObject()
    }
}

fun Any.toJsonObject(instance: Gson? = null): JsonObject? {
    return try {
        val jsonTree: JsonElement = (instance ?: GsonHolder.defaultGson).toJsonTree(this)
        // asJsonObject throws when the tree is not an object, for example for a String receiver;
        // that failure is logged and returns null.
        jsonTree.asJsonObject
    } catch (e: Exception) {
        Logger.errorWithThrowable(
            "GsonProvider",
            "toJsonObject failed.",
            e
        )
        null
    }
}
