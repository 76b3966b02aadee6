package app.bridge3

import json.JsonObject2

/**
 * Extra runtime information the native side passes to a page (page parameter "p_ext", a JSON object).
 */
class RuntimeInfo(val data: JsonObject2) {
    companion object {
        /** Null when [text] is empty or not a JSON object. */
        fun parse(text: String): RuntimeInfo? {
            if (text.isEmpty()) return null
            return try {
                RuntimeInfo(JsonObject2(text))
            } catch (e: Exception) {
                null
            }
        }
    }
}
