/*
 * Wraps a JSON API reply: the constructor or parse reads the integer status and errcode fields,
 * and the boolean properties classify the stored codes for retry, login and failure handling.
 */
package api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiResponse @JvmOverloads constructor(res: String? = null) {

    private var status = 0
    var errCode = 0
        private set
    private var rawText: String? = null
    var result: Int = 0

    init {
        // A null reply skips parsing, so every code stays at 0.
        res?.let { parse(it) }
    }

    fun shouldRetry(isFinal: Boolean): Boolean {
        return if (isFinal) {
            status == 1 || errCode == 1310 || errCode == 1311
        } else {
            status == 1 || errCode == 1311 || errCode == 1310
        }
    }

    fun parse(res: String) {
        if (res.isEmpty()) return
        try {
            val json: JsonElement = Json.parseToJsonElement(res)
            // A missing key yields 0, while a non-integer value throws and is caught below,
            // keeping any field already set.
            status = json.jsonObject["status"]?.jsonPrimitive?.int ?: 0
            errCode = json.jsonObject["errcode"]?.jsonPrimitive?.int ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isLoginRequired: Boolean
        get() = errCode == 1201 || errCode == 1202

    val isFailed: Boolean
        get() {
            // Failure needs a non-empty rawText or code 1299, and codes 1201 to 1203 never count
            // as failed.
            if (!rawText.isNullOrEmpty() || errCode == 1299) {
                return errCode != 1201 && errCode != 1202 && errCode != 1203
            }
            return false
        }

    override fun toString(): String {
        return "status:$status errCode:$errCode"
    }

    companion object

}
