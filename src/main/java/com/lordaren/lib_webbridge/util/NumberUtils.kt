package com.lordaren.lib_webbridge.util

/** Number parsing of bridge/url values: text that isn't a number gives the default. */
object NumberUtils {
    @JvmStatic
    @JvmOverloads
    fun parseInt(value: String?, defaultValue: Int = 0): Int {
        return value?.trim()?.toIntOrNull() ?: defaultValue
    }

    @JvmStatic
    @JvmOverloads
    fun parseDouble(value: String?, defaultValue: Double = 0.0): Double {
        return value?.trim()?.toDoubleOrNull() ?: defaultValue
    }
}
