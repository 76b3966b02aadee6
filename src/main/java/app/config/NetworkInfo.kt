/*
 * Describes one network call; params, comm, headers and staticMap are carried as JSON text and
 * parsed into JSONObject on demand.
 */
package app.config

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class NetworkInfo(
    @SerializedName("module")
    val module: String = "",

    @SerializedName("method")
    val method: String = "",

    @SerializedName("url")
    val url: String = "",

    @SerializedName("httpType")
    val httpType: Int = 0,

    @SerializedName("params")
    val params: String = "",

    @SerializedName("comm")
    val comm: String = "{}",

    @SerializedName("headers")
    val headers: String? = "{}",

    @SerializedName("staticMap")
    val staticMap: String? = "{}",
) {

    /**
     * Copies comm keys first and params keys second, so params wins on a clash: comm {"a":1,"b":2}
     * with params {"b":3} yields {"a":1,"b":3}. Returns null only when both strings are empty;
     * malformed text throws JSONException here instead of returning null.
     */
    fun getMergedParams(): JSONObject? {
        val comm = this.comm
        val params = this.params

        val commObj = if (comm.isEmpty()) null else JSONObject(comm)
        val paramsObj = if (params.isEmpty()) null else JSONObject(params)

        if (commObj == null && paramsObj == null) {
            return null
        }

        val result = JSONObject()
        if (commObj != null) {
            val keys = commObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                result.put(key, commObj.get(key))
            }
        }
        if (paramsObj != null) {
            val keys = paramsObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                result.put(key, paramsObj.get(key))
            }
        }
        return result
    }

    fun getHeadersJson(): JSONObject? {
        return try {
            // Null, empty or unparsable headers all give null.
            if (headers == null || headers.isEmpty()) null else JSONObject(headers)
        } catch (_: Exception) {
            null
        }
    }

    fun getStaticMapJson(): JSONObject? {
        return try {
            // Behaves like getHeadersJson, but a parse failure also prints its stack trace.
            if (staticMap == null || staticMap.isEmpty()) null else JSONObject(staticMap)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
