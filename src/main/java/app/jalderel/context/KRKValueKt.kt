package app.jalderel.context

import com.tencent.kuikly.core.render.android.context.dynamic.KRKValue

/**
 * Converts any value object, including primitive data types, to a KRKValue object.
 *
 * @receiver The value to be converted.
 * @return The KRKValue object created based on the input value:
 *   - Returns null if the input value is null or represents an unsupported type.
 *   - Returns the converted KRKValue object for int, long, float, double, boolean, and String types.
 */
fun Any?.toKRKValue(): KRKValue? {
    return wrapValue(this)
}

private fun wrapValue(value: Any?): KRKValue? {
    // Codes 1 to 6 follow the order of these branches; 0 marks any other type, such as Short or
    // Char, and yields null.
    val valueType = when (value) {
        is Int -> 1
        is Long -> 2
        is Float -> 3
        is Double -> 4
        is Boolean -> 5
        is String -> 6
        else -> 0
    }

    return if (valueType == 0) {
        null
    } else {
        val argument = KRKValue()
        argument.setType(valueType)
        argument.setValue(value)
        argument
    }
}
