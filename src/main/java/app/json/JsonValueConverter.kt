package app.json

/**
 * Reads one JSON value as a wanted type, the way JSON readers coerce: a number or a numeric string
 * gives a number, "true"/"false" (any case) a boolean, any plain value its text. Null when the value
 * can't be read as that type (e.g. an object as a number).
 */
object JsonValueConverter {
    fun toStringValue(value: Any?): String? = when (value) {
        null -> null
        is String -> value
        is Number, is Boolean, is Char -> value.toString()
        else -> null
    }

    fun toDouble(value: Any?): Double? = when (value) {
        is Number -> value.toDouble()
        is String -> value.trim().toDoubleOrNull()
        else -> null
    }

    fun toInt(value: Any?): Int? = when (value) {
        is Int -> value
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull() ?: value.trim().toDoubleOrNull()?.toInt()
        else -> null
    }

    fun toLong(value: Any?): Long? = when (value) {
        is Long -> value
        is Number -> value.toLong()
        is String -> value.trim().toLongOrNull() ?: value.trim().toDoubleOrNull()?.toLong()
        else -> null
    }

    fun toBoolean(value: Any?): Boolean? = when (value) {
        is Boolean -> value
        is String -> when {
            value.equals("true", ignoreCase = true) -> true
            value.equals("false", ignoreCase = true) -> false
            else -> null
        }
        else -> null
    }
}
