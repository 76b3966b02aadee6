/*
 * Reads JSON values into Int for the Gson instances in GsonHolder, mapping each token type to an
 * Int or to defaultValue, and writes Int values as plain numbers.
 */
package app.util2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import jalderel.log.JalderelLogger as Logger

/**
 * 自定义 int 类型适配器，兼容字符串和布尔值，无法解析时返回默认值
 */
internal open class IntTypeAdapter(private val defaultValue: Int = 0) : TypeAdapter<Int>() {
    /**
     * A null value is written as JSON null.
     */
    override fun write(out: JsonWriter, value: Int?) {
        out.value(value)
    }

    /**
     * Examples: 7 gives 7, "42" gives 42, "abc" logs and gives defaultValue, true gives 1, false
     * gives 0, and null or an object or array gives defaultValue.
     */
    override fun read(reader: JsonReader): Int {
        return if (reader.peek() == JsonToken.NUMBER) {
            // Only the STRING branch catches parse errors, so a number that nextInt cannot read as
            // an int, such as 1.5, throws to the caller.
            reader.nextInt()
        } else if (reader.peek() == JsonToken.STRING) {
            val text = reader.nextString()
            try {
                text.toInt()
            } catch (e: Exception) {
                Logger.error("IntTypeAdapter", "Invalid value toInt, return default $defaultValue. Error: ${e.message}")
                defaultValue
            }
        } else if (reader.peek() == JsonToken.BOOLEAN) {
            if (reader.nextBoolean()) 1 else 0
        } else {
            Logger.error("IntTypeAdapter", "Invalid type, return default $defaultValue.")
            // 跳过无法解析的值，避免后续读取出错
            reader.skipValue()
            defaultValue
        }
    }

    companion object
}
