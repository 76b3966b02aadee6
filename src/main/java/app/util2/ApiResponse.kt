/*
 * Holds a response code, a message and optional JSON data, and writes all three into a new
 * JSONObject through toJson.
 */
package app.util2

import org.json.JSONObject

class ApiResponse(
    private val code: Int,
    msg: String? = "",
    private val data: JSONObject? = null
) {
    private val msg: String = msg ?: ""

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("code", code)
            put("msg", msg)
            // org.json's put removes the key when the value is null, so the result has no data key
            // when data is null.
            put("data", data)
        }
    }

    override fun toString(): String {
        return "code=$code, msg=$msg, data=$data"
    }

    companion object
}
